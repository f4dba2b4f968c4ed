/*
 * Data for one activity on a user's profile. Gson fills it from JSON keys, the UserDetails display
 * methods show it, and it is carried between components in a Parcel. Most display methods forward
 * to the UserData methods overridden further down: the image is the first media's file name, the
 * first line is the name, the third is the location, and the fourth is a date range built by
 * UiHelper. The screen title and the second line both show the activity type's name.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserActivity extends UserData implements UserDetails, Parcelable {
    @Expose
    @SerializedName("id")
    private
    long id;

    @Expose
    @SerializedName("user_id")
    private
    long userId;

    @Expose
    @SerializedName("activitytype_id")
    private
    int activityTypeId;

    @Expose
    @SerializedName("name")
    private
    String name;

    @Expose
    @SerializedName("description")
    private
    String description;

    @Expose
    @SerializedName("location")
    private
    String location;

    /**
     * A boxed Long, so a missing id can stay null. It goes through the Parcel with writeValue and
     * readValue, which keep null.
     */
    @Expose
    @SerializedName("interest_id")
    private
    Long interestId;

    @Expose
    @SerializedName("visibility")
    private
    int visibility;

    /**
     * Also a nullable Long, parceled the same way as interestId.
     */
    @Expose
    @SerializedName("section_id")
    private
    Long sectionId;

    /**
     * Both dates stay as the strings received. They are formatted only when getSubSubtitle passes
     * them to UiHelper.
     */
    @Expose
    @SerializedName("fromdate")
    private
    String fromDate;

    @Expose
    @SerializedName("todate")
    private
    String toDate;

    /**
     * May be null, so getScreenTitle and getDisplayLine2 check it before reading its name.
     */
    @Expose
    @SerializedName("type")
    private
    ActivityType type;

    @Expose
    @SerializedName("interest")
    private
    Interest interest;


    @Expose
    @SerializedName("links")
    private
    List<UserEntry> links;

    @Expose
    @SerializedName("medias")
    private
    List<Media> medias;


    @Expose
    @SerializedName("page")
    private
    Page page;

    /**
     * Kept next to the page object. Both are parceled, page second to last and pageName last.
     */
    @Expose
    @SerializedName("pagename")
    private
    String pageName;


    /**
     * Accessors methods
     */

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

    public int getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public ActivityType getType() {
        return type;
    }

    public void setType(ActivityType type) {
        this.type = type;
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


    /**
     * Leaves numbers at 0 and references null until Gson or the setters fill them.
     */
    public UserActivity() {
    }





    @Override
    public String getScreenTitle() {
        // Returns null when no type is set, instead of throwing.
        return getType() != null? getType().getName() : null;
    }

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
        return getType() != null ? getType().getName(): null;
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
        // Activities have no fifth line, so this always returns null.
        return null;
    }

    @Override
    public String getDisplayDesc() {
        return getDescription();
    }

    @Override
    public List<Media> getMediaList() {
        // Returns the same list that getImage reads from, so an empty list here also means there
        // is no display image.
        return getMedias();
    }

    @Override
    public Interest getDisplayInterest() {
        return getInterest();
    }

    /*Implement UserData abstracts methods*/
    @Override
    public String getImage() {
        // Returns null when medias is null or empty. Otherwise only the first item counts, so with
        // three medias the image is the first one's file name.
        return medias == null || medias.size() == 0 ? null : medias.get(0).getFileName();
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return location;
    }

    @Override
    public String getSubSubtitle() {
        // How the two dates are formatted, including what happens when either is null, is decided
        // by UiHelper.getUserDataFromToDates with the "MMM dd, yyyy" pattern.
        return UiHelper.getUserDataFromToDates(fromDate, toDate, "MMM dd, yyyy");
    }


    /**
     * Supporting methods
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. Inserting, removing
        // or reordering a field in only one of them shifts every later read.
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeInt(activityTypeId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(location);
        // writeValue records the type along with the value, so a null Long survives; writeLong
        // would throw on unboxing null.
        dest.writeValue(interestId);
        dest.writeInt(visibility);
        dest.writeValue(sectionId);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        // writeParcelable writes a null marker for a missing object, which readParcelable turns
        // back into null.
        dest.writeParcelable(type, flags);
        dest.writeParcelable(interest, flags);
        // Null lists are written as null and read back as null by createTypedArrayList.
        dest.writeTypedList(links);
        dest.writeTypedList(medias);
        dest.writeParcelable(page, flags);
        dest.writeString(pageName);
    }

    protected UserActivity(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        activityTypeId = in.readInt();
        name = in.readString();
        description = in.readString();
        location = in.readString();
        // Casts the boxed value back, so a null written for interestId comes back null.
        interestId = (Long) in.readValue(Long.class.getClassLoader());
        visibility = in.readInt();
        sectionId = (Long) in.readValue(Long.class.getClassLoader());
        fromDate = in.readString();
        toDate = in.readString();
        // The class loader lets Android find the ActivityType class when rebuilding it.
        type = in.readParcelable(ActivityType.class.getClassLoader());
        interest = in.readParcelable(Interest.class.getClassLoader());
        links = in.createTypedArrayList(UserEntry.CREATOR);
        medias = in.createTypedArrayList(Media.CREATOR);
        page = in.readParcelable(Page.class.getClassLoader());
        pageName = in.readString();
    }

    /**
     * Android finds this public static field by its name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UserActivity> CREATOR = new Parcelable.Creator<UserActivity>() {
        @Override
        public UserActivity createFromParcel(Parcel source) {
            return new UserActivity(source);
        }

        @Override
        public UserActivity[] newArray(int size) {
            return new UserActivity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
