/*
 * A type of education from the server, listed in a Picker by its name and passed between
 * components as a Parcelable. Gson fills the id and name from the "id" and "name" keys, and
 * nothing here changes them afterwards. A missing id stays 0.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A type of education, as listed by the education type picker.
 */
public class EducationType implements Parcelable, Picker.PickerData {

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

    public EducationType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id and then name, and the Parcel constructor reads them in the same order. Any
        // new field must be added at the same position in both.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected EducationType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<EducationType> CREATOR = new Creator<EducationType>() {
        @Override
        public EducationType createFromParcel(Parcel in) {
            return new EducationType(in);
        }

        @Override
        public EducationType[] newArray(int size) {
            return new EducationType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
