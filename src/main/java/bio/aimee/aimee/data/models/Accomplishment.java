package bio.aimee.aimee.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An onboarding question about one bio section. section is sent back with the answer.
 */
public class Accomplishment {

    @Expose
    @SerializedName("section")
    private String section;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
