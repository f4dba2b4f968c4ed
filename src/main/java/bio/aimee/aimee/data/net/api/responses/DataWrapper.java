package bio.aimee.aimee.data.net.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply whose content comes under "data".
 */
public class DataWrapper<T> {

    @SerializedName("data")
    @Expose
    private T data;

    public T getData() {
        return data;
    }
}
