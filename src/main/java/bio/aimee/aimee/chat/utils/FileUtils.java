/*
 * Loading sizes a buffer from the file's length, reads until it is full or the stream ends, and
 * decodes only the bytes actually read. Saving encodes the whole string and writes it in one call.
 * Both methods close their stream in a finally block, so it is closed even when reading or writing
 * throws.
 */
package bio.aimee.aimee.chat.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Reads and writes the chat cache files as UTF-8 text.
 */
public class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String loadFromFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file got shorter after its length was taken, read returns -1 and the loop
                // stops early.
                if (n < 0) break;
                read += n;
            }
            // Decoding up to read, not data.length, keeps unfilled zero bytes out of the string.
            return new String(data, 0, read, UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Replaces the file's content.
     */
    public static void saveToFile(File file, String data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }
}
