/*
 * Links a user to one Interest, carrying the id pair, a description, active and visible flags
 * stored as ints, a count, a section id and the nested Interest object from JSON. Unlike the other
 * models here, it does not extend UserData. Parcel support writes and reads the same field
 * sequence, through writeToParcel and the Parcel constructor.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UserInterest implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("user_id")
    private long userId;

    /**
     * A plain long, so a missing JSON value leaves 0 rather than null, and the parcel code can use
     * writeLong.
     */
    @Expose
    @SerializedName("interest_id")
    private long interestId;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("isactive")
    private int isActive;

    /**
     * The flag is kept as an int; isVisible treats only 1 as true.
     */
    @Expose
    @SerializedName("isvisible")
    private int isVisible;

    @Expose
    @SerializedName("count")
    private long count;

    @Expose
    @SerializedName("section_id")
    private long sectionId;

    @Expose
    @SerializedName("interest")
    private Interest interest;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public boolean isVisible() {
        // For example, 0 or any other value that is not 1 gives false.
        return isVisible == 1;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public Interest getInterest() {
        return interest;
    }

    public void setInterest(Interest interest) {
        this.interest = interest;
    }

    public UserInterest() {
    }

    // Parcelable methods

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // Every scalar is primitive, so plain writeLong and writeInt are enough; the order must
        // match the constructor exactly.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeLong(this.interestId);
        dest.writeString(this.description);
        dest.writeInt(this.isActive);
        dest.writeInt(this.isVisible);
        dest.writeLong(this.count);
        dest.writeLong(this.sectionId);
        // The nested Interest may be null, and writeParcelable with readParcelable carries that
        // null through.
        dest.writeParcelable(this.interest, flags);
    }

    public static final Creator<UserInterest> CREATOR = new Creator<UserInterest>() {
        @Override
        public UserInterest createFromParcel(Parcel source) {
            return new UserInterest(source);
        }

        @Override
        public UserInterest[] newArray(int size) {
            return new UserInterest[size];
        }
    };

    protected UserInterest (Parcel in) {
        // Reads mirror the write order field for field: three longs, a string, two ints, two
        // longs, then the Interest.
        this.id = in.readLong();
        this.userId = in.readLong();
        this.interestId = in.readLong();
        this.description = in.readString();
        this.isActive = in.readInt();
        this.isVisible = in.readInt();
        this.count = in.readLong();
        this.sectionId = in.readLong();
        this.interest = in.readParcelable(Interest.class.getClassLoader());
    }
}
