/*
 * A job title from the server, or one built from typed text through setName. It is shown by a
 * Picker through its name and passed between components as a Parcelable.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A job title. One typed in by the user has only a name and id 0.
 */
public class JobTitle implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Returns 0 for a title built from text, since only deserialization sets the id.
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

    public JobTitle() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id and then name, and the Parcel constructor reads in the same order. An
        // unset id parcels as 0.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected JobTitle(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<JobTitle> CREATOR = new Creator<JobTitle>() {
        @Override
        public JobTitle createFromParcel(Parcel in) {
            return new JobTitle(in);
        }

        @Override
        public JobTitle[] newArray(int size) {
            return new JobTitle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
