/*
 * Holds a single organization name that Gson fills from the "name" key and that Android parcels as
 * one string. The Parcel constructor and writeToParcel each move only name, so a field added to
 * one needs the same position in the other.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The organization named on an award, employment, writing or volunteering entry.
 */
public class Organization implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public Organization() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is written as a null string and is read back as null.
        dest.writeString(name);
    }

    protected Organization(Parcel in) {
        name = in.readString();
    }

    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
