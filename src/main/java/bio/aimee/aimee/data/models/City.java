/*
 * Describes a city as Gson reads it from the server and passes it between Android components as a
 * Parcelable. A Picker shows it through getDisplayText, which is the plain name. The nested
 * Country is parceled as its own Parcelable, so a City parcel carries the country's fields as
 * well.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city and the country it lies in.
 */
public class City implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("country")
    private Country country;

    /**
     * The id is a boxed Long, so this returns null when the server sent no id. Callers must not
     * unbox it without a null check.
     */
    public Long getNullableId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Country getCountry() {
        return country;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public City() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the trip. readValue in
        // the Parcel constructor mirrors it, and the three writes must stay in the same order as
        // the three reads.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeParcelable(country, flags);
    }

    protected City(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        country = in.readParcelable(Country.class.getClassLoader());
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
