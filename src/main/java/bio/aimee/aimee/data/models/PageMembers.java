/*
 * Holds the list of page members that Gson reads from the "all_members" JSON key, and passes it
 * through a Parcel as a typed list of UserMembership.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO representing a page members
 */
public class PageMembers implements Parcelable {
    /**
     * Model data
     */
    private

    @Expose
    @SerializedName("all_members")
    List<UserMembership> members;

    public List<UserMembership> getMembers() {
        return members;
    }

    public void setMembers(List<UserMembership> members) {
        this.members = members;
    }



    /**
     * Supporting methods
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(members);
    }

    /**
     * Leaves members null until it is set.
     */
    public PageMembers() {
    }

    protected PageMembers(final Parcel in) {
        // The read mirrors the single writeTypedList in writeToParcel. A null list is read back as
        // null, so getMembers can return null.
        members = in.createTypedArrayList(UserMembership.CREATOR);
    }

    public static final Creator<PageMembers> CREATOR = new Creator<PageMembers>() {
        public PageMembers createFromParcel(Parcel source) {
            return new PageMembers(source);
        }

        public PageMembers[] newArray(int size) {
            return new PageMembers[size];
        }
    };

    /**
     * Zero means the contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
