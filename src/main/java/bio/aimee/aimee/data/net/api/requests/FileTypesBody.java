/*
 * Builds a multipart part map that tags each media file with a type id, keyed by its list index as
 * filetype_ids[0], filetype_ids[1] and so on.
 */
package bio.aimee.aimee.data.net.api.requests;

import bio.aimee.aimee.data.entities.MediaFile;
import bio.aimee.aimee.helpers.ApiUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class FileTypesBody extends HashMap<String, RequestBody> {

    public FileTypesBody(List<MediaFile> mediaFiles) {

        // A null list leaves the map empty.
        if (mediaFiles != null) {

            // 1 = image, 2 = any other file type
            for (int i = 0; i < mediaFiles.size(); i++) {
                if (ApiUtils.getMimeType(mediaFiles.get(i).getFilePath()).startsWith("image")) {
                    put("filetype_ids[" + String.valueOf(i) + "]", ApiUtils.createPartFromString(String.valueOf(1)));
                } else
                    put("filetype_ids[" + String.valueOf(i) + "]", ApiUtils.createPartFromString(String.valueOf(2)));
            }

        }
    }
}
