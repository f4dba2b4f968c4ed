package bio.aimee.aimee.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utilities {

    /**
     * Null-safe text of an Editable, String or other CharSequence; null gives "".
     */
    public static String toString(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /**
     * Null or text not matching the pattern gives null.
     */
    public static Date strToDate(String date, String pattern) {
        if (date == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToStr(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
