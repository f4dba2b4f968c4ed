/*
 * Part of the stand-in API server (see StubServer): pages, their members, followers, groups, awards and events.
 */
package bio.aimee.server;

import static bio.aimee.server.Store.id;

import bio.aimee.server.StubServer.ApiException;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PageEndpoints {
    private PageEndpoints() { }

    private static final String[] PAGE_FIELDS = {"pagetype_id", "slogan", "abbreviation", "description", "pageurl",
            "contact_email", "contact_mobile", "contact_telephone", "city_id", "cityname", "country_id", "address"};

    static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "page/types", req -> st.data.list("pagetypes"));
        s.route("GET", "page/award/types", req -> st.data.list("pageawardtypes"));

        s.route("GET", "user/{user_id}/pages", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : st.table("page_members").where("user_id", req.userId())) {
                if (Store.flag(m, "isadmin")) out.add(pageJson(st, st.pages.get(num(m, "page_id"))));
            }
            return out;
        });

        // A new page (no id) makes its author its first admin; parts left out keep their values.
        s.route("POST", "page/add", req -> {
            String name = req.required("name");
            Map<String, Object> page;
            if (req.param("id") == null) {
                page = st.pages.insert(row("user_id", req.userId(), "created_at", Store.now()));
                st.table("page_members").insert(member(id(page), req.userId(), 1));
            } else {
                page = admin(st, req, req.longParam("id", 0));
            }
            page.put("name", name);
            for (String key : PAGE_FIELDS) {
                if (req.params.containsKey(key)) page.put(key, req.param(key));
            }
            for (String key : new String[] {"logo", "cover"}) {
                String url = req.upload(key);
                if (url != null) page.put(key, url);
            }
            count(st, page);
            return pageJson(st, page);
        });

        // One path, read by the app as Page, PageEvents, PagePosts, PageMembers, PageFollowers,
        // PageAwards and PageGroups: the page's keys and every list at once.
        s.route("GET", "user/{user_id}/page/{page_id}/view", req -> {
            req.user();
            Map<String, Object> page = st.pages.need(req.pathLong("page_id"), "page");
            long pageId = id(page);
            Map<String, Object> out = pageJson(st, page);
            out.put("all_events", sorted(st.table("events").where("page_id", pageId)));
            List<Object> posts = new ArrayList<>();
            for (Map<String, Object> post : st.table("posts").where("page_id", pageId)) posts.add(0, postJson(st, post, page));
            out.put("posts", posts);
            List<Object> members = new ArrayList<>();
            List<Object> free = new ArrayList<>();
            for (Map<String, Object> m : st.table("page_members").where("page_id", pageId)) {
                members.add(memberJson(st, m, page));
                if (m.get("group_id") == null) free.add(memberJson(st, m, page));
            }
            out.put("all_members", members);
            out.put("free_members", free);
            List<Object> followers = new ArrayList<>();
            for (Map<String, Object> f : st.table("page_followers").where("page_id", pageId)) {
                Map<String, Object> user = st.users.get(num(f, "user_id"));
                followers.add(row("id", id(f), "user_id", id(user), "connectionname", Store.fullName(user), "user", st.userJson(user, null)));
            }
            out.put("followers", followers);
            out.put("allawards", awards(st, pageId, null));
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> g : st.table("page_groups").where("page_id", pageId)) groups.add(groupJson(st, g, page));
            out.put("groups", groups);
            return out;
        });

        s.route("POST", "user/{user_id}/page/follow", req -> {
            Map<String, Object> page = st.pages.need(req.longParam("page_id", 0), "page");
            Map<String, Object> follower = follower(st, id(page), req.userId());
            if (follower != null) {
                st.table("page_followers").remove(id(follower));
            } else {
                st.table("page_followers").insert(row("page_id", id(page), "user_id", req.userId()));
            }
            count(st, page);
            return row("message", (follower != null ? "You no longer follow " : "You now follow ") + page.get("name") + ".");
        });

        // Members: invited by email, made admin by user id, removed by membership id.
        s.route("POST", "page/{page_id}/invite/individual", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            String email = req.required("email");
            Map<String, Object> user = st.userByEmail(email);
            if (user == null) throw new ApiException(404, "No one has signed up with " + email + ".");
            if (membership(st, id(page), id(user)) != null) throw new ApiException(409, Store.fullName(user) + " is already a member of this page.");
            Map<String, Object> m = st.table("page_members").insert(member(id(page), id(user), (int) req.longParam("isadmin", 0)));
            long groupId = req.longParam("group_id", 0);
            if (groupId > 0) m.put("group_id", id(group(st, id(page), groupId)));
            count(st, page);
            return success();
        });

        s.route("POST", "page/{page_id}/admin/add", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            Map<String, Object> m = membership(st, id(page), Long.parseLong(req.required("user_id")));
            if (m == null) throw new ApiException(404, "The user is not a member of this page.");
            m.put("isadmin", 1);
            return success();
        });

        s.route("POST", "page/{page_id}/membership/remove", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            Map<String, Object> m = st.table("page_members").need(Long.parseLong(req.required("mermbership_id")), "membership");
            if (num(m, "page_id") != id(page)) throw new ApiException(404, "The membership was not found.");
            st.table("page_members").remove(id(m));
            count(st, page);
            return success();
        });

        // Groups, and the members assigned to them ([{membership_id, user_id}] as JSON).
        s.route("POST", "page/{page_id}/group/add", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            String name = req.required("name");
            Map<String, Object> group = req.param("id") == null
                    ? st.table("page_groups").insert(row("page_id", id(page), "isactive", 1, "isvalidated", 1))
                    : group(st, id(page), req.longParam("id", 0));
            group.put("name", name);
            String picture = req.upload("picture");
            if (picture != null) group.put("picture", picture);
            return groupJson(st, group, page);
        });

        s.route("POST", "page/{page_id}/group/members/add", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            Map<String, Object> group = group(st, id(page), Long.parseLong(req.required("group_id")));
            List<Map<String, Object>> assignments = Data.READER.fromJson(req.required("assignment"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> a : assignments) {
                Map<String, Object> m = st.table("page_members").need(num(a, "membership_id"), "membership");
                if (num(m, "page_id") != id(page)) throw new ApiException(404, "The membership was not found.");
                m.put("group_id", id(group));
            }
            return success();
        });

        s.route("DELETE", "page/{page_id}/group/{group_id}/deactivate", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            Map<String, Object> group = group(st, id(page), req.pathLong("group_id"));
            for (Map<String, Object> m : st.table("page_members").where("group_id", id(group))) m.remove("group_id");
            st.table("page_groups").remove(id(group));
            return success();
        });

        // Awards; type 1 is a badge, which makes the page one that gives badges.
        s.route("POST", "page/{page_id}/award/add", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            String name = req.required("name");
            long type = Long.parseLong(req.required("pageawardtype_id"));
            if (st.data.byId("pageawardtypes", type) == null) throw new ApiException(400, "The selected award type is invalid.");
            Map<String, Object> award = req.param("id") == null
                    ? st.table("page_awards").insert(row("page_id", id(page)))
                    : pageRow(st, "page_awards", id(page), req.longParam("id", 0), "award");
            award.put("name", name);
            award.put("description", req.param("description"));
            award.put("pageawardtype_id", type);
            award.put("childView", (int) req.longParam("childView", 0));
            String picture = req.upload("picture");
            if (picture != null) award.put("picture", picture);
            count(st, page);
            return awardJson(st, award);
        });

        s.route("DELETE", "page/{page_id}/award/{award_id}/remove", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            st.table("page_awards").remove(id(pageRow(st, "page_awards", id(page), req.pathLong("award_id"), "award")));
            count(st, page);
            return success();
        });

        s.route("GET", "page/{page_id}/awards", req -> awards(st, id(st.pages.need(req.pathLong("page_id"), "page")), null));
        s.route("GET", "page/{page_id}/awards/type/{type_id}/get",
                req -> awards(st, id(st.pages.need(req.pathLong("page_id"), "page")), req.pathLong("type_id")));

        // Events: a user's are those of the pages he belongs to or follows, soonest first.
        s.route("GET", "user/{user_id}/page/events/get", req -> {
            req.user();
            long userId = req.pathLong("user_id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : st.table("events").rows) {
                long pageId = num(e, "page_id");
                if (membership(st, pageId, userId) != null || follower(st, pageId, userId) != null) out.add(e);
            }
            return sorted(out);
        });

        s.route("POST", "user/{user_id}/page/event/add", req -> {
            String name = req.required("name");
            String from = Store.date(req.required("fromdate"));
            String to = Store.date(req.param("todate"));
            if (to != null && to.compareTo(from) < 0) throw new ApiException(400, "The end date must be after the start date.");
            Map<String, Object> event;
            if (req.param("id") == null) {
                Map<String, Object> page = admin(st, req, Long.parseLong(req.required("page_id")));
                event = st.table("events").insert(row("page_id", id(page), "user_id", req.userId()));
            } else {
                event = st.table("events").need(req.longParam("id", 0), "event");
                admin(st, req, num(event, "page_id"));
            }
            event.put("name", name);
            event.put("fromdate", from);
            event.put("todate", to);
            event.put("description", req.param("description"));
            event.put("location", req.param("location"));
            event.put("recurrence", req.param("recurrence"));
            event.put("pageeventtype_id", req.longParam("pageprivacytype_id", 1));
            String picture = req.upload("picture");
            if (picture != null) event.put("picture", picture);
            return event;
        });

        s.route("DELETE", "user/{user_id}/page/{page_id}/event/{event_id}/remove", req -> {
            Map<String, Object> page = admin(st, req, req.pathLong("page_id"));
            st.table("events").remove(id(pageRow(st, "events", id(page), req.pathLong("event_id"), "event")));
            return success();
        });
    }

    /** The Page JSON, with isadmin and isfollower for the signed-in user. */
    static Map<String, Object> pageJson(Store st, Map<String, Object> page) {
        Map<String, Object> out = new LinkedHashMap<>(page);
        long viewer = st.viewer == null ? 0 : id(st.viewer);
        Map<String, Object> m = membership(st, id(page), viewer);
        out.put("isadmin", m != null && Store.flag(m, "isadmin") ? 1 : 0);
        out.put("isfollower", follower(st, id(page), viewer) != null ? 1 : 0);
        return out;
    }

    /** A post of the page as PagePostViewHolder reads it, with its comments and reactions. */
    static Map<String, Object> postJson(Store st, Map<String, Object> post, Map<String, Object> page) {
        Map<String, Object> out = new LinkedHashMap<>(post);
        out.put("page", pageJson(st, page));
        if (out.get("medias") == null) out.put("medias", new ArrayList<>());
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : st.table("comments").where("post_id", id(post))) {
            Map<String, Object> json = new LinkedHashMap<>(c);
            json.put("user", st.userJson(st.users.get(num(c, "user_id")), null));
            comments.add(json);
        }
        List<Object> reactions = new ArrayList<>();
        for (Map<String, Object> r : st.table("reactions").where("post_id", id(post))) {
            Map<String, Object> user = st.users.get(num(r, "user_id"));
            Map<String, Object> json = new LinkedHashMap<>(r);
            json.put("user", row("id", id(user), "name", Store.fullName(user)));
            reactions.add(json);
            if (st.viewer != null && id(user) == id(st.viewer)) out.put("myreaction", json);
        }
        out.put("usercomments", comments);
        out.put("userreactions", reactions);
        return out;
    }

    /** The page, when the signed-in user is one of its admins. */
    private static Map<String, Object> admin(Store st, Req req, long pageId) {
        Map<String, Object> page = st.pages.need(pageId, "page");
        Map<String, Object> m = membership(st, pageId, req.userId());
        if (m == null || !Store.flag(m, "isadmin")) throw new ApiException(403, "Only the page's admins can do this.");
        return page;
    }

    private static Map<String, Object> membership(Store st, long pageId, long userId) {
        for (Map<String, Object> m : st.table("page_members").where("page_id", pageId)) {
            if (num(m, "user_id") == userId) return m;
        }
        return null;
    }

    private static Map<String, Object> follower(Store st, long pageId, long userId) {
        for (Map<String, Object> f : st.table("page_followers").where("page_id", pageId)) {
            if (num(f, "user_id") == userId) return f;
        }
        return null;
    }

    /** A row of a page's table (groups, awards, events), or a 404 when it is not this page's. */
    private static Map<String, Object> pageRow(Store st, String table, long pageId, long rowId, String what) {
        Map<String, Object> row = st.table(table).need(rowId, what);
        if (num(row, "page_id") != pageId) throw new ApiException(404, "The " + what + " was not found.");
        return row;
    }

    private static Map<String, Object> group(Store st, long pageId, long groupId) {
        return pageRow(st, "page_groups", pageId, groupId, "group");
    }

    private static Map<String, Object> member(long pageId, long userId, int isAdmin) {
        return row("page_id", pageId, "user_id", userId, "isadmin", isAdmin, "isactive", 1, "isvalidated", 1,
                "fromdate", Store.now());
    }

    /** Keeps the page's counters and badge flag in its row, as other areas read it. */
    private static void count(Store st, Map<String, Object> page) {
        page.put("number_followers", st.table("page_followers").where("page_id", id(page)).size());
        page.put("number_members", st.table("page_members").where("page_id", id(page)).size());
        page.put("hasbadge", awards(st, id(page), 1L).isEmpty() ? 0 : 1);
    }

    private static Map<String, Object> memberJson(Store st, Map<String, Object> m, Map<String, Object> page) {
        Map<String, Object> user = st.users.get(num(m, "user_id"));
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("userfullname", Store.fullName(user));
        out.put("picture", user.get("profilepic"));
        out.put("pagename", page.get("name"));
        return out;
    }

    private static Map<String, Object> groupJson(Store st, Map<String, Object> group, Map<String, Object> page) {
        Map<String, Object> out = new LinkedHashMap<>(group);
        List<Object> members = new ArrayList<>();
        for (Map<String, Object> m : st.table("page_members").where("group_id", id(group))) members.add(memberJson(st, m, page));
        out.put("members", members);
        return out;
    }

    private static Map<String, Object> awardJson(Store st, Map<String, Object> award) {
        Map<String, Object> out = new LinkedHashMap<>(award);
        out.put("type", st.data.byId("pageawardtypes", award.get("pageawardtype_id")));
        return out;
    }

    private static List<Object> awards(Store st, long pageId, Long type) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : st.table("page_awards").where("page_id", pageId)) {
            if (type == null || num(a, "pageawardtype_id") == type) out.add(awardJson(st, a));
        }
        return out;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> events) {
        events.sort(Comparator.comparing(e -> String.valueOf(e.get("fromdate"))));
        return events;
    }


    private static Map<String, Object> success() {
        return row("success", 1);
    }

    private static long num(Map<String, Object> row, String key) {
        return ((Number) row.get(key)).longValue();
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }
}
