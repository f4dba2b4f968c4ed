/*
 * Holds one search hit as Gson fills it from five keys, read back through plain getters. Nothing
 * in it says whether id belongs to a user or a page, so the caller has to keep track of the type
 * it searched for.
 */
package bio.aimee.aimee.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search hit: a user or a page, by the type searched for.
 */
public class SearchResult {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    @Expose
    @SerializedName("secondsubtitle")
    private String secondSubtitle;

    @Expose
    @SerializedName("image")
    private String image;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSecondSubtitle() {
        return secondSubtitle;
    }

    public String getImage() {
        return image;
    }
}
