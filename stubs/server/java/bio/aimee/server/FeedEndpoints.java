/*
 * Part of the stand-in API server (see StubServer): the news feed, posts, reactions, comments,
 * suggestions, search, notifications, feedback and the bio privacy switch.
 */
package bio.aimee.server;

import static bio.aimee.server.Store.id;
import static bio.aimee.server.Store.num;

import bio.aimee.server.StubServer.ApiException;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeedEndpoints {
    private static final int PAGE_SIZE = 10;
    /** Backgrounds of items without media, as "#RRGGBB". */
    private static final String[] COLORS = {"#F2994A", "#2D9CDB", "#27AE60", "#9B51E0", "#EB5757"};
    private static final Comparator<Map<String, Object>> NEWEST_FIRST = Comparator
            .comparing((Map<String, Object> row) -> String.valueOf(row.get("created_at")))
            .thenComparing(Store::id).reversed();

    private FeedEndpoints() { }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "user/{user_id}/newsfeed/get", req -> {
            long me = req.userId();
            String last = req.param("lastdate");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> post : st.table("posts").rows) {
                if (inFeed(st, me, post) && (last == null || String.valueOf(post.get("created_at")).compareTo(last) < 0)) found.add(post);
            }
            found.sort(NEWEST_FIRST);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> post : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
                rows.add(Store.list(item(st, me, post)));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", rows);
            out.put("lastdate", rows.isEmpty() ? "" : found.get(rows.size() - 1).get("created_at"));
            return out;
        });

        s.route("GET", "user/{user_id}/newsfeed/post/{post_id}/get",
                req -> item(st, req.userId(), st.table("posts").need(req.pathLong("post_id"), "post")));

        // One row per user (the viewer or a connection) with stories that are not archived.
        s.route("GET", "user/{user_id}/newsfeed/dailees", req -> {
            long me = req.userId();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> user : st.users.rows) {
                if (id(user) != me && !Store.connected(st, me, id(user))) continue;
                List<Map<String, Object>> stories = new ArrayList<>();
                for (Map<String, Object> story : st.table("stories").where("user_id", id(user))) {
                    if (!Store.flag(story, "isarchived")) stories.add(story);
                }
                if (stories.isEmpty()) continue;
                stories.sort(NEWEST_FIRST);
                Map<String, Object> item = author(st, user, null);
                item.put("type", "dailee");
                item.put("date", Map.of("created_at", stories.get(0).get("created_at")));
                item.put("dailees", stories);
                items.add(item);
            }
            items.sort(Comparator.comparing((Map<String, Object> i) -> String.valueOf(((Map<?, ?>) i.get("date")).get("created_at"))).reversed());
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> item : items) rows.add(Store.list(item));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", rows);
            out.put("lastdate", "");
            return out;
        });

        // Reaction ids are ReactButton's kinds, 1 to 6; -1 withdraws the user's reaction.
        StubServer.Handler react = req -> {
            long me = req.userId();
            long postId = req.pathLong("post_id");
            long section = req.longParam("section_id", 0);
            if (section == 0) st.table("posts").need(postId, "post");
            long kind = Long.parseLong(req.required("reaction_id"));
            if (kind != -1 && (kind < 1 || kind > 6)) throw new ApiException(400, "The selected reaction is invalid.");
            Table reactions = st.table("reactions");
            reactions.rows.removeIf(r -> num(r.get("post_id")) == postId && num(r.get("section_id")) == section
                    && num(r.get("user_id")) == me);
            if (kind != -1) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("post_id", postId);
                if (section != 0) row.put("section_id", section);
                row.put("user_id", me);
                row.put("reaction_id", kind);
                row.put("created_at", Store.now());
                reactions.insert(row);
            }
            return null;
        };
        s.route("POST", "user/{user_id}/post/{post_id}/reaction", react);
        s.route("POST", "user/{user_id}/bio/{post_id}/reaction", react);

        s.route("POST", "user/{user_id}/post/{post_id}/comment", req -> {
            long postId = id(st.table("posts").need(req.pathLong("post_id"), "post"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("post_id", postId);
            row.put("user_id", req.userId());
            row.put("text", req.required("text").trim());
            row.put("created_at", Store.now());
            st.table("comments").insert(row);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", comments(st, postId));
            out.put("message", "Your comment was added.");
            return out;
        });

        // Multipart: "text" and the pairs "files[i]" / "filetype_ids[i]" (1 image, 2 video).
        s.route("POST", "user/{user_id}/post/add", req -> {
            long me = req.userId();
            List<Map<String, Object>> medias = new ArrayList<>();
            for (int i = 0; req.files.containsKey("files[" + i + "]"); i++) {
                medias.add(Store.mediaRow(st, req.upload("files[" + i + "]"), req.longParam("filetype_ids[" + i + "]", 1)));
            }
            String text = req.param("text");
            if ((text == null || text.trim().isEmpty()) && medias.isEmpty()) {
                throw new ApiException(400, "Write something or add a photo or video to post.");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", me);
            row.put("text", text == null ? null : text.trim());
            row.put("created_at", Store.now());
            row.put("medias", medias);
            st.table("posts").insert(row);
            return null;
        });

        s.route("DELETE", "user/{user_id}/post/{post_id}/remove", req -> {
            Map<String, Object> post = st.table("posts").need(req.pathLong("post_id"), "post");
            if (num(post.get("user_id")) != req.userId()) throw new ApiException(403, "You can only delete your own posts.");
            st.table("posts").remove(id(post));
            st.table("reactions").rows.removeIf(r -> num(r.get("post_id")) == id(post) && r.get("section_id") == null);
            st.table("comments").rows.removeIf(c -> num(c.get("post_id")) == id(post));
            return null;
        });

        // Users with no open or accepted connection to the viewer, and pages the viewer does not
        // follow, minus those the viewer removed.
        s.route("GET", "user/{user_id}/suggestions/users", req -> {
            long me = req.userId();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> user : st.users.rows) {
                long other = id(user);
                if (other == me || related(st, me, other) || removed(st, me, "userb_id", other)) continue;
                Map<String, Object> city = st.city(user.get("city_id"));
                out.add(suggestion(other, 1, Store.fullName(user), city == null ? user.get("username") : city.get("name"),
                        user.get("profilepic")));
            }
            return out.subList(0, Math.min(PAGE_SIZE, out.size()));
        });

        s.route("GET", "user/{user_id}/suggestions/pages", req -> {
            long me = req.userId();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> page : st.pages.rows) {
                if (follows(st, me, id(page)) || removed(st, me, "page_id", id(page))) continue;
                out.add(suggestion(id(page), 5, page.get("name"), page.get("address"), page.get("logo")));
            }
            return out.subList(0, Math.min(PAGE_SIZE, out.size()));
        });

        s.route("POST", "user/{user_id}/remove/suggestion/user", req -> removeSuggestion(st, req, "userb_id"));
        s.route("POST", "user/{user_id}/remove/suggestion/page", req -> removeSuggestion(st, req, "page_id"));

        // ApiBioService.updatePrivacy, which the settings screen sends.
        s.route("PUT", "user/{user_id}/bio/privacy", req -> {
            String value = putField(req, "ispublic");
            if (!"0".equals(value) && !"1".equals(value)) throw new ApiException(400, "The ispublic field must be 0 or 1.");
            req.user().put("ispublic", Integer.parseInt(value));
            return null;
        });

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

    /** A pending or accepted connection either way. */
    private static boolean related(Store st, long a, long b) {
        for (Map<String, Object> c : st.table("connections").rows) {
            if (num(c.get("status")) <= 1 && Store.pair(c, a, b)) return true;
        }
        return false;
    }

    private static boolean follows(Store st, long userId, long pageId) {
        for (Map<String, Object> f : st.table("page_followers").where("user_id", userId)) {
            if (num(f.get("page_id")) == pageId) return true;
        }
        return false;
    }

    private static boolean inFeed(Store st, long me, Map<String, Object> post) {
        if (post.get("page_id") != null) return follows(st, me, num(post.get("page_id")));
        long author = num(post.get("user_id"));
        return author == me || Store.connected(st, me, author);
    }

    private static boolean removed(Store st, long me, String key, long other) {
        for (Map<String, Object> r : st.table("suggestion_removals").where("user_id", me)) {
            if (num(r.get(key)) == other) return true;
        }
        return false;
    }

    private static Object removeSuggestion(Store st, Req req, String key) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", req.userId());
        row.put(key, Long.parseLong(req.required(key)));
        st.table("suggestion_removals").insert(row);
        return null;
    }

    /** The id, usertype, name and image of an item's author: the page if given, else the user. */
    private static Map<String, Object> author(Store st, Map<String, Object> user, Map<String, Object> page) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id(page != null ? page : user));
        item.put("usertype", page != null ? "page" : "user");
        item.put("name", page != null ? page.get("name") : Store.fullName(user));
        item.put("image", page != null ? page.get("logo") : user.get("profilepic"));
        return item;
    }

    /** A post as the NewsItem JSON the feed rows read. */
    static Map<String, Object> item(Store st, long me, Map<String, Object> post) {
        long postId = id(post);
        Map<String, Object> page = post.get("page_id") == null ? null : st.pages.get(num(post.get("page_id")));
        Map<String, Object> item = author(st, st.users.get(num(post.get("user_id"))), page);
        item.put("type", "post");
        item.put("text", post.get("text"));
        item.put("color", COLORS[(int) (postId % COLORS.length)]);
        item.put("isownpost", num(post.get("user_id")) == me ? 1 : 0);
        Map<String, Object> ref = new LinkedHashMap<>();
        ref.put("id", postId);
        ref.put("section_id", 0);
        item.put("entry", ref);
        item.put("post", ref);
        item.put("date", Map.of("created_at", post.get("created_at")));
        item.put("usercomments", comments(st, postId));
        List<Map<String, Object>> reactions = new ArrayList<>();
        for (Map<String, Object> r : st.table("reactions").where("post_id", postId)) {
            if (r.get("section_id") != null) continue;
            Map<String, Object> json = new LinkedHashMap<>(r);
            Map<String, Object> user = st.users.get(num(r.get("user_id")));
            Map<String, Object> basic = new LinkedHashMap<>();
            basic.put("id", id(user));
            basic.put("name", Store.fullName(user));
            basic.put("subtitle", user.get("username"));
            basic.put("connection", st.userJson(user, null).get("connection"));
            json.put("user", basic);
            reactions.add(json);
            if (id(user) == me) item.put("myreaction", json);
        }
        item.put("userreactions", reactions);
        item.put("medias", post.get("medias") == null ? new ArrayList<>() : post.get("medias"));
        return item;
    }

    private static List<Map<String, Object>> comments(Store st, long postId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.table("comments").where("post_id", postId)) {
            Map<String, Object> json = new LinkedHashMap<>(c);
            json.put("user", st.userJson(st.users.get(num(c.get("user_id"))), null));
            out.add(json);
        }
        return out;
    }

    private static Map<String, Object> suggestion(long id, int type, Object title, Object second, Object image) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("type_id", type);
        out.put("title", title);
        out.put("secondsubtitle", second);
        out.put("image", image);
        return out;
    }

    /** A field of a form sent with PUT: NanoHTTPD keeps such a body unparsed, as "content". */
    private static String putField(Req req, String name) throws IOException {
        String body = req.param("content");
        for (String pair : String.valueOf(body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], "UTF-8");
        }
        throw new ApiException(400, "The " + name + " field is required.");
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
