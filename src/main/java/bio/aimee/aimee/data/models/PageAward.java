/*
 * Holds an award as Gson reads it, shows its name in the picker through getDisplayText, and moves
 * its four fields through a Parcel as id, name, description and picture, in that fixed order. The
 * Parcel constructor must read them back in the same order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An award a page gives, as picked for a user's award entry (UserAward keeps it under "award").
 * One typed in by the user has only a name and id 0.
 */
public class PageAward implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("picture")
    private String picture;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets the name on a blank award so that a typed-in entry has a picker label. Its id stays 0.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public PageAward() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first as a long. Reading it back with readInt would misalign the three strings
        // that follow.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(picture);
    }

    protected PageAward(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        picture = in.readString();
    }

    public static final Creator<PageAward> CREATOR = new Creator<PageAward>() {
        @Override
        public PageAward createFromParcel(Parcel in) {
            return new PageAward(in);
        }

        @Override
        public PageAward[] newArray(int size) {
            return new PageAward[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
