/*
 * Holds hex color strings for reaction states, plus helpers that turn a Unicode code point into a
 * String and parse a color string into an Android color int.
 */
package bio.aimee.aimee.libs.reactions;

import android.graphics.Color;

public class ReactConstance {
    public final static String DEFAULT = "#757575";
    public final static String YELLOW_WOW = "#f0ba15";
    public final static String YELLOW_HAHA ="#fde99c";
    public final static String RED_LOVE = "#f0716b";
    public final static String RED_ANGRY = "#f15268";
    public final static String BLUE = "#0366d6";

    /**
     * Character.toChars gives two chars for code points above U+FFFF, so emoji survive intact.
     */
    public static String uniCodeToString(int code){
        return String.valueOf(Character.toChars(code));
    }

    public static int getColor(String s) {
        return Color.parseColor(s);
    }
}
