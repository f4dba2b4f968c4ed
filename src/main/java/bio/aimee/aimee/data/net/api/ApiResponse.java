/*
 * Base for API reply models, with helpers that render an object as its class name followed by JSON
 * of only its @Expose fields.
 */
package bio.aimee.aimee.data.net.api;

import com.google.gson.GsonBuilder;

public class ApiResponse {

    public ApiResponse() {}

    public String toJson() {
        return getClass().getSimpleName() + " " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    public static <T> String json(T object) {
        return object.getClass().getSimpleName() + " " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(object);
    }
}
