/*
 * Part of the stand-in API server (see StubServer): sign-up, sign-in, verification, passwords,
 * devices, a user's bio, reference data and place names.
 */
package bio.aimee.server;

import static bio.aimee.server.Store.id;

import bio.aimee.server.StubServer.ApiException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {
    private AccountEndpoints() { }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("POST", "signup", req -> {
            String email = req.required("email");
            String username = req.required("username");
            String password = req.required("password");
            if (st.userByEmail(email) != null) throw new ApiException(409, "The email has already been taken.");
            if (!st.users.where("username", username).isEmpty()) throw new ApiException(409, "The username has already been taken.");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("firstname", req.required("firstname"));
            row.put("familyname", req.required("familyname"));
            row.put("usertype_id", req.longParam("usertype_id", 1));
            row.put("dateofbirth", Store.date(req.param("dateofbirth")));
            row.put("email", email);
            row.put("username", username);
            row.put("isemailverified", 0);
            row.put("ispublic", 1);
            Map<String, Object> user = st.users.insert(row);
            st.passwords.put(id(user), password);
            st.newCode(user, email);
            return st.auth(user, st.newToken(user));
        });

        s.route("POST", "user/login", req -> {
            String email = req.param("email");
            String username = req.param("username");
            Map<String, Object> user = email != null ? st.userByEmail(email) : null;
            if (user == null && username != null) {
                List<Map<String, Object>> found = st.users.where("username", username);
                user = found.isEmpty() ? null : found.get(0);
            }
            if (user == null || !req.required("password").equals(st.passwords.get(id(user)))) {
                throw new ApiException(401, "The email, username or password is incorrect.");
            }
            return st.auth(user, st.newToken(user));
        });

        s.route("POST", "user/login/socialmedia", req -> {
            String account = req.required("socialmediaaccount");
            List<Map<String, Object>> found = st.users.where("socialmediaaccount", account);
            Map<String, Object> user = found.isEmpty() ? st.userByEmail(req.required("email")) : found.get(0);
            if (user == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("firstname", req.required("firstname"));
                row.put("familyname", req.required("familyname"));
                row.put("usertype_id", req.longParam("usertype_id", 1));
                row.put("email", req.param("email"));
                row.put("username", req.param("email"));
                row.put("isemailverified", 1);
                row.put("ispublic", 1);
                user = st.users.insert(row);
            }
            user.put("socialmediaaccount", account);
            user.put("socialmedia_id", req.param("socialmedia_id"));
            return st.auth(user, st.newToken(user));
        });

        s.route("POST", "user/{user_id}/logout", req -> {
            st.tokens.remove(req.param("token"));
            return null;
        });

        s.route("POST", "password/forgot", req -> {
            String email = req.param("email");
            Map<String, Object> user = email != null ? st.userByEmail(email) : null;
            if (user == null && req.param("username") != null) {
                List<Map<String, Object>> found = st.users.where("username", req.param("username"));
                user = found.isEmpty() ? null : found.get(0);
            }
            if (user == null) throw new ApiException(404, "No account was found with this email.");
            st.newCode(user, String.valueOf(user.get("email")));
            String resetToken = st.newToken(user);
            st.pending.put(id(user), "reset:" + resetToken);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", resetToken);
            return out;
        });

        s.route("POST", "password/reset", req -> {
            Map<String, Object> user = st.userByEmail(req.required("email"));
            String token = req.required("token");
            if (user == null || !("reset:" + token).equals(st.pending.get(id(user)))) {
                throw new ApiException(400, "This reset request has expired. Please ask for a new code.");
            }
            if (!req.required("code").equals(st.codes.get(id(user)))) {
                throw new ApiException(400, "The code is incorrect.");
            }
            st.passwords.put(id(user), req.required("password"));
            st.pending.remove(id(user));
            st.codes.remove(id(user));
            st.tokens.remove(token);
            return st.auth(user, null);
        });

        s.route("POST", "user/{user_id}/password/change", req -> {
            Map<String, Object> user = req.user();
            if (!req.required("current_password").equals(st.passwords.get(id(user)))) {
                throw new ApiException(400, "The current password is incorrect.");
            }
            st.passwords.put(id(user), req.required("new_password"));
            return null;
        });

        s.route("POST", "user/{user_id}/verify/email", req -> verify(st, req, req.required("email")));
        s.route("POST", "user/{user_id}/verify/phonenumber", req -> verify(st, req, req.required("phonenumber")));
        s.route("POST", "user/{user_id}/verify/email/resend", req -> verify(st, req, req.param("email")));
        s.route("POST", "user/{user_id}/verify/phonenumber/resend", req -> verify(st, req, req.param("phonenumber")));

        s.route("POST", "user/{user_id}/verify/code", req -> {
            Map<String, Object> user = req.user();
            if (!req.required("code").equals(st.codes.get(id(user)))) {
                throw new ApiException(400, "The verification code is incorrect.");
            }
            st.codes.remove(id(user));
            st.pending.remove(id(user));
            if ("1".equals(req.param("type"))) {
                user.put("phonenumber", req.required("phonenumber"));
                user.put("isphoneverified", 1);
            } else {
                user.put("email", req.required("email"));
                user.put("isemailverified", 1);
            }
            return null;
        });

        s.route("POST", "user/{user_id}/device", req -> {
            st.devices.computeIfAbsent(req.userId(), k -> new ArrayList<>()).add(req.required("devicetoken"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", 1);
            return out;
        });

        s.route("GET", "user/{user_id}/bio", req -> {
            req.user();
            return st.userJson(st.users.need(req.pathLong("user_id"), "user"), null);
        });

        s.route("GET", "countries", req -> Map.of("countries", st.data.list("countries")));
        s.route("GET", "usertypes", req -> st.data.list("usertypes"));
        s.route("GET", "genders", req -> st.data.list("genders"));

        // The places autocomplete that data.net.google.AutoComplete calls.
        s.route("GET", "/places/autocomplete", req -> {
            String types = req.param("types");
            String country = req.param("country");
            List<Map<String, Object>> predictions = new ArrayList<>();
            if ("cities".equals(types)) {
                for (Map<String, Object> city : Data.filter(st.data.list("cities"), "name", req.param("input"))) {
                    Map<String, Object> c = st.data.byId("countries", city.get("country_id"));
                    if (country != null && c != null && !country.equalsIgnoreCase(String.valueOf(c.get("shortname")))) continue;
                    predictions.add(Map.of("id", city.get("id"), "description", city.get("name")));
                }
            } else {
                for (Map<String, Object> place : Data.filter(st.data.list(types == null ? "locations" : types), "name", req.param("input"))) {
                    if (country != null && place.get("country") != null && !country.equalsIgnoreCase(String.valueOf(place.get("country")))) continue;
                    predictions.add(Map.of("description", place.get("name")));
                }
            }
            return Map.of("predictions", predictions);
        });
    }

    /** Sends a new code to the given address (a new email or phone number to confirm). */
    private static Object verify(Store st, Req req, String to) {
        Map<String, Object> user = req.user();
        String address = to != null ? to : st.pending.get(id(user));
        if (address == null) address = String.valueOf(user.get("email"));
        st.pending.put(id(user), address);
        st.newCode(user, address);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("token", req.param("token"));
        return out;
    }

}
