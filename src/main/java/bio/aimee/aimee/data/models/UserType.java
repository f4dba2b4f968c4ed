package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The type of a user account, sent with the user under "usertype". No screen reads its fields, so
 * nothing is kept or parceled.
 */
public class UserType implements Parcelable {

    public UserType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserType(Parcel in) {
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
