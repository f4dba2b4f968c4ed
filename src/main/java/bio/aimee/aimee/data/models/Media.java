package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stored picture or video of an entry or post. For a picture fileName is the image URL; for a
 * video it is the video URL and thumbnail its preview image. thumb is a small image for lists.
 */
public class Media implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("filename")
    private String fileName;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * 1 for a picture, 2 for a video, as FileTypesBody sends them.
     */
    @Expose
    @SerializedName("filetype_id")
    private int fileTypeId;

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public Media() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fileName);
        dest.writeString(thumb);
        dest.writeString(thumbnail);
        dest.writeInt(fileTypeId);
    }

    protected Media(Parcel in) {
        id = in.readLong();
        fileName = in.readString();
        thumb = in.readString();
        thumbnail = in.readString();
        fileTypeId = in.readInt();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
