/*
 * Holds the followers list that Gson reads from the "followers" JSON key, and writes and reads it
 * through a Parcel as a typed list of Follower.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO representing a page followers
 */
public class PageFollowers implements Parcelable {
    /**
     * Model data
     */
    private

    @Expose
    @SerializedName("followers")
    List<Follower> followers;

    public List<Follower> getFollowers() {
        return followers;
    }

    public void setFollowers(List<Follower> followers) {
        this.followers = followers;
    }



    /**
     * Supporting methods
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(followers);
    }

    /**
     * Leaves followers null until Gson or setFollowers assigns it.
     */
    public PageFollowers() {
    }

    protected PageFollowers(final Parcel in) {
        // Must read exactly what writeToParcel wrote, which is one typed list. A list written as
        // null is read back as null, not as an empty list.
        followers = in.createTypedArrayList(Follower.CREATOR);
    }

    public static final Creator<PageFollowers> CREATOR = new Creator<PageFollowers>() {
        public PageFollowers createFromParcel(Parcel source) {
            return new PageFollowers(source);
        }

        public PageFollowers[] newArray(int size) {
            return new PageFollowers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
