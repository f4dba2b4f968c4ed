/*
 * Part of the stand-in API server (see StubServer): one request, its path, query and form values,
 * uploaded files, and the user its "token" names.
 */
package bio.aimee.server;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    final StubServer server;
    final Map<String, String> path = new HashMap<>();
    final Map<String, List<String>> params;
    final Map<String, String> files;

    Req(StubServer server, NanoHTTPD.IHTTPSession session, Map<String, String> files) throws IOException {
        this.server = server;
        this.params = session.getParameters();
        this.files = files;
        // NanoHTTPD adds a count to the name of each file part after the first ("cover1",
        // "files[1]1"): give those parts their own names back (the app's part names end in no digit).
        for (String name : new ArrayList<>(files.keySet())) {
            String base = name.replaceFirst("(?<=\\D)\\d+$", "");
            if (base.equals(name) || files.containsKey(base)) continue;
            files.put(base, files.remove(name));
            if (params.containsKey(name)) params.put(base, params.remove(name));
        }
        // NanoHTTPD keeps any part with a Content-Type as a file; the app's text parts have one
        // (multipart/form-data) but no file name: read those back as values (an empty one has no file).
        for (String name : new ArrayList<>(files.keySet())) {
            List<String> values = params.get(name);
            if (values != null && !values.isEmpty() && values.get(0) != null) continue;
            String tmp = files.remove(name);
            params.put(name, List.of(tmp.isEmpty() ? "" : new String(Files.readAllBytes(new File(tmp).toPath()), StandardCharsets.UTF_8)));
        }
    }

    /** A query or form value; null when absent or empty. */
    String param(String name) {
        List<String> values = params.get(name);
        String value = values == null || values.isEmpty() ? null : values.get(0);
        return value == null || value.isEmpty() ? null : value;
    }

    /** A required value: its absence is a 400 with the server's message. */
    String required(String name) {
        String value = param(name);
        if (value == null) throw new StubServer.ApiException(400, "The " + name + " field is required.");
        return value;
    }

    long longParam(String name, long def) {
        String value = param(name);
        return value == null ? def : Long.parseLong(value.trim());
    }

    long pathLong(String name) {
        return Long.parseLong(path.get(name));
    }

    /** The signed-in user that the request's token names; 401 without a valid one. */
    Map<String, Object> user() {
        Map<String, Object> user = server.store.userByToken(param("token"));
        if (user == null) throw new StubServer.ApiException(401, "Your session has expired. Please sign in again.");
        return user;
    }

    long userId() {
        return Store.id(user());
    }

    /** Stores an uploaded part (multipart field name) and returns its address, or null. */
    String upload(String field) throws IOException {
        String tmp = files.get(field);
        if (tmp == null) return null;
        return server.upload(new File(tmp), param(field));
    }
}
