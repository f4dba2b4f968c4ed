package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.v2.Picker;
import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UserMembership extends UserData implements UserDetails, Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("user_id")
    private long userId;

    @Expose
    @SerializedName("userfullname")
    private String userFullName;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("position")
    private String position;

    // getImage, and through it getDisplayImage, return this raw value.
    @Expose
    @SerializedName("picture")
    private String picture;

    @Expose
    @SerializedName("interest_id")
    private Long interestId;

    // Int flags; only isValidated has a boolean helper.
    @Expose
    @SerializedName("isactive")
    private int isActive;

    @Expose
    @SerializedName("isvalidated")
    private int isValidated;

    @Expose
    @SerializedName("visibility")
    private int visibility;

    @Expose
    @SerializedName("group_id")
    private Long groupId;

    @Expose
    @SerializedName("page_id")
    private Long pageId;

    // Fallback title, used when no nested page object is present.
    @Expose
    @SerializedName("pagename")
    private String pageName;

    @Expose
    @SerializedName("fromdate")
    private String fromDate;

    @Expose
    @SerializedName("todate")
    private String toDate;

    @Expose
    @SerializedName("page")
    private Page page;

    @Expose
    @SerializedName("interest")
    private Interest interest;

    // Declared as ArrayList and may be null, which getAwards treats as having no badges.
    @Expose
    @SerializedName("badges")
    private ArrayList<Badge> badges;

    @Override
    public String getImage() {
        return picture;
    }

    @Override
    public String getTitle() {
        // Prefers the nested page's name and falls back to pageName, which may also be null, when
        // page is null; for example, with page absent and pageName set, the result is pageName.
        return page != null ? page.getName() : pageName;
    }

    @Override
    public String getSubtitle() {
        return position;
    }

    @Override
    public String getSubSubtitle() {
        // Uses the same MMM dd, yyyy pattern as the employment model, passing the raw date strings
        // to UiHelper.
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

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Long getInterestId() {
        return interestId;
    }

    public void setInterestId(Long interestId) {
        this.interestId = interestId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsValidated() {
        return isValidated;
    }

    public boolean isValidated() {
        // Only the value 1 counts as validated; 0 or any other value gives false.
        return isValidated == 1;
    }

    public void setIsValidated(int isValidated) {
        this.isValidated = isValidated;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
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

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }

    public List<Award> getAwards() {
        // A new list is built on each call, so changing it does not touch badges.
        List<Award> awards = new ArrayList<>();

        // Null badges yield an empty list; otherwise the list gets one entry per badge, in order,
        // holding whatever getAward returns, including null.
        if (badges != null)
            for (Badge badge : badges)
                awards.add(badge.getAward());

        return awards;
    }

    public void setBadges(final ArrayList<Badge> badges) {
        this.badges = badges;
    }

    public UserMembership() {
    }

    // PickerData interface methods

    @Override
    public String getDisplayText() {
        // The picker shows the member's full name, not the title shown on detail screens.
        return this.getUserFullName();
    }

    //
    // UserDetails interface methods
    //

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
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // The write order is the parcel format, and the constructor must read each field back in
        // this same sequence with the same type.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.userFullName);
        dest.writeString(this.description);
        dest.writeString(this.position);
        dest.writeString(this.picture);
        // Nullable Long ids go through writeValue so that null survives the round trip.
        dest.writeValue(this.interestId);
        dest.writeInt(this.isActive);
        dest.writeInt(this.isValidated);
        dest.writeInt(this.visibility);
        dest.writeValue(this.groupId);
        dest.writeValue(this.pageId);
        dest.writeString(this.pageName);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeParcelable(this.page, flags);
        dest.writeParcelable(this.interest, flags);
        // A null badges list is written as a marker and restored as null by createTypedArrayList.
        dest.writeTypedList(this.badges);
    }

    public static final Creator<UserMembership> CREATOR = new Creator<UserMembership>() {
        @Override
        public UserMembership createFromParcel (Parcel source) {
            return new UserMembership(source);
        }

        @Override
        public UserMembership[] newArray (int size) {
            return new UserMembership[size];
        }
    };

    // Mirrors writeToParcel; changing one side without the other shifts every later read.
    protected UserMembership (Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.userFullName = in.readString();
        this.description = in.readString();
        this.position = in.readString();
        this.picture = in.readString();
        this.interestId = (Long) in.readValue(Long.class.getClassLoader());
        this.isActive = in.readInt();
        this.isValidated = in.readInt();
        this.visibility = in.readInt();
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.pageId = (Long) in.readValue(Long.class.getClassLoader());
        this.pageName = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.interest = in.readParcelable(Interest.class.getClassLoader());
        // Rebuilt through Badge.CREATOR into an ArrayList, which matches the field's declared
        // type.
        this.badges = in.createTypedArrayList(Badge.CREATOR);
    }
}
