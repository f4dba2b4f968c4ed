/*
 * Models a page as Gson reads it from the server, passes it between Android components as a
 * Parcelable, and serves it to the picker through getDisplayText, which shows its name.
 * writeToParcel and the Parcel constructor move the fifteen fields in one fixed order. The counts
 * and the three flags travel as plain ints. Only the follower count, the name and two of the flags
 * can be changed after loading.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page (school, club, company...). It is also the organization picker's item: one typed in by
 * the user has only a name and id 0. Flags are ints, and only 1 counts as true.
 */
public class Page implements Parcelable, Picker.PickerData {

    /**
     * A Page built with the no-argument constructor keeps the default 0, which is how the typed-in
     * picker item carries no id.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("cover")
    private String cover;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("pageurl")
    private String pageUrl;

    @Expose
    @SerializedName("contact_email")
    private String contactEmail;

    @Expose
    @SerializedName("contact_mobile")
    private String contactMobile;

    @Expose
    @SerializedName("contact_telephone")
    private String contactTelephone;

    @Expose
    @SerializedName("number_followers")
    private int numberFollowers;

    @Expose
    @SerializedName("number_members")
    private int numberMembers;

    @Expose
    @SerializedName("isadmin")
    private int isAdmin;

    @Expose
    @SerializedName("isfollower")
    private int isFollower;

    /**
     * 1 when the page gives badges, which a membership of it can then show.
     */
    @Expose
    @SerializedName("hasbadge")
    private int hasBadge;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives an otherwise empty Page a label, so getDisplayText returns the typed text.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public int getNumberFollowers() {
        return numberFollowers;
    }

    /**
     * Changes only the local count. setFollower does not touch it, so the two are changed
     * separately.
     */
    public void setNumberFollowers(int numberFollowers) {
        this.numberFollowers = numberFollowers;
    }

    public int getNumberMembers() {
        return numberMembers;
    }

    public boolean isAdmin() {
        return isAdmin == 1;
    }

    /**
     * Takes the raw int, so passing 2 stores 2 and isAdmin() then reads false even though the
     * value is non-zero.
     */
    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isFollower() {
        return isFollower == 1;
    }

    /**
     * Stores true as 1 and false as 0, which isFollower() reads back as true and false.
     */
    public void setFollower(boolean follower) {
        this.isFollower = follower ? 1 : 0;
    }

    public boolean hasBadge() {
        return hasBadge == 1;
    }

    /**
     * The picker label is the name, so a null name gives a null label.
     */
    @Override
    public String getDisplayText() {
        return name;
    }

    public Page() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(pageUrl);
        dest.writeString(contactEmail);
        dest.writeString(contactMobile);
        dest.writeString(contactTelephone);
        // Counts and flags go as ints, so a flag outside 0 and 1 comes back exactly as it was, not
        // folded to a boolean.
        dest.writeInt(numberFollowers);
        dest.writeInt(numberMembers);
        dest.writeInt(isAdmin);
        dest.writeInt(isFollower);
        dest.writeInt(hasBadge);
    }

    /**
     * Reads in the order writeToParcel wrote. If logo and cover were swapped in one method only,
     * the cover address would land in logo and every later field would still line up, hiding the
     * mistake.
     */
    protected Page(Parcel in) {
        id = in.readLong();
        name = in.readString();
        logo = in.readString();
        cover = in.readString();
        description = in.readString();
        address = in.readString();
        pageUrl = in.readString();
        contactEmail = in.readString();
        contactMobile = in.readString();
        contactTelephone = in.readString();
        numberFollowers = in.readInt();
        numberMembers = in.readInt();
        isAdmin = in.readInt();
        isFollower = in.readInt();
        hasBadge = in.readInt();
    }

    /**
     * readParcelable calls this static field to rebuild a page nested in another parcel, such as
     * Post or UserConference.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because no file descriptors are parceled.
        return 0;
    }
}
