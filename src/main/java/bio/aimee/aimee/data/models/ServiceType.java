/*
 * Holds a community service type as Gson reads it, labels it in the picker by name, and parcels
 * its int id and then its name. The Parcel constructor reads them back in the same order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A type of community service, as listed by the volunteering type picker.
 */
public class ServiceType implements Parcelable, Picker.PickerData {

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

    public ServiceType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is an int here, unlike the long ids of pages and awards, so it is written with
        // writeInt and must be read with readInt.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected ServiceType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<ServiceType> CREATOR = new Creator<ServiceType>() {
        @Override
        public ServiceType createFromParcel(Parcel in) {
            return new ServiceType(in);
        }

        @Override
        public ServiceType[] newArray(int size) {
            return new ServiceType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
