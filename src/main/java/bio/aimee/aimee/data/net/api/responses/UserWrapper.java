package bio.aimee.aimee.data.net.api.responses;

import bio.aimee.aimee.data.models.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of updateUser: the user as saved.
 */
public class UserWrapper {

    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
