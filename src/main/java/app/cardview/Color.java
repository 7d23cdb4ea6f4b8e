/*
 * Holds fixed int constants named after card view colors; nothing changes them at runtime.
 */
package app.cardview;

public final class Color {


    public static final int cardview_dark_background = 0x7f060027;
    public static final int cardview_light_background = 0x7f060028;
    public static final int cardview_shadow_end_color = 0x7f060029;
    public static final int cardview_shadow_start_color = 0x7f06002a;

}
