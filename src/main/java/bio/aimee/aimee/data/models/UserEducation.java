/*
 * Holds one education entry of a user. Gson fills it, it is passed between components as a
 * Parcelable, and it also serves as a picker item and as UserDetails. The linked page supplies the
 * image and title, falling back to the plain pageName when no page object came with the data; the
 * degree name serves as subtitle and picker text, and UiHelper formats the from and to dates
 * together. The UserDetails methods route to those display methods, leaving lines four and five,
 * the interest and the media list null. writeToParcel and the Parcel constructor share one fixed
 * field order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.v2.Picker;
import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserEducation extends UserData implements UserDetails, Parcelable, Picker.PickerData{

    @Expose
    @SerializedName(value = "user_id")
    private long userId;

    @Expose
    @SerializedName(value = "fromdate")
    private String fromDate;

    @Expose
    @SerializedName(value = "todate")
    private String toDate;

    @Expose
    @SerializedName(value = "isactive")
    private int isActive;

    /**
     * Raw flag from the JSON; it has no getter, only isValidated, which treats 1 as true.
     */
    @Expose
    @SerializedName(value = "isvalidated")
    private int isValidated;

    @Expose
    @SerializedName(value = "fieldname")
    private String fieldName;

    @Expose
    @SerializedName(value = "gradename")
    private String gradeName;

    @Expose
    @SerializedName(value = "degreename")
    private String degreeName;

    @Expose
    @SerializedName(value = "description")
    private String description;

    /**
     * Nullable id of the linked page, parcelled with writeValue so null survives; the nested page
     * object is stored separately.
     */
    @Expose
    @SerializedName(value = "page_id")
    private Long pageId;

    @Expose
    @SerializedName(value = "pagename")
    private String pageName;

    @Expose
    @SerializedName(value = "educationtype_id")
    private int educationTypeId;

    /**
     * Boxed Integer so a missing section stays null; UserAward uses Long for the same key and
     * UserDailee a primitive int.
     */
    @Expose
    @SerializedName(value = "section_id")
    private Integer  sectionId;

    @Expose
    @SerializedName(value = "visibility")
    private int visibility;

    @Expose
    @SerializedName(value = "display")
    private int display;

    @Expose
    @SerializedName(value = "id")
    private long id;

    @Expose
    @SerializedName(value = "page")
    private Page page;

    @Expose
    @SerializedName(value = "educationtype")
    private EducationType type;

    @Override
    public String getImage() {
        // Only the page logo is used; with no page object the image is null even when pageName is
        // set.
        return page != null ? page.getLogo() : null;
    }

    @Override
    public String getTitle() {
        // The page name wins when a page object exists, e.g. a page named A with pageName B gives
        // A; otherwise pageName is used, which may be null.
        return page != null ? page.getName() : pageName;
    }

    @Override
    public String getSubtitle() {
        return degreeName;
    }

    @Override
    public String getSubSubtitle() {
        // Both dates and the shared pattern go to UiHelper, which builds the range text.
        return UiHelper.getUserDataFromToDates(fromDate, toDate, DISPLAY_DATE_FORMAT);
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

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public boolean isValidated() {
        // Any value other than 1, including 0 and the default when the key is absent, reads as not
        // validated.
        return (isValidated == 1);
    }

    public void setIsValidated(int isValidated) {
        this.isValidated = isValidated;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getEducationTypeId() {
        return educationTypeId;
    }

    public void setEducationTypeId(int educationTypeId) {
        this.educationTypeId = educationTypeId;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public EducationType getType() {
        return type;
    }

    public void setType(EducationType type) {
        this.type = type;
    }

    public UserEducation() {
    }

    //region PickerData

    @Override
    public String getDisplayText() {
        // Picker text is the degree name, the same value as getSubtitle, not the school title.
        return degreeName;
    }

    //endregion

    @Override
    public String getScreenTitle() {
        // The screen title repeats the entry title, unlike UserAward, which uses the organization
        // name.
        return getTitle();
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
    public Interest getDisplayInterest() {
        return null;
    }

    @Override
    public String getDisplayDesc() {
        return getDescription();
    }

    @Override
    public List<Media> getMediaList() {
        // Education entries keep no media, so this list is always null.
        return null;
    }

    /**
     * Android rebuilds instances through this creator, which hands the parcel to the protected
     * constructor.
     */
    public static final Parcelable.Creator<UserEducation> CREATOR = new Parcelable.Creator<UserEducation>() { @Override
    public UserEducation createFromParcel(Parcel source) {return new UserEducation(source);} @Override
    public UserEducation[] newArray(int size) {return new UserEducation[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the constructor exactly; the boxed pageId and sectionId use
        // writeValue, and the page and type objects use writeParcelable.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeInt(this.isActive);
        dest.writeInt(this.isValidated);
        dest.writeString(this.fieldName);
        dest.writeString(this.gradeName);
        dest.writeString(this.degreeName);
        dest.writeString(this.description);
        dest.writeValue(this.pageId);
        dest.writeString(this.pageName);
        dest.writeInt(this.educationTypeId);
        dest.writeValue(this.sectionId);
        dest.writeInt(this.visibility);
        dest.writeInt(this.display);
        dest.writeParcelable(this.page, flags);
        dest.writeParcelable(this.type, flags);
    }

    protected UserEducation(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.isActive = in.readInt();
        this.isValidated = in.readInt();
        this.fieldName = in.readString();
        this.gradeName = in.readString();
        this.degreeName = in.readString();
        this.description = in.readString();
        this.pageId = (Long) in.readValue(Long.class.getClassLoader());
        this.pageName = in.readString();
        this.educationTypeId = in.readInt();
        // The cast to Integer matches the writeValue of the Integer sectionId; casting the result
        // to Long would throw a ClassCastException.
        this.sectionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.visibility = in.readInt();
        this.display = in.readInt();
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.type = in.readParcelable(EducationType.class.getClassLoader());
    }
}
