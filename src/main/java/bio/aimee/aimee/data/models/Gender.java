/*
 * A gender from the server, shown in a Picker by name and passed between components as a
 * Parcelable. Gson fills the id and name, and no setter changes them afterwards.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gender, as listed by the gender picker.
 */
public class Gender implements Parcelable, Picker.PickerData {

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

    public Gender() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional. The constructor reads id and then name, matching this
        // order.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected Gender(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Gender> CREATOR = new Creator<Gender>() {
        @Override
        public Gender createFromParcel(Parcel in) {
            return new Gender(in);
        }

        @Override
        public Gender[] newArray(int size) {
            return new Gender[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
