package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reaction sent with a UserReaction under "reaction". Screens read only its reaction_id, so
 * nothing is kept or parceled.
 */
public class Reaction implements Parcelable {

    public Reaction() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Reaction(Parcel in) {
    }

    public static final Creator<Reaction> CREATOR = new Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel in) {
            return new Reaction(in);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
