/*
 * Holds a user account type as Gson reads it, labels it in the sign-up picker by name, and parcels
 * its int id and then its name. The Parcel constructor reads them back in that order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type of a user account, sent with the user under "usertype" and picked at sign-up.
 */
public class UserType implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The name has no getter of its own and is reached through getDisplayText.
     */
    public int getId() {
        return id;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public UserType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as an int because the field is an int. The constructor's readInt must match it.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected UserType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<UserType> CREATOR = new Creator<UserType>() {
        @Override
        public UserType createFromParcel(Parcel in) {
            return new UserType(in);
        }

        @Override
        public UserType[] newArray(int size) {
            return new UserType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
