package bio.aimee.aimee.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A school, found by name or typed in by the user.
 */
public class School {

    @Expose
    @SerializedName("name")
    private String name;

    public String getDisplayText() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public School() {
    }
}
