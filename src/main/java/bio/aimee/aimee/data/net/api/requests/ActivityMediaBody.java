package bio.aimee.aimee.data.net.api.requests;

import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.helpers.ApiUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Maps "deletedmedias[i]" to the id of each stored media the user removed from an activity. A
 * null list gives an empty map.
 */
public class ActivityMediaBody extends HashMap<String, RequestBody> {

    public ActivityMediaBody(List<Media> deletedMedias) {
        if (deletedMedias != null) {
            for (int i = 0; i < deletedMedias.size(); i++) {
                put("deletedmedias[" + String.valueOf(i) + "]", ApiUtils.createPartFromObject(deletedMedias.get(i).getId()));
            }
        }
    }
}
