/*
 * Holds one employment record of a user as Gson maps it from JSON, with flat ids next to nested
 * job title, type, interest, organization, page and media objects. The UserData getters derive
 * display strings from those nested objects. The UserDetails methods route the same values into
 * the screen title and numbered display lines, so both views show matching text. The record also
 * moves between Android components as a Parcelable: writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR connects the two.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class UserEmployment extends UserData implements UserDetails, Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("user_id")
    private long userId;

    @Expose
    @SerializedName("employmenttype_id")
    private int employmentTypeId;

    /**
     * Boxed so that a missing JSON value stays null; the parcel code writes it with writeValue,
     * which keeps that null.
     */
    @Expose
    @SerializedName("jobtitle_id")
    private Long jobTitleId;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("organization_id")
    private Long organizationId;

    @Expose
    @SerializedName("interest_id")
    private Long interestId;

    @Expose
    @SerializedName("visibility")
    private int visibility;

    @Expose
    @SerializedName("section_id")
    private Long sectionId;

    /**
     * Kept as the raw string from JSON; getSubSubtitle hands it to UiHelper without parsing it.
     */
    @Expose
    @SerializedName("fromdate")
    private String fromDate;

    @Expose
    @SerializedName("todate")
    private String toDate;

    @Expose
    @SerializedName("jobtitle")
    private JobTitle jobTitle;

    @Expose
    @SerializedName("type")
    private EmploymentType type;

    @Expose
    @SerializedName("interest")
    private Interest interest;

    @Expose
    @SerializedName("organization")
    private Organization organization;

    /**
     * May be null or empty, and getImage guards against both cases.
     */
    @Expose
    @SerializedName("medias")
    private List<Media> medias;

    @Expose
    @SerializedName("page")
    private Page page;

    @Expose
    @SerializedName("pagename")
    private String pageName;

    @Override
    public String getImage() {
        // Uses the thumbnail of the first media item only, and gives null rather than an empty
        // string when there is no media; for example, an empty list gives null.
        return medias == null || medias.size() == 0 ? null : medias.get(0).getThumb();
    }

    @Override
    public String getTitle() {
        // Falls back to an empty string when no organization is nested; otherwise it returns
        // whatever name the Organization holds.
        return organization == null ? "" : organization.getName();
    }

    @Override
    public String getSubtitle() {
        // Like getTitle, this falls back to an empty string when jobTitle is absent.
        return jobTitle == null ? "" : jobTitle.getName();
    }

    @Override
    public String getSubSubtitle() {
        // Passes both raw date strings and the pattern MMM dd, yyyy to UiHelper, which formats the
        // from/to pair.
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

    public int getEmploymentTypeId() {
        return employmentTypeId;
    }

    public void setEmploymentTypeId(int employmentTypeId) {
        this.employmentTypeId = employmentTypeId;
    }

    public Long getJobTitleId() {
        return jobTitleId;
    }

    public void setJobTitleId(Long jobTitleId) {
        this.jobTitleId = jobTitleId;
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

    public Long getInterestId() {
        return interestId;
    }

    public void setInterestId(Long interestId) {
        this.interestId = interestId;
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

    public JobTitle getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(JobTitle jobTitle) {
        this.jobTitle = jobTitle;
    }

    public EmploymentType getType() {
        return type;
    }

    public void setType(EmploymentType type) {
        this.type = type;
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

    /**
     * No-argument constructor; fields keep their defaults until Gson or the setters fill them.
     */
    public UserEmployment() {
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
        return getInterest();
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
        return getType() == null ? null : getType().getName();
    }

    @Override
    public String getDisplayLine4() {
        return getSubSubtitle();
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
        return getMedias();
    }

    // Parcelable methods

    @Override
    public int describeContents () {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor reads in exactly this
        // sequence, so any added field must sit at the same position in both.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeInt(this.employmentTypeId);
        // writeValue tags the value with its type, so a null Long is written and read back as
        // null, where unboxing it into writeLong would throw.
        dest.writeValue(this.jobTitleId);
        dest.writeString(this.description);
        dest.writeValue(this.organizationId);
        dest.writeValue(this.interestId);
        dest.writeInt(this.visibility);
        dest.writeValue(this.sectionId);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        // Nested objects are written as Parcelables together with their class name; a null object
        // is written as null and read back as null.
        dest.writeParcelable(this.jobTitle, flags);
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.interest, flags);
        dest.writeParcelable(this.organization, flags);
        // A null medias list is written as a marker that createTypedArrayList turns back into
        // null, so a null list and an empty list stay distinct.
        dest.writeTypedList(medias);
        dest.writeParcelable(this.page, flags);
        dest.writeString(this.pageName);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<UserEmployment> CREATOR = new Creator<UserEmployment>() {
        @Override
        public UserEmployment createFromParcel (Parcel source) {
            return new UserEmployment(source);
        }

        @Override
        public UserEmployment[] newArray (int size) {
            return new UserEmployment[size];
        }
    };

    /**
     * Mirrors writeToParcel: each read must take the same type at the same position, or every
     * later field is misread.
     */
    protected UserEmployment (Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.employmentTypeId = in.readInt();
        // The cast is needed because readValue returns Object; Long's class loader is enough for a
        // boxed number.
        this.jobTitleId = (Long) in.readValue(Long.class.getClassLoader());
        this.description = in.readString();
        this.organizationId = (Long) in.readValue(Long.class.getClassLoader());
        this.interestId = (Long) in.readValue(Long.class.getClassLoader());
        this.visibility = in.readInt();
        this.sectionId = (Long) in.readValue(Long.class.getClassLoader());
        this.fromDate = in.readString();
        this.toDate = in.readString();
        // Each nested Parcelable is read with the class loader of its own class.
        this.jobTitle = in.readParcelable(JobTitle.class.getClassLoader());
        this.type = in.readParcelable(EmploymentType.class.getClassLoader());
        this.interest = in.readParcelable(Interest.class.getClassLoader());
        this.organization = in.readParcelable(Organization.class.getClassLoader());
        // Rebuilds the media list through Media.CREATOR, and gives null when a null list was
        // written.
        this.medias = in.createTypedArrayList(Media.CREATOR);
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.pageName = in.readString();
    }
}
