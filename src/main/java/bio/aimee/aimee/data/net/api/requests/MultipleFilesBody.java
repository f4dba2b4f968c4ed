/*
 * Builds one file part per media file, keyed by list index so the indices match a FileTypesBody
 * built from the same list.
 */
package bio.aimee.aimee.data.net.api.requests;

import bio.aimee.aimee.data.entities.MediaFile;
import bio.aimee.aimee.helpers.ApiUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class MultipleFilesBody extends HashMap<String, RequestBody> {

    public MultipleFilesBody(List<MediaFile> mediaFiles) {
        if (mediaFiles != null) {
            for (int i = 0; i < mediaFiles.size(); i++) {
                MediaFile mediaFile = mediaFiles.get(i);
                String key = "files[" + String.valueOf(i) + "]";
                // Retrofit wraps each key as form-data; name="KEY", so the embedded quote adds a
                // filename: index 0 becomes name="files[0]"; filename="files[0].jpg", with .jpg
                // for every file type.
                put(key + "\"; filename=\"" + key + ".jpg", ApiUtils.createFilePart(mediaFile.getFilePath()));
            }
        }
    }
}
