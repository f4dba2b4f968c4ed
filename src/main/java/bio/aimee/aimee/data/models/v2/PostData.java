package bio.aimee.aimee.data.models.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A news post as read by getNewsPost; the reactors screen uses its reactions.
 */
public class PostData {

    @SerializedName("userreactions")
    @Expose
    private List<UserReaction> userReactions;

    public List<UserReaction> getUserReactions() {
        return userReactions;
    }
}
