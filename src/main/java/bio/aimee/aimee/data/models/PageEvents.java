/*
 * Holds the list of events that Gson reads from the "all_events" JSON key, and carries it through
 * a Parcel as a typed list of Event.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO representing a page events
 */
public class PageEvents implements Parcelable {
    /**
     * Model data
     */
    private

    @Expose
    @SerializedName("all_events")
    List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }



    /**
     * Supporting methods
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(events);
    }

    public PageEvents() {
    }

    protected PageEvents(final Parcel in) {
        // A list written as null is read back as null.
        events = in.createTypedArrayList(Event.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<PageEvents> CREATOR = new Creator<PageEvents>() {
        public PageEvents createFromParcel(Parcel source) {
            return new PageEvents(source);
        }

        public PageEvents[] newArray(int size) {
            return new PageEvents[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
