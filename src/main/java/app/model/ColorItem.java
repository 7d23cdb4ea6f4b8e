package app.model;

/**
 * A background colour of the colour list, as a "#RRGGBB" or "#AARRGGBB" string.
 */
public class ColorItem {

    /**
     * Kept as given; nothing here checks the format.
     */
    private String color;
    /**
     * Only the selection changes after construction.
     */
    private boolean selected;

    public ColorItem(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
