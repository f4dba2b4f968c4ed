/*
 * Streams a file from disk as an OkHttp request body; OkHttp reads contentType and contentLength
 * for the headers, then calls writeTo to send the bytes.
 */
package bio.aimee.aimee.data.net.api.requests;

import android.os.Handler;
import android.os.Looper;

import bio.aimee.aimee.helpers.ApiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class FileRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private File file;


    public FileRequestBody(File file) {
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(ApiUtils.getMimeType(file.getAbsolutePath()));
    }

    @Override
    public long contentLength() {
        // File.length() is read on every call, so a file that changes before writeTo runs makes
        // this length differ from the bytes sent.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long filesize = file.length();

        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        InputStream in = new FileInputStream(file);
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            int bytesRead;
            // Copies in 2048-byte chunks until read returns -1 at end of file.
            while ((bytesRead = in.read(buffer)) != -1) {
                sink.write(buffer, 0, bytesRead);
            }
        } finally {
            // Closed in finally so the stream is released even when a write to the sink throws.
            in.close();
        }
    }
}
