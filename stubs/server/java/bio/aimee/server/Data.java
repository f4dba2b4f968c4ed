/*
 * Part of the stand-in API server (see StubServer): the reference lists it serves, read from the
 * JSON files of its data folder (stubs/server/data).
 */
package bio.aimee.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Data {
    static final Gson READER = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final File mDir;

    Data(File dir) {
        mDir = dir;
    }

    /** The rows of data/NAME.json, a JSON array of objects. */
    List<Map<String, Object>> list(String name) {
        try {
            String json = new String(Files.readAllBytes(new File(mDir, name + ".json").toPath()), StandardCharsets.UTF_8);
            return READER.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("Missing server data file " + name + ".json", e);
        }
    }

    Map<String, Object> byId(String name, Object id) {
        if (id == null) return null;
        for (Map<String, Object> row : list(name)) {
            if (String.valueOf(row.get("id")).equals(String.valueOf(id))) return row;
        }
        return null;
    }

    /** Rows whose name contains the text, ignoring case. */
    static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String key, String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Object value = row.get(key);
            if (text == null || (value != null && value.toString().toLowerCase().contains(text.toLowerCase()))) {
                out.add(row);
            }
        }
        return out;
    }
}
