/*
 * Holds fixed int constants named after card view style entries.
 */
package app.cardview;

public final class Style {


    public static final int Base_CardView = 0x7f0f0010;
    public static final int CardView = 0x7f0f00c7;
    public static final int CardView_Dark = 0x7f0f00c8;
    public static final int CardView_Light = 0x7f0f00c9;

}
