/*
 * Builds a display name for the device from the build manufacturer and model, capitalizing the
 * first letter of each word.
 */
package bio.aimee.aimee.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * System utils.
 */
public class SystemUtils {

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive; when it fails only the manufacturer is capitalized
        // and the model is appended unchanged.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // The flag stays set past non-letters, so "4g phone" becomes "4G Phone"; null or empty
            // input is returned as is.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
}
