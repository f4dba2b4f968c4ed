package bio.aimee.aimee.data.net.api.requests;

import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.helpers.ApiUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Maps "badges[i]" to the id of each page award picked as a badge of a membership. A null list
 * gives an empty map.
 */
public class MembershipBadgeBody extends HashMap<String, RequestBody> {

    public MembershipBadgeBody(List<Award> awards) {
        if (awards != null) {
            for (int i = 0; i < awards.size(); i++) {
                put("badges[" + String.valueOf(i) + "]", ApiUtils.createPartFromObject(awards.get(i).getId()));
            }
        }
    }
}
