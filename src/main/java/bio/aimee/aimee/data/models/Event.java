/*
 * An event of a page, filled by Gson from the key on each field and passed between components as a
 * Parcelable. The fields are read-only here, and the dates stay as server strings. getFromToDates
 * hands both raw dates to UiHelper to format them for lists, so any parsing happens there.
 * writeToParcel and the Parcel constructor list the ten fields in one fixed order that both must
 * keep.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.helpers.UiHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event of a page. Dates are server strings ("yyyy-MM-dd HH:mm:ss"); recurrence holds the name
 * of a Recurrence, or nothing for a one-off event.
 */
public class Event implements Parcelable {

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
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("picture")
    private String picture;

    @Expose
    @SerializedName("fromdate")
    private String fromDate;

    @Expose
    @SerializedName("todate")
    private String toDate;

    @Expose
    @SerializedName("recurrence")
    private String recurrence;

    /**
     * The event's type as a numeric id; 0 when the key is absent.
     */
    @Expose
    @SerializedName("pageeventtype_id")
    private int pageEventTypeId;

    public long getId() {
        return id;
    }

    public long getPageId() {
        return pageId;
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

    public String getPicture() {
        return picture;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    /**
     * The date range as shown in lists, with the same "MMM dd, yyyy" pattern as bio entries.
     */
    public String getFromToDates() {
        // The third argument is the output pattern. The raw fromDate and toDate strings are passed
        // unchanged, and either may be null if the server left it out.
        return UiHelper.getUserDataFromToDates(fromDate, toDate, "MMM dd, yyyy");
    }

    public String getRecurrence() {
        return recurrence;
    }

    public int getPageEventTypeId() {
        return pageEventTypeId;
    }

    public Event() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten values in a fixed order: two longs (id, pageId), seven strings (name through
        // recurrence), then one int. The Parcel constructor must read them in exactly this
        // sequence, since a mismatch would shift every later field.
        dest.writeLong(id);
        dest.writeLong(pageId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(picture);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(recurrence);
        dest.writeInt(pageEventTypeId);
    }

    /**
     * Mirrors writeToParcel step for step. Change both together.
     */
    protected Event(Parcel in) {
        id = in.readLong();
        pageId = in.readLong();
        name = in.readString();
        description = in.readString();
        location = in.readString();
        picture = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        recurrence = in.readString();
        pageEventTypeId = in.readInt();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
