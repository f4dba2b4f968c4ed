/*
 * Part of the stand-in API server (see StubServer): a user's profile and bio entries (education,
 * employment, volunteering, memberships, writing) and their reference lists.
 */
package bio.aimee.server;

import static bio.aimee.server.Store.id;

import bio.aimee.server.StubServer.ApiException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

final class BioEndpoints {
    private BioEndpoints() { }

    /** This area's entries: section number (the app's SECTION_TYPE_*), table, path name, date key. */
    private static final Object[][] TYPES = {
        {11, "educations", "education", "fromdate"},
        {4, "memberships", "membership", "fromdate"},
        {5, "communityservices", "communityservice", "fromdate"},
        {6, "publications", "publication", "date"},
        {7, "employments", "employment", "fromdate"},
    };

    /** The completion rows of the bio: user JSON flag (also kept by the onboarding) and the table whose rows fill it. */
    private static final String[][] FILLED = {
        {"membership_filled", "memberships"}, {"activity_filled", "activities"}, {"award_filled", "awards"},
        {"volunteering_filled", "communityservices"}, {"employment_filled", "employments"},
    };

    static void register(StubServer s) {
        Store st = s.store;

        s.route("POST", "user/{user_id}/update", req -> {
            Map<String, Object> user = req.user();
            user.put("firstname", req.required("firstname"));
            user.put("familyname", req.required("familyname"));
            user.put("summary", req.param("summary"));
            user.put("motto", req.param("motto"));
            user.put("dateofbirth", Store.date(req.param("dateofbirth")));
            long genderId = req.longParam("gender_id", 0);
            if (genderId != 0 && st.data.byId("genders", genderId) == null) {
                throw new ApiException(400, "The selected gender is invalid.");
            }
            user.put("gender_id", genderId == 0 ? null : genderId);
            Map<String, Object> city = st.city(req.param("city_id"));
            Object countryId = city != null ? city.get("country_id") : req.param("country_id");
            if (countryId != null && st.data.byId("countries", countryId) == null) {
                throw new ApiException(400, "The selected country is invalid.");
            }
            user.put("city_id", city == null ? null : city.get("id"));
            user.put("country_id", countryId == null ? null : Long.valueOf(countryId.toString()));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user", st.userJson(user, null));
            return out;
        });
        s.route("POST", "user/{user_id}/profilepic", req -> picture(req, "profilepic", "isprofilepic"));
        s.route("POST", "user/{user_id}/coverpic", req -> picture(req, "coverpic", "iscoverpic"));

        String[][] lists = {{"education/types", "educationtypes"}, {"employment/types", "employmenttypes"},
            {"job/titles", "jobtitles"}, {"communityservice/types", "communityservicetypes"},
            {"publication/types", "publicationtypes"}};
        for (String[] list : lists) s.route("GET", list[0], req -> st.data.list(list[1]));

        s.route("GET", "education/{education_type_id}/pages", req -> {
            Map<String, Object> type = st.data.byId("educationtypes", req.path.get("education_type_id"));
            if (type == null) throw new ApiException(404, "The education type was not found.");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> page : st.pages.where("pagetype_id", type.get("pagetype_id"))) out.add(page(st, id(page)));
            return out;
        });
        s.route("GET", "pages/all", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> page : st.pages.rows) out.add(page(st, id(page)));
            return out;
        });

        for (Object[] type : TYPES) {
            int section = (Integer) type[0];
            String table = (String) type[1];
            String name = (String) type[2];
            String dateKey = (String) type[3];
            s.route("GET", "user/{user_id}/" + table, req -> {
                req.user();
                Map<String, Object> owner = st.users.need(req.pathLong("user_id"), "user");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : rows(st, owner, table, dateKey)) out.add(json(st, section, row));
                return out;
            });
            s.route("GET", "user/{user_id}/section/" + section + "/entry/{entry_id}/details/get", req -> {
                req.user();
                Map<String, Object> owner = st.users.need(req.pathLong("user_id"), "user");
                Map<String, Object> row = st.table(table).need(req.pathLong("entry_id"), "entry");
                if (id(owner) != ((Number) row.get("user_id")).longValue() || !visible(st, owner, row)) {
                    throw new ApiException(404, "The entry was not found.");
                }
                return json(st, section, row);
            });
            s.route("DELETE", "user/{user_id}/" + name + "/{id}", req -> {
                owned(st, req, table, req.pathLong("id"));
                st.table(table).remove(req.pathLong("id"));
                return null;
            });
            st.entrySources.add(owner -> {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : rows(st, owner, table, dateKey)) out.add(entry(st, section, row));
                return out;
            });
        }

        s.route("GET", "user/{user_id}/entries", req -> {
            req.user();
            Map<String, Object> owner = st.users.need(req.pathLong("user_id"), "user");
            return entries(st, owner);
        });

        s.route("POST", "user/{user_id}/education", req -> {
            Map<String, Object> row = row(st, req, "educations");
            row.put("educationtype", reference(st, req, "educationtypes", "educationtype_id", row));
            page(st, req, row, "pagename");
            for (String key : new String[] {"fieldname", "gradename", "degreename", "description"}) row.put(key, req.param(key));
            return save(st, req, "educations", row);
        });

        s.route("POST", "user/{user_id}/employment", req -> {
            Map<String, Object> row = row(st, req, "employments");
            row.put("type", reference(st, req, "employmenttypes", "employmenttype_id", row));
            row.put("jobtitle_id", null);
            row.put("jobtitle", req.param("jobtitle_id") != null ? reference(st, req, "jobtitles", "jobtitle_id", row)
                    : named(req.param("jobtitlename"), "job title"));
            organization(st, req, row);
            row.put("description", req.param("description"));
            interest(st, req, row);
            return save(st, req, "employments", row);
        });

        s.route("POST", "user/{user_id}/communityservice", req -> {
            Map<String, Object> row = row(st, req, "communityservices");
            row.put("type", reference(st, req, "communityservicetypes", "communityservicetype_id", row));
            row.put("position", req.required("position"));
            organization(st, req, row);
            row.put("description", req.param("description"));
            row.put("numberofhours", req.longParam("numberofhours", 0));
            interest(st, req, row);
            return save(st, req, "communityservices", row);
        });

        s.route("POST", "user/{user_id}/publication", req -> {
            Map<String, Object> row = row(st, req, "publications");
            row.put("type", reference(st, req, "publicationtypes", "publicationtype_id", row));
            row.put("name", req.required("name"));
            row.put("description", req.param("description"));
            row.put("pageurl", req.param("pageurl"));
            row.put("date", Store.date(req.param("date")));
            if (req.param("page_id") != null || req.param("organizationname") != null) {
                organization(st, req, row);
            } else {
                for (String key : new String[] {"page_id", "pagename", "organization_id", "organization"}) row.put(key, null);
            }
            interest(st, req, row);
            return save(st, req, "publications", row);
        });

        s.route("POST", "user/{user_id}/membership", req -> {
            Map<String, Object> row = row(st, req, "memberships");
            row.put("position", req.required("position"));
            page(st, req, row, "pagename");
            row.put("userfullname", Store.fullName(req.user()));
            row.put("description", req.param("description"));
            interest(st, req, row);
            List<Object> badges = new ArrayList<>();
            for (int i = 0; req.param("badges[" + i + "]") != null; i++) {
                long awardId = Long.parseLong(req.param("badges[" + i + "]"));
                Map<String, Object> award = null;
                if (row.get("page_id") != null) {
                    for (Map<String, Object> a : badges(st, (Long) row.get("page_id"))) if (id(a) == awardId) award = a;
                }
                if (award == null) throw new ApiException(400, "The selected badge is not a badge of this organization.");
                Map<String, Object> badge = new LinkedHashMap<>();
                badge.put("award", award);
                badges.add(badge);
            }
            row.put("badges", badges);
            return save(st, req, "memberships", row);
        });

        st.userDecorators.add((row, json) -> {
            long userId = id(row);
            List<Map<String, Object>> educations = rows(st, row, "educations", "fromdate");
            json.put("education", educations.isEmpty() ? null : json(st, 11, educations.get(0)));
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("id", userId);
            count.put("count", entries(st, row).size());
            json.put("entrycount", count);
            boolean complete = true;
            for (String[] flag : FILLED) {
                // 2 once the section has an entry; else the onboarding answer (0 none, 1 to fill).
                boolean has = !st.table(flag[1]).where("user_id", userId).isEmpty();
                long value = has ? 2 : row.containsKey(flag[0]) ? num(row, flag[0]) : 1;
                json.put(flag[0], value);
                complete &= value != 1;
            }
            json.put("profile_complete", complete ? 1 : 0);
            json.put("number_followings", st.table("page_followers").where("user_id", userId).size());
        });
    }

    private static long num(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }

    /**
     * Whether the signed-in user may see the owner's row: own rows always; others when the bio is
     * public or they are connected, by the row's visibility (1 public, 0 connections, 2 private).
     */
    private static boolean visible(Store st, Map<String, Object> owner, Map<String, Object> row) {
        if (st.viewer != null && id(st.viewer) == id(owner)) return true;
        boolean connected = st.viewer != null && Store.connected(st, id(st.viewer), id(owner));
        if (!Store.flag(owner, "ispublic") && !connected) return false;
        long visibility = row.containsKey("visibility") ? num(row, "visibility") : 1;
        return visibility == 1 || visibility == 0 && connected;
    }

    /** The owner's rows of a table that the signed-in user may see, latest first. */
    private static List<Map<String, Object>> rows(Store st, Map<String, Object> owner, String table, String dateKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : st.table(table).where("user_id", id(owner))) if (visible(st, owner, row)) out.add(row);
        out.sort(Comparator.comparing((Map<String, Object> row) -> Objects.toString(row.get(dateKey), "")).reversed());
        return out;
    }

    private static List<Map<String, Object>> entries(Store st, Map<String, Object> owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Function<Map<String, Object>, List<Map<String, Object>>> source : st.entrySources) {
            out.addAll(source.apply(owner));
        }
        return out;
    }

    /** A page as the Page model reads it, with whether it gives badges; null for no page. */
    private static Map<String, Object> page(Store st, Object pageId) {
        Map<String, Object> page = pageId == null ? null : st.pages.get(Long.parseLong(pageId.toString()));
        if (page == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(page);
        out.put("hasbadge", badges(st, id(page)).isEmpty() ? 0 : 1);
        return out;
    }

    /** The page's awards of type 1 (badges), as the Award model reads them. */
    private static List<Map<String, Object>> badges(Store st, long pageId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> award : st.table("page_awards").where("page_id", pageId)) {
            if ("1".equals(String.valueOf(award.get("pageawardtype_id")))) out.add(award);
        }
        return out;
    }

    /** A row of the model's JSON: the stored row with its section and its page as it is now. */
    private static Map<String, Object> json(Store st, int section, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        out.put("section_id", section);
        Map<String, Object> page = page(st, row.get("page_id"));
        out.put("page", page);
        if (page != null && row.containsKey("organization")) out.put("organization", named(page.get("name"), "organization"));
        return out;
    }

    /** The UserEntry JSON of a row, with the title, subtitle and image its section's model shows. */
    private static Map<String, Object> entry(Store st, int section, Map<String, Object> row) {
        Map<String, Object> json = json(st, section, row);
        Map<String, Object> page = (Map<String, Object>) json.get("page");
        Object organization = page != null ? page.get("name") : row.get("pagename");
        List<Map<String, Object>> medias = (List<Map<String, Object>>) row.get("medias");
        Object image = medias == null || medias.isEmpty() ? null : medias.get(0).get("thumb");
        Object title = organization, subtitle = row.get("position");
        if (section == 11) {
            subtitle = row.get("degreename") != null ? row.get("degreename") : row.get("gradename");
            image = page != null ? page.get("logo") : null;
        } else if (section == 7) {
            subtitle = ((Map<String, Object>) row.get("jobtitle")).get("name");
        } else if (section == 6) {
            title = row.get("name");
            subtitle = organization;
        } else if (section == 4) {
            image = row.get("picture");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id(row));
        out.put("entity_id", id(row));
        out.put("section_id", section);
        out.put("title", title);
        out.put("subtitle", subtitle);
        out.put("description", row.get("description"));
        out.put("page_id", row.get("page_id"));
        out.put("image", image);
        out.put("date", section == 6 ? Store.shown(row.get("date")) : range(row.get("fromdate"), row.get("todate")));
        out.put("visibility", row.get("visibility"));
        out.put("medias", medias);
        return out;
    }

    private static String range(Object from, Object to) {
        if (from == null) return Store.shown(to);
        return Store.shown(from) + " - " + (to == null ? "Present" : Store.shown(to));
    }


    private static Map<String, Object> named(Object name, String what) {
        if (name == null) throw new ApiException(400, "The " + what + " field is required.");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", name);
        return out;
    }

    /** The reference row (data/LIST.json) that the form value names, its id put in the entry; 400 when absent or unknown. */
    private static Map<String, Object> reference(Store st, Req req, String list, String key, Map<String, Object> entry) {
        Map<String, Object> row = st.data.byId(list, req.required(key));
        if (row == null) throw new ApiException(400, "The selected " + key + " is invalid.");
        entry.put(key, id(row));
        return row;
    }

    /** The signed-in user's row of the table with that id; 404 when absent, 403 when another's. */
    private static Map<String, Object> owned(Store st, Req req, String table, long rowId) {
        Map<String, Object> row = st.table(table).need(rowId, "entry");
        if (num(row, "user_id") != req.userId()) throw new ApiException(403, "You can only change your own bio.");
        return row;
    }

    /** A copy of the entry the form edits (its "id"), or a new one. */
    private static Map<String, Object> row(Store st, Req req, String table) {
        long rowId = req.longParam("id", 0);
        Map<String, Object> row = new LinkedHashMap<>(rowId == 0 ? new LinkedHashMap<>() : owned(st, req, table, rowId));
        row.put("user_id", req.userId());
        row.put("fromdate", Store.date(req.param("fromdate")));
        row.put("todate", Store.date(req.param("todate")));
        row.put("visibility", req.longParam("visibility", 1));
        row.put("isactive", 1);
        return row;
    }

    /** Stores the form's entry (and its uploaded file), new or edited. */
    private static Object save(Store st, Req req, String table, Map<String, Object> row) throws java.io.IOException {
        Object from = row.get("fromdate"), to = row.get("todate");
        if (from != null && to != null && to.toString().compareTo(from.toString()) < 0) {
            throw new ApiException(400, "The end date must be after the start date.");
        }
        Map<String, Object> stored = row.containsKey("id") ? st.table(table).get(id(row)) : st.table(table).insert(row);
        stored.putAll(row);
        String url = req.upload("file");
        if (url != null && table.equals("memberships")) {
            stored.put("picture", url);
        } else if (url != null) {
            stored.put("medias", Store.list(Store.mediaRow(st, url, req.longParam("filetype_id", 1))));
        }
        return null;
    }

    /** The entry's page: an existing page by page_id, or only a name typed into the form. */
    private static void page(Store st, Req req, Map<String, Object> row, String nameKey) {
        long pageId = req.longParam("page_id", 0);
        Map<String, Object> page = pageId == 0 ? null : st.pages.need(pageId, "page");
        row.put("page_id", page == null ? null : pageId);
        row.put("pagename", named(page != null ? page.get("name") : req.param(nameKey), "organization").get("name"));
        boolean member = false;
        for (Map<String, Object> m : st.table("page_members").where("page_id", pageId)) {
            if (num(m, "user_id") == req.userId()) member = true;
        }
        row.put("isvalidated", member ? 1 : 0);
    }

    private static void organization(Store st, Req req, Map<String, Object> row) {
        page(st, req, row, req.param("organizationname") != null ? "organizationname" : "pagename");
        row.put("organization_id", row.get("page_id"));
        row.put("organization", named(row.get("pagename"), "organization"));
    }

    /**
     * The interest chosen from the list (interest_id: interest_categories.json or the "interests"
     * that users typed in, as the interests area keeps them) or typed (interestname).
     */
    private static void interest(Store st, Req req, Map<String, Object> row) {
        String interestId = req.param("interest_id");
        String name = req.param("interestname");
        Map<String, Object> interest = interestId == null ? null : st.table("interests").get(Long.parseLong(interestId));
        for (Map<String, Object> category : st.data.list("interest_categories")) {
            for (Map<String, Object> known : (List<Map<String, Object>>) category.get("interests")) {
                if (String.valueOf(known.get("id")).equals(interestId)) interest = known;
            }
        }
        if (interestId != null && interest == null) throw new ApiException(400, "The selected interest is invalid.");
        row.put("interest_id", interestId == null ? null : Long.valueOf(interestId));
        row.put("interest", interest != null ? interest : name == null ? null : named(name, "interest"));
    }

    private static Object picture(Req req, String key, String flag) throws java.io.IOException {
        Map<String, Object> user = req.user();
        String url = req.upload("file");
        if (url == null) throw new ApiException(400, "The file field is required.");
        user.put(key, url);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("message", "The picture was updated.");
        out.put("picture", Store.picture(user, key, flag));
        return out;
    }
}
