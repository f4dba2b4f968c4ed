/*
 * Reply carrying a numeric success flag that isSuccess reads as true only when it equals 1.
 */
package bio.aimee.aimee.data.net.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiSuccess extends ApiResponse {

    @SerializedName("success")
    @Expose
    private int success;

    public boolean isSuccess() {
        // A missing field stays 0, giving false.
        return success == 1;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
