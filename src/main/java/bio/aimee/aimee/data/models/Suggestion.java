/*
 * Holds one news-feed suggestion as Gson reads it and parcels its five fields. typeId decides what
 * id refers to, and nothing here checks for values other than the two listed. writeToParcel and
 * the Parcel constructor share one order: id, typeId, title, secondSubtitle, image.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user (type 1) or page (type 5) suggested in the news feed. id is the user's or page's id.
 */
public class Suggestion implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    /**
     * Kept as the raw int, so a value other than 1 or 5 is stored and parceled unchanged.
     */
    @Expose
    @SerializedName("type_id")
    private int typeId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("secondsubtitle")
    private String secondSubtitle;

    @Expose
    @SerializedName("image")
    private String image;

    public long getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondSubtitle() {
        return secondSubtitle;
    }

    public String getImage() {
        return image;
    }

    public Suggestion() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes as a long and typeId as an int. Swapping their read calls in the constructor
        // would misread every string after them.
        dest.writeLong(id);
        dest.writeInt(typeId);
        dest.writeString(title);
        dest.writeString(secondSubtitle);
        dest.writeString(image);
    }

    protected Suggestion(Parcel in) {
        id = in.readLong();
        typeId = in.readInt();
        title = in.readString();
        secondSubtitle = in.readString();
        image = in.readString();
    }

    public static final Creator<Suggestion> CREATOR = new Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel in) {
            return new Suggestion(in);
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
