/*
 * Groups fixed int constants named after card view attributes; as compile-time constants they are
 * inlined into the code that uses them, so changing one here affects those users only once they
 * are recompiled.
 */
package app.cardview;

public final class Attr {


    public static final int cardBackgroundColor = 0x7f040060;
    public static final int cardCornerRadius = 0x7f040061;
    public static final int cardElevation = 0x7f040062;
    public static final int cardMaxElevation = 0x7f040063;
    public static final int cardPreventCornerOverlap = 0x7f040064;
    public static final int cardUseCompatPadding = 0x7f040065;
    public static final int cardViewStyle = 0x7f040066;
    public static final int contentPadding = 0x7f0400a6;
    public static final int contentPaddingBottom = 0x7f0400a7;
    public static final int contentPaddingLeft = 0x7f0400a8;
    public static final int contentPaddingRight = 0x7f0400a9;
    public static final int contentPaddingTop = 0x7f0400aa;
}
