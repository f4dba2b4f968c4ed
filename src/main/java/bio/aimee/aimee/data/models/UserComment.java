/*
 * Holds a comment's text, server timestamp and author as Gson reads them, and parcels them in the
 * order text, createdAt, user. The date stays a string and is parsed on each getCreationDate call,
 * so a parcel carries the server text unchanged.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.helpers.Utilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A comment on a post or bio update, with its author.
 */
public class UserComment implements Parcelable {

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Server time as "yyyy-MM-dd HH:mm:ss".
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("user")
    private User user;

    public String getText() {
        return text;
    }

    public Date getCreationDate() {
        // Uses the same pattern as Post's date. The result for null or malformed text depends on
        // Utilities.strToDate.
        return Utilities.strToDate(createdAt, "yyyy-MM-dd HH:mm:ss");
    }

    public User getUser() {
        return user;
    }

    public UserComment() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(createdAt);
        // The author goes through writeParcelable, so the constructor reads it with readParcelable
        // and User's class loader. A null author comes back as null.
        dest.writeParcelable(user, flags);
    }

    protected UserComment(Parcel in) {
        text = in.readString();
        createdAt = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<UserComment> CREATOR = new Creator<UserComment>() {
        @Override
        public UserComment createFromParcel(Parcel in) {
            return new UserComment(in);
        }

        @Override
        public UserComment[] newArray(int size) {
            return new UserComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
