/*
 * Holds the country list from a response whose "countries" key wraps the array, and makes it
 * Parcelable so the list can travel in Intents or Bundles.
 */
package bio.aimee.aimee.data.net.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.models.Country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountriesWrapper implements Parcelable {

    @SerializedName("countries")
    @Expose
    private List<Country> countries = null;

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only state, so it alone is written; a null list is restored as null.
        dest.writeTypedList(this.countries);
    }

    public CountriesWrapper() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CountriesWrapper(Parcel in) {
        // Rebuilds each element with Country.CREATOR, so Country has to be Parcelable as well.
        this.countries = in.createTypedArrayList(Country.CREATOR);
    }

    public static final Parcelable.Creator<CountriesWrapper> CREATOR = new Parcelable.Creator<CountriesWrapper>() {
        @Override
        public CountriesWrapper createFromParcel(Parcel source) {
            return new CountriesWrapper(source);
        }

        @Override
        public CountriesWrapper[] newArray(int size) {
            return new CountriesWrapper[size];
        }
    };
}
