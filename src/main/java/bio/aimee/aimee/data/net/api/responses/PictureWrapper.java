/*
 * Plain Gson model for a response carrying a server message and one UserPicture under the
 * "picture" key; unlike the other wrappers it is not Parcelable.
 */
package bio.aimee.aimee.data.net.api.responses;

import bio.aimee.aimee.data.models.UserPicture;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PictureWrapper {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("picture")
    @Expose
    private UserPicture picture;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserPicture getPicture() {
        return picture;
    }

    public void setPicture(UserPicture picture) {
        this.picture = picture;
    }
}
