/*
 * Holds one Award that Gson fills from the "award" key, and passes it between Android components
 * as a Parcelable. The award is written as a nested Parcelable, so Award must itself implement
 * Parcelable.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A badge of a membership: a page award given to the member, sent under "award".
 */
public class Badge implements Parcelable {

    @Expose
    @SerializedName("award")
    private Award award;

    public Award getAward() {
        return award;
    }

    public Badge() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class before the content. This lets a null award come back
        // as null, and the reader in the Parcel constructor needs Award's class loader to rebuild
        // it.
        dest.writeParcelable(award, flags);
    }

    protected Badge(Parcel in) {
        award = in.readParcelable(Award.class.getClassLoader());
    }

    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
