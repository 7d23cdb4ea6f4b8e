package app.model;

import com.daimajia.androidanimations.library.Techniques;

/**
 * An animation style of the style list: its title, the animation and the colour of its tile.
 */
public class StyleItem {

    private String text;
    private Techniques animation;
    /**
     * Only this flag has a setter. The title, animation and colour never change after
     * construction.
     */
    private boolean selected;
    /**
     * A colour string, kept as given; nothing here checks its format.
     */
    private String color;

    public StyleItem(String text, Techniques animation, boolean selected, String color) {
        this.text = text;
        this.animation = animation;
        this.selected = selected;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public Techniques getAnimation() {
        return animation;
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
