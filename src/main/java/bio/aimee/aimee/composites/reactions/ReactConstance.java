/*
 * Holds the hex color strings for the reactions, plus two helpers: one turns a Unicode code point
 * into a String, and one parses a hex color into an ARGB int with Color.parseColor.
 */
package bio.aimee.aimee.composites.reactions;

import android.graphics.Color;

public class ReactConstance {

    public static final String DEFAULT = "#757575";

    static String YELLOW_HATS_OFF = "#f4bb00";

    static String PURPLE_GREAT = "#c515cc";

    static String BLUE_CONGRATS = "#15becc";

    static String LILAC_HIGH_FIVE = "#9298e2";

    static String RED_CHAMP = "#cc1538";

    static String GREEN_GD_LUCK = "#15cc6a";


    public static String uniCodeToString(int unicode) {
        return String.valueOf(Character.toChars(unicode));
    }

    public static int getColor(String hexString){
        return Color.parseColor(hexString);
    }

}
