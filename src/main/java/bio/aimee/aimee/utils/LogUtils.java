package bio.aimee.aimee.utils;

import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Logging/Debugging utility class.
 */
public class LogUtils {

    private static final String MAIN_TAG = "AimeeBio";

    /**
     * Logs a string of text.
     */
    public static void log(@Nullable String tag,
                           String message) {

        // A null message is never logged.
        if (message != null) {
            // Tag "Net" logs as "AimeeBio.Net"; a null tag logs as "AimeeBio" alone.
            Log.d(MAIN_TAG + (tag == null ? "" : "." + tag), message);
        }
    }

    /**
     * Writing into a file is disabled; always returns false.
     */
    public static boolean logFile(String tag, String message,
                                  boolean createDirectory,
                                  boolean createFileIfNotExists) {
        return false;
    }

    /**
     * Logging the device log into a file is disabled.
     */
    public static void logFile(String tag) {
    }
}
