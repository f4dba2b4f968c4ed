package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the news feed (or the dailee strip): rows of one or two items. lastDate is sent
 * back as "lastdate" to get the next page; it is empty when there is no more.
 */
public class NewsFeed implements Parcelable {

    @Expose
    @SerializedName("data")
    private ArrayList<NewsRow> data;

    @Expose
    @SerializedName("lastdate")
    private String lastDate;

    public ArrayList<NewsRow> getData() {
        return data;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public NewsFeed() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeString(lastDate);
    }

    protected NewsFeed(Parcel in) {
        data = in.createTypedArrayList(NewsRow.CREATOR);
        lastDate = in.readString();
    }

    public static final Creator<NewsFeed> CREATOR = new Creator<NewsFeed>() {
        @Override
        public NewsFeed createFromParcel(Parcel in) {
            return new NewsFeed(in);
        }

        @Override
        public NewsFeed[] newArray(int size) {
            return new NewsFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
