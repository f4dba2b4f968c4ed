/*
 * Part of the stand-in API server (see StubServer): one in-memory table of rows keyed by the JSON
 * names the app reads, with ids handed out in order.
 */
package bio.aimee.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Table {
    final List<Map<String, Object>> rows = new ArrayList<>();
    private long mNextId = 1;

    Map<String, Object> insert(Map<String, Object> row) {
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put("id", mNextId++);
        stored.putAll(row);
        rows.add(stored);
        return stored;
    }

    Map<String, Object> get(long id) {
        for (Map<String, Object> row : rows) {
            if (Store.id(row) == id) return row;
        }
        return null;
    }

    /** The row, or a 404 with the given name of the thing. */
    Map<String, Object> need(long id, String what) {
        Map<String, Object> row = get(id);
        if (row == null) throw new StubServer.ApiException(404, "The " + what + " was not found.");
        return row;
    }

    public List<Map<String, Object>> where(String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (Objects.equals(String.valueOf(row.get(key)), String.valueOf(value))) out.add(row);
        }
        return out;
    }

    boolean remove(long id) {
        return rows.removeIf(row -> Store.id(row) == id);
    }
}
