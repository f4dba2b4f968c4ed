package bio.aimee.aimee.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Time of day for today's messages (e.g. "14:05"), the date for older ones (e.g. "Mar 04").
     */
    public static String formatDateTime(long timeInMillis) {
        String pattern = android.text.format.DateUtils.isToday(timeInMillis) ? "HH:mm" : "MMM dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }
}
