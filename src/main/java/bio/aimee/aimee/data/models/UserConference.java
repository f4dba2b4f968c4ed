/*
 * Models one course, conference or training entry of a profile, read by Gson and parceled between
 * components. getImage, getTitle, getSubtitle and getSubSubtitle build the list row. The
 * UserDetails methods reuse them for the display lines and add location, interest, description and
 * the media list. writeToParcel and the Parcel constructor share one fixed order of ten fields.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.interfaces.UserDetails;
import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A course, conference or training of a user's profile (type 1 course, 2 conference, others
 * trainings). Like a writing entry it has a single date.
 */
public class UserConference extends UserData implements UserDetails, Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * Kept as server text and formatted only when shown, in getSubSubtitle.
     */
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * Name typed for the organizer when no page is linked. getSubtitle falls back to it only when
     * page is null.
     */
    @Expose
    @SerializedName("pagename")
    private String pageName;

    @Expose
    @SerializedName("page")
    private Page page;

    @Expose
    @SerializedName("interest")
    private Interest interest;

    @Expose
    @SerializedName("type")
    private CourseInfo type;

    @Expose
    @SerializedName("medias")
    private List<Media> medias;

    @Override
    public String getImage() {
        // Empty or missing media gives null rather than an index error. With three items, only the
        // first one's thumbnail is used.
        return medias != null && medias.size() != 0 ? medias.get(0).getThumb() : null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        // A linked page wins even when its name is null. For example, a page with a null name and
        // pageName "X" gives null, not "X".
        return page != null ? page.getName() : pageName;
    }

    @Override
    public String getSubSubtitle() {
        // The single date is formatted with DISPLAY_DATE_FORMAT. There is no end date to join,
        // unlike entries with a range.
        return UiHelper.getUserDataDate(date, DISPLAY_DATE_FORMAT);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getPageName() {
        return pageName;
    }

    public Page getPage() {
        return page;
    }

    public Interest getInterest() {
        return interest;
    }

    public CourseInfo getType() {
        return type;
    }

    public UserConference() {
    }

    //region UserDetails
    @Override
    public String getScreenTitle() {
        // The detail title is the type's name, and it is null when no type was sent.
        return type != null ? type.getName() : null;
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
        return getSubtitle();
    }

    @Override
    public String getDisplayLine3() {
        // The third display line is the raw location, giving the order title, page, location,
        // date.
        return location;
    }

    @Override
    public String getDisplayLine4() {
        return getSubSubtitle();
    }

    @Override
    public String getDisplayLine5() {
        // This entry type has no fifth line.
        return null;
    }

    @Override
    public Interest getDisplayInterest() {
        return interest;
    }

    @Override
    public String getDisplayDesc() {
        return description;
    }

    @Override
    public List<Media> getMediaList() {
        return medias;
    }
    //endregion

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(date);
        dest.writeString(pageName);
        // page, interest and type are nested Parcelables, and the media list is a typed list. A
        // null value of any of them comes back null.
        dest.writeParcelable(page, flags);
        dest.writeParcelable(interest, flags);
        dest.writeParcelable(type, flags);
        dest.writeTypedList(medias);
    }

    protected UserConference(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        location = in.readString();
        date = in.readString();
        pageName = in.readString();
        // Each nested read names the class loader of the type written at that position. Reading
        // them out of order would fail to rebuild the objects.
        page = in.readParcelable(Page.class.getClassLoader());
        interest = in.readParcelable(Interest.class.getClassLoader());
        type = in.readParcelable(CourseInfo.class.getClassLoader());
        medias = in.createTypedArrayList(Media.CREATOR);
    }

    /**
     * readParcelable uses this field when another parcel nests a conference entry. Lists of
     * entries can be rebuilt with createTypedArrayList(CREATOR).
     */
    public static final Creator<UserConference> CREATOR = new Creator<UserConference>() {
        @Override
        public UserConference createFromParcel(Parcel in) {
            return new UserConference(in);
        }

        @Override
        public UserConference[] newArray(int size) {
            return new UserConference[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
