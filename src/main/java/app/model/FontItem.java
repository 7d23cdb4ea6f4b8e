package app.model;

/**
 * A font of the font list: its asset path and the sample text shown in it.
 */
public class FontItem {

    /**
     * An asset path in the form AppUtils.applyFont takes, for example "fonts/x.ttf".
     */
    private String fontPath;
    private String text;
    /**
     * Only the selection changes after construction; the path and text stay fixed.
     */
    private boolean selected;

    public FontItem(String fontPath, String text, boolean selected) {
        this.fontPath = fontPath;
        this.text = text;
        this.selected = selected;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
