/*
 * Holds a country as Gson reads it and passes it between components as a Parcelable. A Picker
 * shows it by name through getDisplayText, while the short code and phone code are kept for other
 * lookups. The id is boxed and parceled with writeValue and readValue, which keeps a missing id
 * null instead of turning it into 0.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country with its short code (e.g. "us", used to narrow place searches) and its dialling code
 * without the "+" (e.g. "1").
 */
public class Country implements Parcelable, Picker.PickerData {

    /**
     * Boxed, so a missing id stays null, as updateUser expects for "no country".
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("shortname")
    private String shortName;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phonecode")
    private String phoneCode;

    /**
     * Returns null when the server omitted the id, so check before unboxing.
     */
    public Long getNullableId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public Country() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order id, shortName, name, phoneCode. The Parcel
        // constructor must read them in exactly this order, or values shift into the wrong fields.
        dest.writeValue(id);
        dest.writeString(shortName);
        dest.writeString(name);
        dest.writeString(phoneCode);
    }

    protected Country(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        shortName = in.readString();
        name = in.readString();
        phoneCode = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
