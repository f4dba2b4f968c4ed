/*
 * Holds one writing type, an id and a name, filled by Gson from the exposed JSON fields and shown
 * in a picker by its name; it can also be written to a Parcel and rebuilt from one so it can pass
 * between Android components.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A type of publication, as listed by the writing type picker.
 */
public class WritingType implements Parcelable, Picker.PickerData {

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

    public WritingType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, id then name, must match the reads in the Parcel constructor, because a
        // Parcel holds values by position only.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected WritingType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<WritingType> CREATOR = new Creator<WritingType>() {
        @Override
        public WritingType createFromParcel(Parcel in) {
            return new WritingType(in);
        }

        @Override
        public WritingType[] newArray(int size) {
            return new WritingType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
