/*
 * Holds fixed int constants named after card view dimension values.
 */
package app.cardview;

public final class Dimen {


    public static final int cardview_compat_inset_shadow = 0x7f07004d;
    public static final int cardview_default_elevation = 0x7f07004e;
    public static final int cardview_default_radius = 0x7f07004f;

}
