/*
 * A read-only employment type that Gson fills from the "id" and "name" keys. The Picker shows the
 * name through getDisplayText, and Parcelable lets an instance be handed between components. If
 * the id is absent from the JSON, the primitive stays at 0.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A type of employment, as listed by the employment type picker.
 */
public class EmploymentType implements Parcelable, Picker.PickerData {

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

    public EmploymentType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id and then name. Keep both methods in the same order,
        // because Parcel stores values by position, not by key.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected EmploymentType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<EmploymentType> CREATOR = new Creator<EmploymentType>() {
        @Override
        public EmploymentType createFromParcel(Parcel in) {
            return new EmploymentType(in);
        }

        @Override
        public EmploymentType[] newArray(int size) {
            return new EmploymentType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
