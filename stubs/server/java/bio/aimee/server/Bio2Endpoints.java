/*
 * Part of the stand-in API server (see StubServer): a user's conferences, awards, activities,
 * interests, dailees, accomplishments and journal, and their reference lists.
 */
package bio.aimee.server;

import static bio.aimee.server.Store.id;

import bio.aimee.server.StubServer.ApiException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Bio2Endpoints {
    private Bio2Endpoints() { }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "conferences", req -> st.data.list("conferences"));
        s.route("GET", "outofschool/courses", req -> st.data.list("course_names"));
        s.route("GET", "course/types", req -> st.data.list("course_types"));
        s.route("GET", "award/types", req -> st.data.list("award_types"));
        s.route("GET", "activity/types", req -> st.data.list("activity_types"));

        // Interests: the reference list (interest_categories.json) plus names users typed in ("interests").
        s.route("GET", "categories", req -> st.data.list("interest_categories"));
        s.route("GET", "category/{category_id}/interests", req -> interests(st, req.path.get("category_id")));
        s.route("GET", "interests", req -> interests(st, null));
        s.route("GET", "user/{user_id}/interests", req -> {
            req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : st.table("user_interests").where("user_id", req.pathLong("user_id"))) {
                out.add(withInterest(st, row));
            }
            return out;
        });
        // The user's own interests first, then all others.
        s.route("GET", "user/{user_id}/interests/sorted", req -> {
            req.user();
            List<Map<String, Object>> mine = new ArrayList<>(), others = new ArrayList<>();
            List<Map<String, Object>> rows = st.table("user_interests").where("user_id", req.pathLong("user_id"));
            for (Map<String, Object> interest : interests(st, null)) {
                boolean own = rows.stream().anyMatch(r -> String.valueOf(r.get("interest_id")).equals(String.valueOf(interest.get("id"))));
                (own ? mine : others).add(interest);
            }
            mine.addAll(others);
            return mine;
        });
        // The whole chosen set (SetInterestsBody): new ones are added, ones left out are removed.
        s.route("POST", "user/{user_id}/interest", req -> {
            long userId = owner(req);
            List<Long> chosen = new ArrayList<>();
            for (String key : req.params.keySet()) {
                if (key.startsWith("interests[")) chosen.add(Long.parseLong(req.param(key)));
                if (key.startsWith("interestsnames[")) chosen.add(interestByName(st, req.param(key)));
            }
            if (chosen.isEmpty()) throw new ApiException(400, "Please choose at least one interest.");
            Table table = st.table("user_interests");
            List<Map<String, Object>> rows = table.where("user_id", userId);
            for (Map<String, Object> row : rows) {
                if (!chosen.contains(((Number) row.get("interest_id")).longValue())) table.remove(id(row));
            }
            for (Long interestId : chosen) {
                if (table.where("user_id", userId).stream().anyMatch(r -> interestId.equals(r.get("interest_id")))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", userId);
                row.put("interest_id", interestId);
                row.put("isactive", 1);
                row.put("isvisible", 1);
                row.put("section_id", 2);
                table.insert(row);
            }
            return null;
        });
        s.route("POST", "user/{user_id}/interest/{interest_id}/hide", req -> {
            long userId = owner(req);
            for (Map<String, Object> row : st.table("user_interests").where("user_id", userId)) {
                if (String.valueOf(row.get("interest_id")).equals(req.path.get("interest_id"))) {
                    row.put("isvisible", 0);
                    return Map.of("success", 1);
                }
            }
            throw new ApiException(404, "The interest was not found.");
        });

        // Conferences, courses and trainings (section 8).
        s.route("POST", "user/{user_id}/course", req -> {
            req.required("coursetype_id");
            req.required("name");
            Map<String, Object> row = entity(st, req, "courses", "conference",
                    "coursetype_id", "name", "description", "location", "organizationname", "pagename", "date");
            media(st, req, row, true);
            return null;
        });
        list(s, st, "course", "courses", "course_id", 8, "courses", "conference");

        // Awards, honors and certificates (section 9).
        s.route("POST", "user/{user_id}/academic/award", req -> {
            req.required("awardtype_id");
            Map<String, Object> award = st.table("page_awards").get(req.longParam("award_id", 0));
            String name = award != null ? (String) award.get("name") : req.required("awardname");
            Map<String, Object> row = entity(st, req, "awards", "award", "awardtype_id", "award_id",
                    "description", "location", "organizationname", "pagename", "date", "entity_id", "section_id");
            row.put("name", name);
            media(st, req, row, true);
            return null;
        });
        list(s, st, "academic/award", "academic/awards", "award_id", 9, "awards", "award");

        // Hobbies and activities (section 10), with several pictures or a video.
        s.route("POST", "user/{user_id}/activity", req -> {
            req.required("activitytype_id");
            req.required("name");
            Map<String, Object> row = entity(st, req, "activities", "activity", "activitytype_id", "name",
                    "description", "location", "pagename", "fromdate", "todate", "entity_id", "section_id");
            media(st, req, row, false);
            return null;
        });
        list(s, st, "activity", "activities", "activity_id", 10, "activities", "activity");

        // Dailees (stories): the bio shows the ones not archived, the journal all of them.
        s.route("POST", "user/{user_id}/story", req -> {
            if (req.param("id") == null && req.files.get("file") == null) {
                throw new ApiException(400, "Please add a picture to your dailee.");
            }
            Map<String, Object> row = entity(st, req, "stories", "dailee", "description");
            row.put("isarchived", "1".equals(req.param("isarchived")) ? 1 : 0);
            if (!row.containsKey("created_at")) {
                row.put("isactive", 1);
                row.put("ispinned", 0);
                row.put("visibility", 1);
                row.put("section_id", 3);
                row.put("created_at", Store.now());
            }
            media(st, req, row, true);
            return null;
        });
        s.route("GET", "user/{user_id}/stories", req -> stories(st, req, false));
        s.route("GET", "user/{user_id}/stories/journal", req -> stories(st, req, true));
        String[][] flags = {{"pin", "ispinned", "1"}, {"unpin", "ispinned", "0"}, {"archive", "isarchived", "1"}};
        for (String[] f : flags) {
            s.route("PUT", "user/{user_id}/story/{story_id}/" + f[0], req -> {
                mine(st, req, "stories", req.pathLong("story_id"), "dailee").put(f[1], Integer.parseInt(f[2]));
                return null;
            });
        }
        s.route("DELETE", "user/{user_id}/story/{story_id}", req -> {
            st.table("stories").remove(id(mine(st, req, "stories", req.pathLong("story_id"), "dailee")));
            return null;
        });

        // Sign-up questions: one answer (1 yes, 0 no) per section, kept as the user's "<section>_filled".
        s.route("GET", "user/{user_id}/onboarding/accomplishment", req -> {
            owner(req);
            return st.data.list("accomplishment_sections");
        });
        s.route("POST", "user/{user_id}/onboarding/accomplishment", req -> {
            long userId = owner(req);
            String section = req.required("section");
            Table table = st.table("accomplishments");
            table.rows.removeIf(r -> section.equals(r.get("section")) && ((Number) r.get("user_id")).longValue() == userId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", userId);
            row.put("section", section);
            row.put("response", req.longParam("response", 0));
            table.insert(row);
            req.user().put(section + "_filled", row.get("response"));
            return Map.of("success", 1);
        });

        // The bio's interests.
        st.userDecorators.add((row, json) -> {
            List<Map<String, Object>> interests = new ArrayList<>();
            for (Map<String, Object> ui : st.table("user_interests").where("user_id", id(row))) {
                if (Store.flag(ui, "isvisible")) interests.add(withInterest(st, ui));
            }
            json.put("interests", interests);
            json.put("interests_count", interests.size());
        });
    }

    /** The user of the path, who must be the signed-in user. */
    private static long owner(Req req) {
        long userId = req.userId();
        if (userId != req.pathLong("user_id")) throw new ApiException(403, "You can only change your own bio.");
        return userId;
    }

    /** The list, delete and details routes of a section, and its entries in the bio (GET user/{u}/entries). */
    private static void list(StubServer s, Store st, String one, String all, String idName, int section, String table, String what) {
        String dateKey = section == 10 ? "fromdate" : "date";
        st.entrySources.add(owner -> {
            List<Map<String, Object>> rows = visible(st, owner) ? st.table(table).where("user_id", id(owner)) : new ArrayList<>();
            rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get(dateKey))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : rows) out.add(entry(st, section, row));
            return out;
        });
        s.route("GET", "user/{user_id}/" + all, req -> {
            req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : st.table(table).where("user_id", req.pathLong("user_id"))) out.add(json(st, row));
            return out;
        });
        s.route("GET", "user/{user_id}/section/" + section + "/entry/{entry_id}/details/get", req -> {
            req.user();
            Map<String, Object> row = st.table(table).need(req.pathLong("entry_id"), what);
            if (((Number) row.get("user_id")).longValue() != req.pathLong("user_id")) throw new ApiException(404, "The " + what + " was not found.");
            return json(st, row);
        });
        s.route("DELETE", "user/{user_id}/" + one + "/{" + idName + "}", req -> {
            mine(st, req, table, req.pathLong(idName), what);
            st.table(table).remove(req.pathLong(idName));
            return null;
        });
    }

    /** A row of the signed-in user's, or 404. */
    private static Map<String, Object> mine(Store st, Req req, String table, long id, String what) {
        long userId = owner(req);
        Map<String, Object> row = st.table(table).need(id, what);
        if (((Number) row.get("user_id")).longValue() != userId) throw new ApiException(404, "The " + what + " was not found.");
        return row;
    }

    /**
     * The row the request adds (empty id) or updates, with the given fields, the interest (by id
     * or typed name) and the page (by id; id 0 is a typed name) set from the request.
     */
    private static Map<String, Object> entity(Store st, Req req, String table, String what, String... keys) {
        String id = req.param("id");
        Map<String, Object> row = id == null ? null : mine(st, req, table, Long.parseLong(id), what);
        if (row == null) {
            Map<String, Object> fresh = new LinkedHashMap<>();
            fresh.put("user_id", owner(req));
            fresh.put("medias", new ArrayList<Map<String, Object>>());
            row = st.table(table).insert(fresh);
        }
        for (String key : keys) {
            String value = req.param(key);
            row.put(key, value != null && key.endsWith("_id") ? (Object) Long.parseLong(value)
                    : Store.date(value));
        }
        String interestName = req.param("interestname");
        row.put("interest_id", req.param("interest_id") != null ? (Object) Long.parseLong(req.param("interest_id"))
                : interestName != null ? interestByName(st, interestName) : null);
        long pageId = req.longParam("page_id", 0);
        row.put("page_id", pageId != 0 && st.pages.get(pageId) != null ? pageId : null);
        return row;
    }

    /**
     * Stores the uploaded media of a row: the one "file" part (replacing the old one), or the
     * "files[i]" parts with their "filetype_ids[i]", less the "deletedmedias[i]".
     */
    @SuppressWarnings("unchecked")
    private static void media(Store st, Req req, Map<String, Object> row, boolean single) throws IOException {
        List<Map<String, Object>> medias = (List<Map<String, Object>>) row.get("medias");
        if (single) {
            String url = req.upload("file");
            if (url != null) {
                medias.clear();
                medias.add(Store.mediaRow(st, url, req.longParam("filetype_id", 1)));
            }
            return;
        }
        for (String key : req.params.keySet()) {
            if (key.startsWith("deletedmedias[")) medias.removeIf(m -> String.valueOf(m.get("id")).equals(req.param(key)));
        }
        for (int i = 0; req.files.containsKey("files[" + i + "]"); i++) {
            medias.add(Store.mediaRow(st, req.upload("files[" + i + "]"), req.longParam("filetype_ids[" + i + "]", 1)));
        }
    }

    /** The JSON of a section row as the models read it: its type, interest, page and linked entry. */
    private static Map<String, Object> json(Store st, Map<String, Object> row) {
        Map<String, Object> out = withInterest(st, row);
        out.put("page", row.get("page_id") == null ? null : st.pages.get((Long) row.get("page_id")));
        if (row.containsKey("coursetype_id")) out.put("type", st.data.byId("course_types", row.get("coursetype_id")));
        if (row.containsKey("awardtype_id")) out.put("type", st.data.byId("award_types", row.get("awardtype_id")));
        if (row.containsKey("activitytype_id")) out.put("type", st.data.byId("activity_types", row.get("activitytype_id")));
        if (row.get("award_id") != null) out.put("award", st.table("page_awards").get((Long) row.get("award_id")));
        // The entry of the bio it is linked to (entity_id of section_id).
        for (Function<Map<String, Object>, List<Map<String, Object>>> source : st.entrySources) {
            for (Map<String, Object> entry : source.apply(st.users.get((Long) row.get("user_id")))) {
                if (String.valueOf(entry.get("entity_id")).equals(String.valueOf(row.get("entity_id")))
                        && String.valueOf(entry.get("section_id")).equals(String.valueOf(row.get("section_id")))) out.put("links", List.of(entry));
            }
        }
        return out;
    }

    /** The UserEntry JSON of a row: title, organisation (or place), date as the app shows it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> entry(Store st, int section, Map<String, Object> row) {
        Map<String, Object> page = row.get("page_id") == null ? null : st.pages.get((Long) row.get("page_id"));
        List<Map<String, Object>> medias = (List<Map<String, Object>>) row.get("medias");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id(row));
        out.put("entity_id", id(row));
        out.put("section_id", section);
        out.put("title", row.get("name"));
        out.put("subtitle", section == 10 ? row.get("location") : page != null ? page.get("name") : row.get("pagename"));
        out.put("description", row.get("description"));
        out.put("page_id", row.get("page_id"));
        out.put("image", medias.isEmpty() ? null : medias.get(0).get("thumb"));
        Object date = section == 10 ? row.get("fromdate") : row.get("date"), to = row.get("todate");
        out.put("date", section != 10 ? Store.shown(date) : date == null ? Store.shown(to) : Store.shown(date) + " - " + (to == null ? "Present" : Store.shown(to)));
        out.put("medias", medias);
        return out;
    }

    /** Whether the signed-in user may see the owner's entries: own ones, a public bio's, or a connection's. */
    private static boolean visible(Store st, Map<String, Object> owner) {
        if (st.viewer == null) return false;
        return id(st.viewer) == id(owner) || Store.flag(owner, "ispublic") || Store.connected(st, id(st.viewer), id(owner));
    }

    private static Map<String, Object> withInterest(Store st, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        out.put("interest", interest(st, row.get("interest_id")));
        return out;
    }

    /** The Interest JSON {id, name, category}; null for no id. */
    private static Map<String, Object> interest(Store st, Object id) {
        for (Map<String, Object> interest : interests(st, null)) {
            if (id != null && String.valueOf(id).equals(String.valueOf(interest.get("id")))) return interest;
        }
        return null;
    }

    /** All interests, or those of a category. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> interests(Store st, Object categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> category : st.data.list("interest_categories")) {
            if (categoryId != null && !String.valueOf(categoryId).equals(String.valueOf(category.get("id")))) continue;
            Map<String, Object> plain = new LinkedHashMap<>(category);
            plain.remove("interests");
            for (Map<String, Object> interest : (List<Map<String, Object>>) category.get("interests")) {
                Map<String, Object> json = new LinkedHashMap<>(interest);
                json.put("category", plain);
                out.add(json);
            }
        }
        if (categoryId == null) out.addAll(st.table("interests").rows);
        return out;
    }

    /** The id of the interest with this name, added (without a category) when new. */
    private static long interestByName(Store st, String name) {
        for (Map<String, Object> interest : interests(st, null)) {
            if (name.trim().equalsIgnoreCase(String.valueOf(interest.get("name")))) return ((Number) interest.get("id")).longValue();
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", 1000L + st.table("interests").rows.size());
        row.put("name", name.trim());
        return id(st.table("interests").insert(row));
    }

    /** The user's dailees, latest first; the journal's pinned ones first. */
    private static List<Map<String, Object>> stories(Store st, Req req, boolean journal) {
        req.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : st.table("stories").where("user_id", req.pathLong("user_id"))) {
            if (journal || !Store.flag(row, "isarchived")) out.add(withInterest(st, row));
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> journal && Store.flag(r, "ispinned"))
                .thenComparing(r -> String.valueOf(r.get("created_at"))).reversed());
        return out;
    }
}
