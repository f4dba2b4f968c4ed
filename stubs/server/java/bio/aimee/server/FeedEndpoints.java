/*
 * Part of the stand-in API server (see StubServer): the news feed, posts, reactions, comments,
 * suggestions, search, notifications and feedback.
 */
package bio.aimee.server;

import static bio.aimee.server.Store.id;

import bio.aimee.server.StubServer.ApiException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeedEndpoints {
    private FeedEndpoints() { }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "user/{user_id}/search", req -> {
            req.user();
            String q = req.param("q");
            List<Map<String, Object>> results = new ArrayList<>();
            if ("5".equals(req.param("type_id"))) {
                for (Map<String, Object> page : Data.filter(st.pages.rows, "name", q)) {
                    results.add(result(id(page), page.get("name"), page.get("description"), page.get("address"), page.get("logo")));
                }
            } else {
                for (Map<String, Object> user : st.users.rows) {
                    if (q != null && !(Store.fullName(user) + " " + user.get("username")).toLowerCase().contains(q.toLowerCase())) continue;
                    Map<String, Object> city = st.city(user.get("city_id"));
                    results.add(result(id(user), Store.fullName(user), user.get("username"),
                            city == null ? null : city.get("name"), user.get("profilepic")));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", results);
            return out;
        });

        s.route("POST", "user/{user_id}/feedback", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", req.userId());
            row.put("text", req.required("text"));
            row.put("created_at", Store.now());
            st.feedback.insert(row);
            return null;
        });

        s.route("GET", "user/{user_id}/notifications", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : st.notifications.where("user_id", req.userId())) {
                Map<String, Object> json = new LinkedHashMap<>(n);
                json.put("id", String.valueOf(n.get("id")));
                out.add(0, json);
            }
            return out;
        });

        s.route("PUT", "user/{user_id}/notification/{notification_id}/markAsClicked", req -> {
            Map<String, Object> n = st.notifications.need(req.pathLong("notification_id"), "notification");
            if (id(req.user()) != ((Number) n.get("user_id")).longValue()) throw new ApiException(403, "Not allowed.");
            n.put("read_at", Store.now());
            return null;
        });

    }

    private static Map<String, Object> result(long id, Object title, Object subtitle, Object second, Object image) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("title", title);
        out.put("subtitle", subtitle);
        out.put("secondsubtitle", second);
        out.put("image", image);
        return out;
    }
}
