/*
 * Holds the list of awards that Gson reads from the "allawards" JSON key, and carries that list
 * through a Parcel so it can pass between Android components.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO representing a page Awards
 */
public class PageAwards implements Parcelable {
    /**
     * Model data
     */
    private

    @Expose
    @SerializedName("allawards")
    List<Award> awards;

    public List<Award> getAwards() {
        return awards;
    }

    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }



    /**
     * Supporting methods
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(awards);
    }

    public PageAwards() {
    }

    protected PageAwards(final Parcel in) {
        // Reads back what writeToParcel wrote. A list written as null comes back as null, so
        // getAwards may return null after a round trip, just as it does before Gson fills it.
        awards = in.createTypedArrayList(Award.CREATOR);
    }

    public static final Creator<PageAwards> CREATOR = new Creator<PageAwards>() {
        public PageAwards createFromParcel(Parcel source) {
            return new PageAwards(source);
        }

        public PageAwards[] newArray(int size) {
            return new PageAwards[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
