/*
 * Gson fills id and name from the server's JSON, and the Parcelable methods let an instance travel
 * inside an Intent or Bundle. writeToParcel writes id and then name, and the Parcel constructor
 * reads them back in that same order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A type of user activity, as listed by the activity type picker.
 */
public class ActivityType implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    /**
     * No-argument constructor, which Gson calls before setting the fields.
     */
    public ActivityType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Reads must keep the order of writeToParcel, int before string, or the values come back mixed
     * up.
     */
    protected ActivityType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<ActivityType> CREATOR = new Creator<ActivityType>() {
        @Override
        public ActivityType createFromParcel(Parcel in) {
            return new ActivityType(in);
        }

        @Override
        public ActivityType[] newArray(int size) {
            return new ActivityType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
