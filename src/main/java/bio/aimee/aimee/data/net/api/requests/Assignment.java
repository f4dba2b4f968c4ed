package bio.aimee.aimee.data.net.api.requests;

import bio.aimee.aimee.data.models.UserMembership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member put into a page group; a list of these is sent as JSON in the "assignment" field.
 */
public class Assignment {

    @Expose
    @SerializedName("membership_id")
    private long membershipId;

    @Expose
    @SerializedName("user_id")
    private long userId;

    public Assignment(UserMembership membership) {
        membershipId = membership.getId();
        userId = membership.getUserId();
    }
}
