package bio.aimee.aimee.utils;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * File utilities.
 */
public class FileUtils {

    /**
     * Loads raw file into a string.
     */
    public static String loadStringFromRawResource(Resources resources, int id) {
        final InputStream is = resources.openRawResource(id);
        // Read errors are swallowed here, so a partial string can be returned.
        final String str = streamToString(is);

        // A failed close is ignored, since the text has already been read.
        try {
            is.close();
        } catch (IOException ignore) {
        }

        return str;
    }

    /**
     * An extremely simple method for converting an InputStream to String,
     * line by line.
     */
    private static String streamToString(InputStream stream) {
        // The stream is decoded with the platform's default charset.
        final BufferedReader r = new BufferedReader(new InputStreamReader(stream));
        final StringBuilder sb = new StringBuilder();

        try {
            String line;
            while ((line = r.readLine()) != null) {
                // readLine strips line endings, so every line, the last included, ends in "\n".
                // For example, "a\r\nb" becomes "a\nb\n".
                sb.append(line + "\n");
            }
        } catch (IOException ignore) {
        }

        return sb.toString();
    }
}
