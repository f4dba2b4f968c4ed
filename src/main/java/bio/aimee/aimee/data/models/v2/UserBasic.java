package bio.aimee.aimee.data.models.v2;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.models.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The short form of a user sent with a reaction: display name, a subtitle line and the
 * connection with the signed-in user, if any.
 */
public class UserBasic implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("connection")
    @Expose
    private Connection connection;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public UserBasic() {
    }

    /**
     * The short form of a full user, e.g. the signed-in user on a reaction made here.
     */
    public UserBasic(User user) {
        id = user.getId();
        name = user.getFullName();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeString(subtitle);
        out.writeParcelable(connection, flags);
    }

    protected UserBasic(Parcel in) {
        id = in.readLong();
        name = in.readString();
        subtitle = in.readString();
        connection = in.readParcelable(Connection.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserBasic> CREATOR = new Parcelable.Creator<UserBasic>() {
        @Override
        public UserBasic createFromParcel(Parcel in) {
            return new UserBasic(in);
        }

        @Override
        public UserBasic[] newArray(int size) {
            return new UserBasic[size];
        }
    };
}
