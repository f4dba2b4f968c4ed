/*
 * Holds one award entry of a user. Gson fills it from the JSON keys named in the SerializedName
 * annotations, and it is copied between Android components as a Parcelable. The display methods
 * turn the raw fields into text: the title comes from the nested award when present and otherwise
 * from the free-text name, the organization name feeds the subtitle and screen title, and the date
 * string is formatted through UiHelper. The UserDetails methods only route to those display
 * methods and getters. writeToParcel and the Parcel constructor must keep the same field order,
 * since the parcel carries no field names.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAward extends UserData implements UserDetails, Parcelable {

    @Expose
    @SerializedName(value = "user_id")
    private long userId;

    /**
     * Boxed Long rather than long so the JSON value can be absent or null; the parcel code writes
     * it with writeValue, which keeps a null, instead of writeLong.
     */
    @Expose
    @SerializedName(value = "award_id")
    private Long awardId;

    @Expose
    @SerializedName(value = "organization_id")
    private Long organizationId;

    @Expose
    @SerializedName(value = "date")
    private String date;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "description")
    private String description;

    @Expose
    @SerializedName(value = "interest_id")
    private Long interestId;

    @Expose
    @SerializedName(value = "membership_id")
    private Long membershipId;

    @Expose
    @SerializedName(value = "awardtype_id")
    private int awardTypeId;

    @Expose
    @SerializedName(value = "location")
    private String location;

    @Expose
    @SerializedName(value = "visibility")
    private int visibility;

    @Expose
    @SerializedName(value = "section_id")
    private Long  sectionId;

    @Expose
    @SerializedName(value = "id")
    private long id;

    @Expose
    @SerializedName(value = "award")
    private PageAward award;

    @Expose
    @SerializedName(value = "interest")
    private Interest interest;

    @Expose
    @SerializedName(value = "organization")
    private Organization organization;

    @Expose
    @SerializedName("medias")
    private List<Media> medias;

    @Expose
    @SerializedName("type")
    private AwardType type;

    @Expose
    @SerializedName("links")
    private List<UserEntry> links;

    @Expose
    @SerializedName("page")
    private Page page;

    @Expose
    @SerializedName("pagename")
    private String pageName;

    public String getImage() {
        // Only the thumbnail of the first media is used; a null or empty list yields null rather
        // than throwing, so callers must allow for a missing image.
        return medias != null && medias.size() != 0 ? medias.get(0).getThumb() : null;
    }

    @Override
    public String getTitle() {
        // A linked award takes priority over the typed name, e.g. an award named X with name Y
        // gives X; with no award object the name field is shown, which may itself be null.
        return award == null ? name : award.getName();
    }

    public String getSubtitle() {
        // Returns an empty string rather than null when no organization is attached, unlike
        // getDisplayLine2, which returns null for a missing type.
        return organization == null ? "" : organization.getName();
    }

    @Override
    public String getSubSubtitle() {
        // Formatting of the raw date string is left to UiHelper, with the shared pattern of a
        // short month name, two-digit day and four-digit year.
        return UiHelper.getUserDataDate(date, DISPLAY_DATE_FORMAT);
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

    public Long getAwardId() {
        return awardId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Long getInterestId() {
        return interestId;
    }

    public void setInterestId(Long interestId) {
        this.interestId = interestId;
    }

    public Long getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(Long membershipId) {
        this.membershipId = membershipId;
    }

    public int getAwardTypeId() {
        return awardTypeId;
    }

    public void setAwardTypeId(int awardTypeId) {
        this.awardTypeId = awardTypeId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public PageAward getAward() {
        return award;
    }

    public void setAward(PageAward award) {
        this.award = award;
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

    public void setType(AwardType type) {
        this.type = type;
    }

    public AwardType getType() {
        return type;
    }

    public void setLinks(List<UserEntry> links) {
        this.links = links;
    }

    public List<UserEntry> getLinks() {
        return links;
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

    public UserAward() {
    }

    @Override
    public String getScreenTitle() {
        // Same value as getSubtitle, built again here from the getter.
        return getOrganization() == null ? "" : getOrganization().getName();
    }

    //region UserDetails

    @Override
    public String getDisplayImage() {
        return getImage();
    }

    @Override
    public String getDisplayLine1() {
        return getTitle();
    }

    @Override
    public String getDisplayLine2() {
        // Null when no award type object came with the data; awardTypeId alone is not resolved to
        // a name.
        return getType() != null ? getType().getName() : null;
    }

    @Override
    public String getDisplayLine3() {
        return getSubtitle();
    }

    @Override
    public String getDisplayLine4() {
        return getSubSubtitle();
    }

    @Override
    public String getDisplayLine5() {
        // Awards have no fifth line.
        return null;
    }

    @Override
    public Interest getDisplayInterest() {
        return getInterest();
    }

    @Override
    public String getDisplayDesc() {
        return getDescription();
    }

    @Override
    public List<Media> getMediaList() {
        return getMedias();
    }

    /**
     * Android uses this creator to rebuild instances; createFromParcel hands the whole parcel to
     * the protected constructor, which reads the fields back in write order.
     */
    public static final Parcelable.Creator<UserAward> CREATOR = new Parcelable.Creator<UserAward>() { @Override
    public UserAward createFromParcel(Parcel source) {return new UserAward(source);} @Override
    public UserAward[] newArray(int size) {return new UserAward[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here. Primitives use writeLong and writeInt, boxed ids use writeValue so
        // null survives, nested objects use writeParcelable, and lists use writeTypedList. The
        // constructor below must read each field at the same position, or every later field is
        // read as the wrong type.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeValue(this.awardId);
        dest.writeValue(this.organizationId);
        dest.writeString(this.date);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeValue(this.interestId);
        dest.writeValue(this.membershipId);
        dest.writeInt(this.awardTypeId);
        dest.writeString(this.location);
        dest.writeInt(this.visibility);
        dest.writeValue(this.sectionId);
        dest.writeParcelable(this.award, flags);
        dest.writeParcelable(this.interest, flags);
        dest.writeParcelable(this.organization, flags);
        dest.writeParcelable(this.type, flags);
        // links is written before medias, and the constructor reads them in that order as well; a
        // null list comes back as null.
        dest.writeTypedList(this.links);
        dest.writeTypedList(this.medias);
        dest.writeParcelable(this.page, flags);
        dest.writeString(this.pageName);
    }

    /**
     * Mirrors writeToParcel step by step; adding a field means adding it at the same position in
     * both methods.
     */
    protected UserAward(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        // readValue returns a boxed value or null, which is cast back to Long; a class loader is
        // passed for the nested read.
        this.awardId = (Long) in.readValue(Long.class.getClassLoader());
        this.organizationId = (Long) in.readValue(Long.class.getClassLoader());
        this.date = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.interestId = (Long) in.readValue(Long.class.getClassLoader());
        this.membershipId = (Long) in.readValue(Long.class.getClassLoader());
        this.awardTypeId = in.readInt();
        this.location = in.readString();
        this.visibility = in.readInt();
        this.sectionId = (Long) in.readValue(Long.class.getClassLoader());
        this.award = in.readParcelable(PageAward.class.getClassLoader());
        this.interest = in.readParcelable(Interest.class.getClassLoader());
        this.organization = in.readParcelable(Organization.class.getClassLoader());
        this.type = in.readParcelable(AwardType.class.getClassLoader());
        this.links = in.createTypedArrayList(UserEntry.CREATOR);
        this.medias = in.createTypedArrayList(Media.CREATOR);
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.pageName = in.readString();
    }
}
