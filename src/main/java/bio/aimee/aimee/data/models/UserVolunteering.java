package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserVolunteering extends UserData implements UserDetails, Parcelable {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("user_id")
    @Expose
    private long userId;

    @SerializedName("communityservicetype_id")
    @Expose
    private int communityServiceTypeId;

    @SerializedName("position")
    @Expose
    private String position;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * A nullable Long rather than long, so an id missing from the JSON stays null instead of
     * becoming 0; the Parcel code uses writeValue and readValue so that null survives.
     */
    @SerializedName("organization_id")
    @Expose
    private Long organizationId;

    @SerializedName("position_id")
    @Expose
    private Long positionId;

    @SerializedName("interest_id")
    @Expose
    private Long interestId;

    @SerializedName("numberofhours")
    @Expose
    private int numberOfHours;

    @SerializedName("visibility")
    @Expose
    private int visibility;

    @SerializedName("section_id")
    @Expose
    private Long sectionId;

    @SerializedName("fromdate")
    @Expose
    private String fromDate;

    @SerializedName("todate")
    @Expose
    private String toDate;

    @SerializedName("type")
    @Expose
    private ServiceType type;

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
        // Only the first media item counts: with three items it returns element 0's thumbnail, and
        // with a null or empty list it returns null instead of throwing.
        return medias != null && medias.size() != 0 ? medias.get(0).getThumb() : null;
    }

    @Override
    public String getTitle() {
        return organization == null ? "" : organization.getName();
    }

    @Override
    public String getSubtitle() {
        return this.position;
    }

    @Override
    public String getSubSubtitle() {
        // Builds the date text from both ends of the range through UiHelper with the pattern MMM
        // dd, yyyy; how null or unparsable dates appear is decided there.
        return UiHelper.getUserDataFromToDates(fromDate, toDate, "MMM dd, yyyy");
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

    public int getCommunityServiceTypeId() {
        return communityServiceTypeId;
    }

    public void setCommunityServiceTypeId(int communityServiceTypeId) {
        this.communityServiceTypeId = communityServiceTypeId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public Long getInterestId() {
        return interestId;
    }

    public void setInterestId(Long interestId) {
        this.interestId = interestId;
    }

    public int getNumberOfHours() {
        return numberOfHours;
    }

    public void setNumberOfHours(int numberOfHours) {
        this.numberOfHours = numberOfHours;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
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

    public Organization getOrganization() {
        return organization;
    }

    public ServiceType getType() {
        return type;
    }

    public void setType(ServiceType type) {
        this.type = type;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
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

    public UserVolunteering() {
    }

    @Override
    public String getScreenTitle() {
        return getPosition();
    }

    @Override
    public String getDisplayImage() {
        return getImage();
    }

    @Override
    public Interest getDisplayInterest() {
        return getInterest();
    }

    @Override
    public String getDisplayLine1() {
        return getSubtitle();
    }

    @Override
    public String getDisplayLine2() {
        return getTitle();
    }

    @Override
    public String getDisplayLine3() {
        return getType() != null ? getType().getName() : null;
    }

    @Override
    public String getDisplayLine5() {
        // There is no fifth line for volunteering, while UserWriting puts its page URL in this
        // slot.
        return null;
    }

    @Override
    public String getDisplayLine4() {
        return getSubSubtitle();
    }

    public String getDisplayDesc() {
        return getDescription();
    }

    @Override
    public List<Media> getMediaList() {
        return getMedias();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the Parcel constructor read for read. A mismatch shifts every
        // value that follows, because a Parcel has no field names.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeInt(this.communityServiceTypeId);
        dest.writeString(this.position);
        dest.writeString(this.description);
        // writeValue stores a type tag before the number, so a null Long is written as a null
        // marker and readValue returns null for it.
        dest.writeValue(this.organizationId);
        dest.writeValue(this.positionId);
        dest.writeValue(this.interestId);
        dest.writeInt(this.numberOfHours);
        dest.writeInt(this.visibility);
        dest.writeValue(this.sectionId);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        // writeParcelable writes the object's class name before its content, and a null reference
        // becomes a null marker, so missing nested objects are read back as null.
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.interest, flags);
        dest.writeParcelable(this.organization, flags);
        // Writes the list size, or a null marker for a null list, followed by each item;
        // createTypedArrayList in the constructor reads the same layout using Media.CREATOR.
        dest.writeTypedList(this.medias);
        dest.writeParcelable(this.page, flags);
        dest.writeString(this.pageName);
    }

    protected UserVolunteering(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.communityServiceTypeId = in.readInt();
        this.position = in.readString();
        this.description = in.readString();
        // The cast is needed because readValue returns Object; the class loader lets it resolve
        // the stored value's type.
        this.organizationId = (Long) in.readValue(Long.class.getClassLoader());
        this.positionId = (Long) in.readValue(Long.class.getClassLoader());
        this.interestId = (Long) in.readValue(Long.class.getClassLoader());
        this.numberOfHours = in.readInt();
        this.visibility = in.readInt();
        this.sectionId = (Long) in.readValue(Long.class.getClassLoader());
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.type = in.readParcelable(ServiceType.class.getClassLoader());
        this.interest = in.readParcelable(Interest.class.getClassLoader());
        this.organization = in.readParcelable(Organization.class.getClassLoader());
        // Builds a new list from the stored size, or null when a null list was written.
        this.medias = in.createTypedArrayList(Media.CREATOR);
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.pageName = in.readString();
    }

    public static final Creator<UserVolunteering> CREATOR = new Creator<UserVolunteering>() {
        @Override
        public UserVolunteering createFromParcel(Parcel source) {
            return new UserVolunteering(source);
        }

        @Override
        public UserVolunteering[] newArray(int size) {
            return new UserVolunteering[size];
        }
    };
}
