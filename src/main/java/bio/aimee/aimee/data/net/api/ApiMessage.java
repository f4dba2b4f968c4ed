package bio.aimee.aimee.data.net.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply that carries only a message for the user, e.g. after following a page.
 */
public class ApiMessage extends ApiResponse {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
