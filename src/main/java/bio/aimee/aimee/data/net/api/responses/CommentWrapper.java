/*
 * Holds a response whose "data" array Gson parses into comments, plus a server message, and can be
 * written into a Parcel to pass between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR is what Android uses to
 * rebuild the object.
 */
package bio.aimee.aimee.data.net.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.models.UserComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentWrapper implements Parcelable {

    @SerializedName("data")
    @Expose
    private List<UserComment> comments;

    @SerializedName("message")
    @Expose
    private String message;

    public List<UserComment> getComments() {
        return comments;
    }

    public void setComments(List<UserComment> comments) {
        this.comments = comments;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public CommentWrapper() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Comments first, then message; the Parcel constructor reads them back in exactly this
        // order.
        dest.writeTypedList(this.comments);
        dest.writeString(this.message);
    }

    protected CommentWrapper(Parcel in) {
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.comments = in.createTypedArrayList(UserComment.CREATOR);
        this.message = in.readString();
    }

    public static final Parcelable.Creator<CommentWrapper> CREATOR = new Parcelable.Creator<CommentWrapper>() {
        @Override
        public CommentWrapper createFromParcel(Parcel source) {
            return new CommentWrapper(source);
        }

        @Override
        public CommentWrapper[] newArray(int size) {
            return new CommentWrapper[size];
        }
    };
}
