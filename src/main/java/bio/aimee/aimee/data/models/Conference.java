package bio.aimee.aimee.data.models;

import bio.aimee.aimee.composites.Picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A conference name offered by the course picker. One typed in by the user has only a name.
 */
public class Conference implements Picker.PickerData {

    @Expose
    @SerializedName("name")
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public Conference() {
    }
}
