/*
 * Gson fills the award from JSON, including its nested AwardType. childView stays the raw integer
 * the server sent and is read as a flag through isChildViewEnabled. Parceling writes the six
 * fields in declaration order, the type last through its own Parcelable code, and the Parcel
 * constructor reads them back in that order.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An award or badge that a page gives. childView is sent back as the "childView" part by
 * EditPageAwardFragment; 1 means it is enabled.
 */
public class Award implements Parcelable, Picker.PickerData {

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

    /**
     * Kept as the raw integer, not a boolean, so the value can be sent back unchanged.
     */
    @Expose
    @SerializedName("childView")
    private int childView;

    @Expose
    @SerializedName("type")
    private AwardType type;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Only exactly 1 counts; 0, 2 or a missing field (which Gson leaves at 0) all read as
     * disabled.
     */
    public boolean isChildViewEnabled() {
        return childView == 1;
    }

    public AwardType getType() {
        return type;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    /**
     * No-argument constructor for Gson.
     */
    public Award() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(picture);
        dest.writeInt(childView);
        // The nested type is written last; a null type reads back as null.
        dest.writeParcelable(type, flags);
    }

    /**
     * Reads follow writeToParcel's order: long id, three strings, the int flag, then the type with
     * AwardType's class loader.
     */
    protected Award(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        picture = in.readString();
        childView = in.readInt();
        type = in.readParcelable(AwardType.class.getClassLoader());
    }

    public static final Creator<Award> CREATOR = new Creator<Award>() {
        @Override
        public Award createFromParcel(Parcel in) {
            return new Award(in);
        }

        @Override
        public Award[] newArray(int size) {
            return new Award[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
