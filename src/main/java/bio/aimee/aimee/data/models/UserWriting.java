package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserWriting extends UserData implements UserDetails, Parcelable  {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("user_id")
    @Expose
    private long userId;

    @SerializedName("publicationtype_id")
    @Expose
    private int publicationTypeId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("pageurl")
    @Expose
    private String pageUrl;

    /**
     * A nullable Long, so an id missing from the JSON stays null instead of 0; interestId and
     * sectionId work the same way and go through writeValue in the Parcel.
     */
    @SerializedName("organization_id")
    @Expose
    private Long organizationId;

    @SerializedName("interest_id")
    @Expose
    private Long interestId;

    @SerializedName("section_id")
    @Expose
    private Long sectionId;

    /**
     * A single date string instead of the from/to pair of UserVolunteering, formatted only in
     * getSubSubtitle.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("type")
    @Expose
    private WritingType type;

    @SerializedName("interest")
    @Expose
    private Interest interest;

    @SerializedName("organization")
    @Expose
    private Organization organization;

    @SerializedName("medias")
    @Expose
    private List<Media> medias;

    @SerializedName("page")
    @Expose
    private Page page;

    @SerializedName("pagename")
    @Expose
    private String pageName;

    @Override
    public String getImage() {
        // Uses only the first media item's thumbnail; a null or empty list yields null instead of
        // an index error.
        return medias != null && medias.size() != 0 ? medias.get(0).getThumb() : null;
    }

    @Override
    public String getTitle() {
        return this.name;
    }

    @Override
    public String getSubtitle() {
        // An empty string when no organization was parsed; getScreenTitle repeats the same null
        // check.
        return organization == null ? "" : organization.getName();
    }

    @Override
    public String getSubSubtitle() {
        // Passes the one date through UiHelper with the same MMM dd, yyyy pattern that
        // UserVolunteering uses for its range.
        return UiHelper.getUserDataDate(date, "MMM dd, yyyy");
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

    public int getPublicationTypeId() {
        return publicationTypeId;
    }

    public void setPublicationTypeId(int publicationTypeId) {
        this.publicationTypeId = publicationTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getInterestId() {
        return interestId;
    }

    public void setInterestId(Long interestId) {
        this.interestId = interestId;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Interest getInterest() {
        return interest;
    }

    public void setInterest(Interest interest) {
        this.interest = interest;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public WritingType getType() {
        return type;
    }

    public void setType(WritingType type) {
        this.type = type;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public UserWriting() {
    }

    @Override
    public String getScreenTitle() {
        // Gives an empty title, not null, when the organization is missing.
        return getOrganization() == null ? "" : getOrganization().getName();
    }

    public String getDisplayImage() {
        return getImage();
    }

    public Interest getDisplayInterest() {
        return getInterest();
    }

    public String getDisplayLine1() {
        return  getTitle();
    }

    public String getDisplayLine2() {
        return  getSubtitle();
    }

    public String getDisplayLine3() {
        return  getType() != null ? getType().getName() : null;
    }

    @Override
    public String getDisplayLine4() {
        return getSubSubtitle();
    }

    @Override
    public String getDisplayLine5() {
        // Returns the raw page URL, which may be null; nothing here formats or checks it.
        return getPageUrl();
    }

    public String getDisplayDesc() {
        return  getDescription();
    }

    public List<Media> getMediaList() {
        return  getMedias();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format and must match the Parcel constructor read for read, since
        // any mismatch shifts every value after it.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeInt(this.publicationTypeId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.pageUrl);
        // writeValue tags each Long with its type so a null id round-trips as null; the
        // constructor casts the result of readValue back to Long.
        dest.writeValue(this.organizationId);
        dest.writeValue(this.interestId);
        dest.writeValue(this.sectionId);
        dest.writeString(this.date);
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.interest, flags);
        dest.writeParcelable(this.organization, flags);
        // Writes the list size, or a null marker for a null list, which createTypedArrayList reads
        // back with Media.CREATOR.
        dest.writeTypedList(this.medias);
        dest.writeParcelable(this.page, flags);
        dest.writeString(this.pageName);
    }

    protected UserWriting(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.publicationTypeId = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.pageUrl = in.readString();
        // The cast is needed because readValue returns Object.
        this.organizationId = (Long) in.readValue(Long.class.getClassLoader());
        this.interestId = (Long) in.readValue(Long.class.getClassLoader());
        this.sectionId = (Long) in.readValue(Long.class.getClassLoader());
        this.date = in.readString();
        this.type = in.readParcelable(WritingType.class.getClassLoader());
        this.interest = in.readParcelable(Interest.class.getClassLoader());
        this.organization = in.readParcelable(Organization.class.getClassLoader());
        // Returns a new list, or null when a null list was written.
        this.medias = in.createTypedArrayList(Media.CREATOR);
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.pageName = in.readString();
    }

    public static final Creator<UserWriting> CREATOR = new Creator<UserWriting>() {
        @Override
        public UserWriting createFromParcel(Parcel source) {
            return new UserWriting(source);
        }

        @Override
        public UserWriting[] newArray(int size) {
            return new UserWriting[size];
        }
    };
}
