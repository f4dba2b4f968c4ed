/*
 * Extends User with a list of connections that Gson fills from the connections key. The list
 * travels through a Parcel after the inherited user fields. Writing and reading both chain to User
 * first, so the parcel layout is the user's data followed by the list.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserConnections extends User{

    @Expose
    @SerializedName(value = "connections")
    private List<Connection> connections;

    public List<Connection> getConnections() {
        return connections;
    }

    public void setConnections(List<Connection> connections) {
        this.connections = connections;
    }

    public static final Parcelable.Creator<UserConnections> CREATOR = new Parcelable.Creator<UserConnections>() {
        @Override
        public UserConnections createFromParcel(Parcel source) {
            return new UserConnections(source);
        }

        @Override
        public UserConnections[] newArray(int size) {
            return new UserConnections[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user's fields come first, then the connections list. The constructor reads it back
        // with createTypedArrayList, and a null list returns as null.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.connections);
    }

    public UserConnections() {
    }

    protected UserConnections(Parcel in) {
        // super(in) must run first so the parcel position sits right after the user's fields when
        // the list is read.
        super(in);
        this.connections = in.createTypedArrayList(Connection.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
