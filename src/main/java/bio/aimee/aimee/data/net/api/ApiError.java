package bio.aimee.aimee.data.net.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a failed call; ApiCallback shows its error text.
 */
public class ApiError {

    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }
}
