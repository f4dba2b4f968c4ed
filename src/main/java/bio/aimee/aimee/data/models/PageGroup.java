/*
 * Data for one group of a page. Gson fills the fields from their JSON keys, a Picker lists the
 * group under its name, and the whole group, its member list included, travels through a Parcel.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO representing a page group and its members
 */
public class PageGroup implements Parcelable, Picker.PickerData {
    /**
     * Same text as the JSON key of the picture field below.
     */
    public static final String PARAM_PICTURE = "picture";

    /*
     * Model data
     */

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("page_id")
    private long pageId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("picture")
    private String picture;

    /**
     * Both flags are kept as the long numbers received, not as booleans.
     */
    @Expose
    @SerializedName("isactive")
    private long isActive;

    @Expose
    @SerializedName("isvalidated")
    private long isValidated;

    @Expose
    @SerializedName("members")
    private List<UserMembership> members;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getIsActive() {
        return isActive;
    }

    public void setIsActive(long isActive) {
        this.isActive = isActive;
    }

    public long getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(long isValidated) {
        this.isValidated = isValidated;
    }

    public List<UserMembership> getMembers() {
        return members;
    }

    public void setMembers(List<UserMembership> members) {
        this.members = members;
    }

    /**
     * The picker shows the group's name, which is null for a group built without setName.
     */
    @Override
    public String getDisplayText() {
        return getName();
    }



    /**
     * Supporting methods
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one. A
        // new field has to go into both at the same position, or every later value is read into
        // the wrong field.
        dest.writeLong(id);
        dest.writeLong(pageId);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeLong(isActive);
        dest.writeLong(isValidated);
        dest.writeTypedList(members);
    }

    /**
     * Leaves the ids and flags at 0 and every reference null. PageGroups builds its free-members
     * group this way.
     */
    public PageGroup() {
    }

    protected PageGroup(Parcel in) {
        id = in.readLong();
        pageId = in.readLong();
        name = in.readString();
        picture = in.readString();
        isActive = in.readLong();
        isValidated = in.readLong();
        // A member list written as null is read back as null.
        members = in.createTypedArrayList(UserMembership.CREATOR);
    }

    public static final Creator<PageGroup> CREATOR = new Creator<PageGroup>() {
        @Override
        public PageGroup createFromParcel(Parcel in) {
            return new PageGroup(in);
        }

        @Override
        public PageGroup[] newArray(int size) {
            return new PageGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
