/*
 * Models a connection request between two users as Gson reads it, using the status codes listed
 * above. isSender compares the stored sender id with AuthStore's current user id, so its answer
 * depends on who is signed in when it is called. The object is Parcelable so it can be passed
 * between components. setStatus and setaId change it in place.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.cache.AuthStore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A connection between two users: user a sent the request to user b. user is the other party as
 * seen by the signed-in user. Status: -1 none, 0 pending, 1 connected, 2 and 3 closed (rejected or
 * cancelled).
 */
public class Connection implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    /**
     * The id of the user who sent the request, read from "usera_id". Only isSender reads it.
     */
    @Expose
    @SerializedName("usera_id")
    private long aId;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("connectionname")
    private String connectionName;

    @Expose
    @SerializedName("user")
    private User user;

    public long getId() {
        return id;
    }

    public void setaId(long aId) {
        this.aId = aId;
    }

    /**
     * True when the signed-in user sent the request.
     */
    public boolean isSender() {
        // If aId was never set it stays 0, and then this is true only when AuthStore.getUserId()
        // also returns 0.
        return aId == AuthStore.getUserId();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public User getUser() {
        return user;
    }

    public Connection() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must match the reads in the Parcel constructor exactly: id, aId, status,
        // connectionName, user. Parcel values are positional, so any mismatch shifts every later
        // field.
        dest.writeLong(id);
        dest.writeLong(aId);
        dest.writeInt(status);
        dest.writeString(connectionName);
        dest.writeParcelable(user, flags);
    }

    protected Connection(Parcel in) {
        id = in.readLong();
        aId = in.readLong();
        status = in.readInt();
        connectionName = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<Connection> CREATOR = new Creator<Connection>() {
        @Override
        public Connection createFromParcel(Parcel in) {
            return new Connection(in);
        }

        @Override
        public Connection[] newArray(int size) {
            return new Connection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
