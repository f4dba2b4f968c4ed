/*
 * Gson fills id and name, and Parcelable lets the type be passed on its own or nested inside an
 * Award through writeParcelable. The integer id is written before the name, and the Parcel
 * constructor reads both back in that order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A type of award, as listed by the award type pickers.
 */
public class AwardType implements Parcelable, Picker.PickerData {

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

    /**
     * The picker shows the name as the row's text.
     */
    @Override
    public String getDisplayText() {
        return name;
    }

    /**
     * No-argument constructor for Gson.
     */
    public AwardType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Must mirror writeToParcel, int id first and then the name.
     */
    protected AwardType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Used when Award's Parcel constructor reads its nested type and when an AwardType is
     * unparceled directly.
     */
    public static final Creator<AwardType> CREATOR = new Creator<AwardType>() {
        @Override
        public AwardType createFromParcel(Parcel in) {
            return new AwardType(in);
        }

        @Override
        public AwardType[] newArray(int size) {
            return new AwardType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
