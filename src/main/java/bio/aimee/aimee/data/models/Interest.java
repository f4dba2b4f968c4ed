package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An interest and its category. One typed in by the user has only a name and id 0, and is sent
 * by name (see SetInterestsBody).
 */
public class Interest implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("category")
    private InterestCategory category;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InterestCategory getCategory() {
        return category;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public Interest() {
    }

    /**
     * The same listed interest (same id), as EditInterestFragment.submit needs to drop the edited
     * one from the user's list when both came in parcels. Typed ones (id 0) equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Interest && id != 0 && ((Interest) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelable(category, flags);
    }

    protected Interest(Parcel in) {
        id = in.readLong();
        name = in.readString();
        category = in.readParcelable(InterestCategory.class.getClassLoader());
    }

    public static final Creator<Interest> CREATOR = new Creator<Interest>() {
        @Override
        public Interest createFromParcel(Parcel in) {
            return new Interest(in);
        }

        @Override
        public Interest[] newArray(int size) {
            return new Interest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
