/*
 * Part of the stand-in API server (see StubServer): minimal uploads that the media jobs reach (the
 * profile and cover pictures, posts, activities and dailees). Their areas own fuller versions.
 */
package bio.aimee.server;

import bio.aimee.server.StubServer.ApiException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class MediaEndpoints {
    private MediaEndpoints() { }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("POST", "user/{user_id}/profilepic", req -> picture(req, "profilepic", "isprofilepic"));
        s.route("POST", "user/{user_id}/coverpic", req -> picture(req, "coverpic", "iscoverpic"));

        // A post: "text" and the pairs "files[i]" / "filetype_ids[i]".
        s.route("POST", "user/{user_id}/post/add", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", req.userId());
            row.put("text", text(req, "text"));
            row.put("created_at", Store.now());
            row.put("medias", medias(st, req));
            st.table("posts").insert(row);
            return null;
        });

        // An activity: its text parts and the pairs "files[i]" / "filetype_ids[i]".
        s.route("GET", "activity/types", req -> st.data.list("activity_types"));
        s.route("POST", "user/{user_id}/activity", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", req.userId());
            for (String key : new String[] {"activitytype_id", "name", "description", "fromdate", "todate"}) {
                row.put(key, text(req, key));
            }
            row.put("medias", medias(st, req));
            st.table("activities").insert(row);
            return null;
        });

        // A dailee: its text parts and one "file".
        s.route("POST", "user/{user_id}/story", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", req.userId());
            row.put("description", text(req, "description"));
            row.put("created_at", Store.now());
            List<Map<String, Object>> medias = new ArrayList<>();
            String url = req.upload("file");
            if (url != null) medias.add(media(st, url, 1));
            row.put("medias", medias);
            st.table("stories").insert(row);
            return null;
        });
    }

    private static List<Map<String, Object>> medias(Store st, Req req) throws IOException {
        List<Map<String, Object>> medias = new ArrayList<>();
        for (int i = 0; fileKey(req, "files[" + i + "]") != null; i++) {
            String type = text(req, "filetype_ids[" + i + "]");
            medias.add(media(st, req.upload(fileKey(req, "files[" + i + "]")), type == null ? 1 : Long.parseLong(type)));
        }
        return medias;
    }

    /** NanoHTTPD adds a count to the name of each file part after the first ("files[0]1"). */
    private static String fileKey(Req req, String name) {
        for (String key : req.files.keySet()) {
            if (key.equals(name) || key.matches(Pattern.quote(name) + "\\d+")) return key;
        }
        return null;
    }

    private static Map<String, Object> media(Store st, String url, long fileTypeId) {
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("filename", url);
        media.put("thumb", url);
        media.put("thumbnail", url);
        media.put("filetype_id", fileTypeId);
        return st.table("medias").insert(media);
    }

    /**
     * A text part: NanoHTTPD keeps a part that has a Content-Type (as the app's have) as a file, and
     * an empty one as an empty path.
     */
    private static String text(Req req, String name) throws IOException {
        String tmp = req.files.get(name);
        return tmp == null || tmp.isEmpty() ? req.param(name)
                : new String(Files.readAllBytes(Paths.get(tmp)), StandardCharsets.UTF_8);
    }

    /** Stores the "file" part as the user's picture and answers a PictureWrapper. */
    private static Map<String, Object> picture(Req req, String key, String flag) throws IOException {
        Map<String, Object> user = req.user();
        String url = req.upload("file");
        if (url == null) throw new ApiException(400, "The file field is required.");
        user.put(key, url);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("message", "Picture updated.");
        out.put("picture", Store.picture(user, key, flag));
        return out;
    }
}
