package bio.aimee.aimee.helpers;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the multipart parts the services send.
 */
public class ApiUtils {

    /**
     * Text part; null is sent as "".
     */
    public static RequestBody createPartFromString(CharSequence text) {
        return RequestBody.create(MultipartBody.FORM, Utilities.toString(text));
    }

    /**
     * Text part holding String.valueOf(value), e.g. an id; null is sent as "".
     */
    public static RequestBody createPartFromObject(Object value) {
        return createPartFromString(value == null ? null : String.valueOf(value));
    }

    public static RequestBody createFilePart(String path) {
        return RequestBody.create(MediaType.parse(getMimeType(path)), new File(path));
    }

    /**
     * File part under the given form name ("file", "picture"), sent with the file's own name.
     */
    public static MultipartBody.Part prepareFilePart(String name, String path) {
        return MultipartBody.Part.createFormData(name, new File(path).getName(), createFilePart(path));
    }

    /**
     * MIME type from the file extension, e.g. "image/jpeg" for "a.jpg"; unknown types give
     * "application/octet-stream".
     */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }
}
