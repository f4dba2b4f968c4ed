/*
 * Holds a message, a sharing flag sent as the JSON integer "isShared", and a URL name, and can be
 * written into a Parcel. The flag stays an int, so Gson and the Parcel handle it as is, and the
 * boolean accessors convert it.
 */
package bio.aimee.aimee.data.net.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareBioResponse implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("isShared")
    @Expose
    private int isShareable;

    @SerializedName("urlname")
    @Expose
    private String urlName;

    public boolean isShareable() {
        // Only exactly 1 counts as shared; 0, 2 or any other value reads as false.
        return isShareable == 1;
    }

    public void setShareable(boolean shareable) {
        // Stores true as 1 and false as 0, so a boolean round trip keeps its value.
        this.isShareable = shareable ? 1 : 0;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // The raw int is written between the two strings; the Parcel constructor reads message,
        // flag and URL name in this same order.
        dest.writeInt(this.isShareable);
        dest.writeString(this.urlName);
    }

    public ShareBioResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ShareBioResponse(Parcel in) {
        this.message = in.readString();
        this.isShareable = in.readInt();
        this.urlName = in.readString();
    }

    public static final Parcelable.Creator<ShareBioResponse> CREATOR = new Parcelable.Creator<ShareBioResponse>() {
        @Override
        public ShareBioResponse createFromParcel(Parcel source) {
            return new ShareBioResponse(source);
        }

        @Override
        public ShareBioResponse[] newArray(int size) {
            return new ShareBioResponse[size];
        }
    };
}
