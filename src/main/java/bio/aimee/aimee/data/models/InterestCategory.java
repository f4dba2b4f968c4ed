/*
 * An interest category as Gson reads it, shown by a Picker through its name and passed between
 * components as a Parcelable together with its list of Interest objects. The list is parceled as a
 * typed list and rebuilt through Interest.CREATOR. Each interest therefore carries its own nested
 * category in the same parcel.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of interests. getInterestCategories sends each with its interests, while the
 * category nested in an Interest usually has none.
 */
public class InterestCategory implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Null when the JSON has no "interests" key, as can happen for a category nested in an
     * Interest.
     */
    @Expose
    @SerializedName("interests")
    private List<Interest> interests;

    public long getId() {
        return id;
    }

    public List<Interest> getInterests() {
        return interests;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public InterestCategory() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // writeTypedList marks a null list, so createTypedArrayList in the Parcel constructor
        // gives back null rather than an empty list. Callers of getInterests must handle both null
        // and empty.
        dest.writeTypedList(interests);
    }

    protected InterestCategory(Parcel in) {
        id = in.readLong();
        name = in.readString();
        interests = in.createTypedArrayList(Interest.CREATOR);
    }

    public static final Creator<InterestCategory> CREATOR = new Creator<InterestCategory>() {
        @Override
        public InterestCategory createFromParcel(Parcel in) {
            return new InterestCategory(in);
        }

        @Override
        public InterestCategory[] newArray(int size) {
            return new InterestCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
