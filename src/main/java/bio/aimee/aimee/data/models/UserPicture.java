/*
 * Holds one user picture record. Gson fills it from the JSON keys named in the SerializedName
 * annotations, and it is passed between Android components as a Parcelable. Parcel data is read
 * back by position, so writeToParcel and the Parcel constructor must handle the six fields in the
 * same order. CREATOR is the entry point Android calls to rebuild instances and arrays.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPicture implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("user_id")
    @Expose
    private long userId;

    @SerializedName("picturename")
    @Expose
    private String pictureName;

    /**
     * Kept as an int, not a boolean, to match the JSON field; the code gives no meaning to
     * particular values, and the same holds for isCoverPic and isActive.
     */
    @SerializedName("isprofilepic")
    @Expose
    private int isProfilePic;

    @SerializedName("iscoverpic")
    @Expose
    private int isCoverPic;

    @SerializedName("isactive")
    @Expose
    private int isActive;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public int getIsProfilePic() {
        return isProfilePic;
    }

    public void setIsProfilePic(int isProfilePic) {
        this.isProfilePic = isProfilePic;
    }

    public int getIsCoverPic() {
        return isCoverPic;
    }

    public void setIsCoverPic(int isCoverPic) {
        this.isCoverPic = isCoverPic;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, userId, pictureName, then the three int flags. A new
        // field must go at the same position in the Parcel constructor, or every later read is
        // shifted.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.pictureName);
        dest.writeInt(this.isProfilePic);
        dest.writeInt(this.isCoverPic);
        dest.writeInt(this.isActive);
    }

    public UserPicture() {
    }

    protected UserPicture(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.pictureName = in.readString();
        this.isProfilePic = in.readInt();
        this.isCoverPic = in.readInt();
        this.isActive = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<UserPicture> CREATOR = new Creator<UserPicture>() {
        @Override
        public UserPicture createFromParcel(Parcel source) {
            return new UserPicture(source);
        }

        @Override
        public UserPicture[] newArray(int size) {
            return new UserPicture[size];
        }
    };
}
