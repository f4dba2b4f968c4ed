package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.data.interfaces.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UserEntry extends UserData implements UserDetails, Parcelable, Picker.PickerData {

    // Section kind ids; the sectionId field is a nullable Integer and is not checked against these
    // values here.
    public static final int SECTION_TYPE_USER_INFO = 1;
    public static final int SECTION_TYPE_INTERESTS = 2;
    public static final int SECTION_TYPE_STORIES = 3;
    public static final int SECTION_TYPE_MEMBERSHIPS = 4;
    public static final int SECTION_TYPE_COMMUNITY_SERVICES = 5;
    public static final int SECTION_TYPE_PUBLICATIONS = 6;
    public static final int SECTION_TYPE_EMPLOYMENTS = 7;
    public static final int SECTION_TYPE_COURSES = 8;
    public static final int SECTION_TYPE_AWARDS = 9;
    public static final int SECTION_TYPE_ACTIVITIES = 10;
    public static final int SECTION_TYPE_EDUCATIONS = 11;

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("entity_id")
    private long entityId;

    @Expose
    @SerializedName("section_id")
    private Integer sectionId;

    // The JSON key title maps to name, and subtitle maps to caption, so getTitle and getSubtitle
    // return these two fields.
    @Expose
    @SerializedName("title")
    private String name;

    @Expose
    @SerializedName("subtitle")
    private String caption;

    @Expose
    @SerializedName("description")
    private String description;

    // Null when the entry has no page, which is exactly the case hasPage tests for.
    @Expose
    @SerializedName("page_id")
    private Long pageId;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("date")
    private String date;

    // Only the value 1 counts as visible in isVisible.
    @Expose
    @SerializedName("visibility")
    private int visibility;

    @Expose
    @SerializedName("medias")
    private List<Media> medias;

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return caption;
    }

    @Override
    public String getSubSubtitle() {
        return date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public boolean hasPage() {
        return pageId != null;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isVisible() {
        // Any value other than 1, such as 0 or 2, reads as not visible.
        return visibility == 1;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public UserEntry() {
    }

    // PickerData interface methods

    @Override
    public String getDisplayText() {
        // The picker shows the same name that getTitle returns.
        return this.name;
    }

    // UserDetails interface methods

    @Override
    public String getScreenTitle() {
        return getTitle();
    }

    @Override
    public String getDisplayImage() {
        return getImage();
    }

    @Override
    public Interest getDisplayInterest() {
        // Returns null, since this model has no interest field.
        return null;
    }

    @Override
    public String getDisplayLine1() {
        return getTitle();
    }

    @Override
    public String getDisplayLine2() {
        return getSubtitle();
    }

    @Override
    public String getDisplayLine3() {
        return getSubSubtitle();
    }

    @Override
    public String getDisplayLine4() {
        return null;
    }

    @Override
    public String getDisplayLine5() {
        return null;
    }

    @Override
    public String getDisplayDesc() {
        return getDescription();
    }

    @Override
    public List<Media> getMediaList() {
        return null;
    }

    // Parcelable methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read; sectionId and pageId go
        // through writeValue so that their nulls survive.
        dest.writeLong(this.id);
        dest.writeLong(this.entityId);
        dest.writeValue(this.sectionId);
        dest.writeString(this.name);
        dest.writeString(this.caption);
        dest.writeString(this.description);
        dest.writeValue(this.pageId);
        dest.writeString(this.image);
        dest.writeString(this.date);
        dest.writeInt(this.visibility);
        // A null medias list is written as a marker and restored as null.
        dest.writeTypedList(medias);
    }

    public static final Parcelable.Creator<UserEntry> CREATOR = new Parcelable.Creator<UserEntry>() {
        @Override
        public UserEntry createFromParcel(Parcel source) {
            return new UserEntry(source);
        }

        @Override
        public UserEntry[] newArray(int size) {
            return new UserEntry[size];
        }
    };

    protected UserEntry(Parcel in) {
        this.id = in.readLong();
        this.entityId = in.readLong();
        // Reads follow the write order, and the casts turn readValue's Object back into the boxed
        // types.
        this.sectionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.caption = in.readString();
        this.description = in.readString();
        this.pageId = (Long) in.readValue(Long.class.getClassLoader());
        this.image = in.readString();
        this.date = in.readString();
        this.visibility = in.readInt();
        // Rebuilt through Media.CREATOR as the last field, matching the final write.
        this.medias = in.createTypedArrayList(Media.CREATOR);
    }
}
