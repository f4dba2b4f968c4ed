/*
 * Holds one daily entry of a user: a description with optional media, an interest, and integer
 * flags for active, pinned and archived state. Gson fills it, and it is passed between components
 * as a Parcelable. For list display it returns an empty title and sub-subtitle, the description as
 * subtitle and the first media thumbnail as image. The parcel writer and the Parcel constructor
 * share one fixed field order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDailee extends UserData implements Parcelable {

    @Expose
    @SerializedName(value = "user_id")
    private long userId;

    @Expose
    @SerializedName(value = "description")
    private String description;

    @Expose
    @SerializedName(value = "interest_id")
    private long interestId;

    /**
     * Flags are kept as ints as sent in the JSON; only isPinned has a boolean helper.
     */
    @Expose
    @SerializedName(value = "isactive")
    private int isActive;

    @Expose
    @SerializedName(value = "ispinned")
    private int isPinned;

    @Expose
    @SerializedName(value = "isarchived")
    private int isArchived;

    @Expose
    @SerializedName(value = "visibility")
    private int visibility;

    /**
     * Unlike the other user entries, this section id is a primitive int, so it cannot hold null
     * and is parcelled with writeInt.
     */
    @Expose
    @SerializedName(value = "section_id")
    private int  sectionId;

    @Expose
    @SerializedName(value = "id")
    private long id;

    @Expose
    @SerializedName(value = "interest")
    private Interest interest;

    @Expose
    @SerializedName(value = "medias")
    private List<Media> medias;

    /**
     * The JSON created_at value is stored under the name date.
     */
    @Expose
    @SerializedName(value = "created_at")
    private String date;

    @Override
    public String getImage() {
        // First media thumbnail, or null when the list is null or empty.
        return medias != null && medias.size() > 0 ? medias.get(0).getThumb() : null;
    }

    @Override
    public String getTitle() {
        // Empty strings rather than null, so this entry shows no title or third line.
        return "";
    }

    @Override
    public String getSubtitle() {
        return description;
    }

    @Override
    public String getSubSubtitle() {
        return "";
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsPinned() {
        return isPinned;
    }

    /**
     * True only for the value 1; 0 or any other number, e.g. 2, counts as not pinned.
     */
    public boolean isPinned(){return (isPinned == 1);}

    public void setIsPinned(int isPinned) {
        this.isPinned = isPinned;
    }

    public int getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(int isArchived) {
        this.isArchived = isArchived;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public Interest getInterest() {
        return interest;
    }

    public void setInterest(Interest interest) {
        this.interest = interest;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public UserDailee(){

    }

    /**
     * Android uses this creator to rebuild a UserDailee; it delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<UserDailee> CREATOR = new Parcelable.Creator<UserDailee>() { @Override
    public UserDailee createFromParcel(Parcel source) {return new UserDailee(source);} @Override
    public UserDailee[] newArray(int size) {return new UserDailee[size];}
    };

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every numeric field here is primitive, so each is written directly; the constructor must
        // read them back in this exact order.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.description);
        dest.writeLong(this.interestId);
        dest.writeInt(this.isActive);
        dest.writeInt(this.isPinned);
        dest.writeInt(this.isArchived);
        dest.writeInt(this.visibility);
        dest.writeInt(this.sectionId);
        dest.writeParcelable(this.interest, flags);
        dest.writeTypedList(this.medias);
        dest.writeString(this.date);
    }

    protected UserDailee(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.description = in.readString();
        this.interestId = in.readLong();
        this.isActive = in.readInt();
        this.isPinned = in.readInt();
        this.isArchived = in.readInt();
        this.visibility = in.readInt();
        this.sectionId = in.readInt();
        this.interest = in.readParcelable(Interest.class.getClassLoader());
        // The media list is read before date to match the write order; a null list written with
        // writeTypedList comes back as null.
        this.medias = in.createTypedArrayList(Media.CREATOR);
        this.date = in.readString();
    }
}
