/*
 * A course or course type from the server, shown by a Picker through its name and passed between
 * components as a Parcelable. setName lets a caller build an entry from free text. In that case id
 * keeps its default of 0.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A course or course type. Type 1 is a course and 2 a conference (EditConferenceFragment). One
 * typed in by the user has only a name and id 0.
 */
public class CourseInfo implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Returns 0 when no id was deserialized, as for an entry built from typed text.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public CourseInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a primitive int, so an unset id parcels as 0. The reads must mirror this
        // id-then-name order.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected CourseInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
