/*
 * A follower of a page as Gson reads it: the follower's user id, the name to show, and the nested
 * User. It is passed between components as a Parcelable.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user who follows a page, with the name to show for them.
 */
public class Follower implements Parcelable {

    @Expose
    @SerializedName("user_id")
    private long userId;

    @Expose
    @SerializedName("connectionname")
    private String connectionName;

    @Expose
    @SerializedName("user")
    private User user;

    public long getUserId() {
        return userId;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public User getUser() {
        return user;
    }

    public Follower() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The User goes last as a nested Parcelable and is read back with User's class loader. The
        // order userId, connectionName, user must match the Parcel constructor.
        dest.writeLong(userId);
        dest.writeString(connectionName);
        dest.writeParcelable(user, flags);
    }

    protected Follower(Parcel in) {
        userId = in.readLong();
        connectionName = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<Follower> CREATOR = new Creator<Follower>() {
        @Override
        public Follower createFromParcel(Parcel in) {
            return new Follower(in);
        }

        @Override
        public Follower[] newArray(int size) {
            return new Follower[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
