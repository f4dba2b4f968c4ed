/*
 * A row of news items that is itself a list, so items are added and read through the ArrayList
 * methods, and the row passes through a Parcel as a typed list of NewsItem.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Wrapper of row layouts containing item1 and optional item2
 */
public class NewsRow extends ArrayList<NewsItem> implements Parcelable {
    /**
     * Both size checks are false for an empty row or for one holding more than two items.
     */
    public boolean isSingle() {
        return this.size() == 1;
    }

    public boolean isDouble() {
        return this.size() == 2;
    }


    public NewsRow() {
    }


    /**
     * Supporting methods
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(NewsRow.this);
    }

    protected NewsRow(Parcel in) {
        in.readTypedList(NewsRow.this, NewsItem.CREATOR);
    }

    public static final Parcelable.Creator<NewsRow> CREATOR = new Parcelable.Creator<NewsRow>() {
        @Override
        public NewsRow createFromParcel(Parcel source) {
            return new NewsRow(source);
        }

        @Override
        public NewsRow[] newArray(int size) {
            return new NewsRow[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
