/*
 * Part of the stand-in API server (see StubServer): connections between users and bio sharing.
 * A "connections" row {usera_id (requester), userb_id, status: 0 pending, 1 connected, 2 rejected,
 * 3 cancelled} is kept per pair of users; disconnecting deletes it.
 */
package bio.aimee.server;

import static bio.aimee.server.Store.id;

import bio.aimee.server.StubServer.ApiException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ConnectionEndpoints {
    private ConnectionEndpoints() { }

    /** True while the user JSON inside a Connection is built: it gets no list of its own. */
    private static boolean sNested;

    static void register(StubServer s) {
        Store st = s.store;
        st.userDecorators.add((row, json) -> {
            long userId = id(row);
            List<Map<String, Object>> connected = connected(st, userId);
            json.put("connections_count", connected.size());
            Map<String, Object> mine = st.viewer == null ? null : between(st, id(st.viewer), userId);
            json.put("connection", mine == null ? null : connectionJson(st, mine, id(st.viewer), false));
            if (sNested) return;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : connected) list.add(connectionJson(st, c, userId, true));
            json.put("connections", list);
        });

        s.route("GET", "user/{user_id}/connections", req -> {
            long me = me(req);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("connections").rows) {
                if (((Number) c.get("status")).intValue() == 0 && isParty(c, me)) out.add(connectionJson(st, c, me, true));
            }
            return out;
        });

        s.route("POST", "user/{user_id_from}/connect/{user_id_to}", req -> {
            long from = id(req.user());
            if (from != req.pathLong("user_id_from")) throw new ApiException(403, "Not allowed.");
            Map<String, Object> to = st.users.need(req.pathLong("user_id_to"), "user");
            if (id(to) == from) throw new ApiException(400, "You can't connect with yourself.");
            Map<String, Object> c = between(st, from, id(to));
            if (c != null && status(c) == 1) throw new ApiException(409, "You are already connected.");
            if (c != null && status(c) == 0) throw new ApiException(409, "A connection request is already pending.");
            if (c == null) c = st.table("connections").insert(new LinkedHashMap<>());
            c.put("usera_id", from);
            c.put("userb_id", id(to));
            c.put("status", 0);
            c.put("created_at", Store.now());
            notify(st, c, id(to), from, "Connection request", " sent you a connection request.");
            return null;
        });

        s.route("PUT", "user/{user_id}/connection/{connection_id}/accept", req -> answer(st, req, "userb_id", 1));
        s.route("PUT", "user/{user_id}/connection/{connection_id}/reject", req -> answer(st, req, "userb_id", 2));
        s.route("PUT", "user/{user_id}/connection/{connection_id}/cancel", req -> answer(st, req, "usera_id", 3));

        s.route("DELETE", "user/{user_id}/connection/{connection_id}", req -> {
            long me = me(req);
            Map<String, Object> c = st.table("connections").need(req.pathLong("connection_id"), "connection");
            if (!isParty(c, me) || status(c) != 1) throw new ApiException(403, "You are not connected with this user.");
            st.table("connections").remove(id(c));
            return null;
        });

        // Bio sharing: the user row keeps "isShared" and "urlname" (the username until changed).
        s.route("POST", "user/{user_id}/share/bio", req -> {
            Map<String, Object> user = st.users.get(me(req));
            int shared = req.longParam("isshared", 0) == 1 ? 1 : 0;
            user.put("isShared", shared);
            if (user.get("urlname") == null) user.put("urlname", user.get("username"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("message", shared == 1 ? "Your bio is now shared." : "Your bio is no longer shared.");
            out.put("isShared", shared);
            out.put("urlname", user.get("urlname"));
            return out;
        });

        s.route("POST", "user/{user_id}/urlname/edit", req -> {
            Map<String, Object> user = st.users.get(me(req));
            String name = req.required("urlname");
            if (!name.matches("[A-Za-z0-9._-]+")) throw new ApiException(400, "The URL name may contain only letters, digits, dots, dashes and underscores.");
            for (Map<String, Object> other : st.users.where("urlname", name)) {
                if (other != user) throw new ApiException(409, "This URL name is already taken.");
            }
            user.put("urlname", name);
            return null;
        });
    }

    /** The signed-in user, who must be the path's user_id. */
    private static long me(Req req) {
        long me = id(req.user());
        if (me != req.pathLong("user_id")) throw new ApiException(403, "Not allowed.");
        return me;
    }

    /** Accept, reject or cancel a pending request; side names who may do it. */
    private static Object answer(Store st, Req req, String side, int status) {
        long me = me(req);
        Map<String, Object> c = st.table("connections").need(req.pathLong("connection_id"), "connection request");
        if (status(c) != 0 || ((Number) c.get(side)).longValue() != me) throw new ApiException(403, "This request can't be changed.");
        c.put("status", status);
        if (status == 1) notify(st, c, ((Number) c.get("usera_id")).longValue(), me, "Connection accepted", " accepted your connection request.");
        return null;
    }

    private static int status(Map<String, Object> c) {
        return ((Number) c.get("status")).intValue();
    }

    private static boolean isParty(Map<String, Object> c, long userId) {
        return ((Number) c.get("usera_id")).longValue() == userId || ((Number) c.get("userb_id")).longValue() == userId;
    }

    private static long other(Map<String, Object> c, long userId) {
        long a = ((Number) c.get("usera_id")).longValue();
        return a == userId ? ((Number) c.get("userb_id")).longValue() : a;
    }

    private static Map<String, Object> between(Store st, long userId, long otherId) {
        for (Map<String, Object> c : st.table("connections").rows) {
            if (Store.pair(c, userId, otherId)) return c;
        }
        return null;
    }

    private static List<Map<String, Object>> connected(Store st, long userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.table("connections").rows) {
            if (status(c) == 1 && isParty(c, userId)) out.add(c);
        }
        return out;
    }

    /** The Connection JSON as the given user sees it: user is the other side (when withUser). */
    private static Map<String, Object> connectionJson(Store st, Map<String, Object> c, long userId, boolean withUser) {
        Map<String, Object> other = st.users.get(other(c, userId));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id(c));
        out.put("usera_id", c.get("usera_id"));
        out.put("status", c.get("status"));
        out.put("connectionname", Store.fullName(other));
        if (withUser) {
            boolean nested = sNested;
            sNested = true;
            out.put("user", st.userJson(other, null));
            sNested = nested;
        }
        return out;
    }

    /** A notification for the user the action concerns, carrying the connection seen from that user. */
    private static void notify(Store st, Map<String, Object> c, long toUserId, long actorId, String title, String text) {
        Map<String, Object> actor = st.users.get(actorId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", Store.fullName(actor) + text);
        data.put("picture", actor.get("profilepic"));
        data.put("connection", connectionJson(st, c, toUserId, true));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", toUserId);
        row.put("data", data);
        row.put("notification", Map.of("title", title, "body", data.get("message")));
        row.put("created_at", Store.now());
        st.notifications.insert(row);
    }
}
