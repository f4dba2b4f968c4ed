/*
 * Part of the stand-in API server (see StubServer): all its state, in memory, and the JSON views
 * of its rows as the app's models read them.
 */
package bio.aimee.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class Store {
    final Data data;
    private final Random mRandom = new Random();

    public Table users, feedback, notifications, pages;
    /** The other areas' tables, by name, made on first use. */
    private final Map<String, Table> mTables = new HashMap<>();
    /** Areas add what they know of a user to its JSON (see userJson). */
    final List<BiConsumer<Map<String, Object>, Map<String, Object>>> userDecorators = new ArrayList<>();
    /** Areas give a user's bio entries (UserEntry JSON) that the signed-in user may see, for GET user/{u}/entries. */
    final List<Function<Map<String, Object>, List<Map<String, Object>>>> entrySources = new ArrayList<>();
    /** The signed-in user of the request being answered, or null. */
    Map<String, Object> viewer;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, String> passwords = new HashMap<>();
    /** Codes sent by mail or SMS, by user id: the server logs them where a gateway would send them. */
    public final Map<Long, String> codes = new HashMap<>();
    /** Pending email or phone number that a code confirms, by user id. */
    final Map<Long, String> pending = new HashMap<>();
    /** Device tokens for push, by user id. */
    public final Map<Long, List<String>> devices = new HashMap<>();

    Store(Data data) {
        this.data = data;
        reset();
    }

    /** Forgets everything but the reference data. */
    public synchronized void reset() {
        users = new Table();
        feedback = new Table();
        notifications = new Table();
        pages = new Table();
        mTables.clear();
        tokens.clear();
        passwords.clear();
        codes.clear();
        pending.clear();
        devices.clear();
    }

    public Table table(String name) {
        return mTables.computeIfAbsent(name, k -> new Table());
    }

    static long id(Map<String, Object> row) {
        return ((Number) row.get("id")).longValue();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The app sends dates as "yyyy-MM-dd"; the server keeps "yyyy-MM-dd HH:mm:ss". */
    static String date(String value) {
        return value != null && value.matches("\\d{4}-\\d\\d-\\d\\d") ? value + " 00:00:00" : value;
    }

    /** A server date as the app shows it, e.g. "Sep 01, 2015". */
    static String shown(Object date) {
        if (date == null) return null;
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.toString());
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(parsed);
        } catch (ParseException e) {
            return null;
        }
    }

    static boolean flag(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value instanceof Number && ((Number) value).intValue() == 1;
    }

    static long num(Object value) {
        return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    /** Whether the "connections" row is between the two users, either way. */
    static boolean pair(Map<String, Object> c, long a, long b) {
        long x = num(c.get("usera_id")), y = num(c.get("userb_id"));
        return (x == a && y == b) || (x == b && y == a);
    }

    /** Whether the two users are connected (a "connections" row of status 1 between them). */
    static boolean connected(Store st, long a, long b) {
        for (Map<String, Object> c : st.table("connections").rows) {
            if (num(c.get("status")) == 1 && pair(c, a, b)) return true;
        }
        return false;
    }

    /** A stored picture or video (filetype_id 1 or 2) at the uploaded url, as the Media model reads it. */
    static Map<String, Object> mediaRow(Store st, String url, long fileTypeId) {
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("filename", url);
        media.put("thumb", url);
        media.put("thumbnail", url);
        media.put("filetype_id", fileTypeId);
        return st.table("medias").insert(media);
    }

    Map<String, Object> userByToken(String token) {
        Long userId = token == null ? null : tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(user));
        return token;
    }

    /** A new four-digit code for the user, logged as a mail or SMS gateway would deliver it. */
    String newCode(Map<String, Object> user, String to) {
        String code = String.format("%04d", mRandom.nextInt(10000));
        codes.put(id(user), code);
        System.out.println("[stand-in server] code for " + to + ": " + code);
        return code;
    }

    /** The code last sent to this address, for tests and the start (as a mailbox would show it). */
    public synchronized String codeFor(String emailOrPhone) {
        for (Map<String, Object> user : users.rows) {
            long userId = id(user);
            if (emailOrPhone.equals(user.get("email")) || emailOrPhone.equals(user.get("phonenumber"))
                    || emailOrPhone.equals(pending.get(userId))) {
                return codes.get(userId);
            }
        }
        return null;
    }

    /** Adds an account as sign-up and verification would leave it, and signs it in. */
    public synchronized String addUser(String firstName, String familyName, String email, String password) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("firstname", firstName);
        row.put("familyname", familyName);
        row.put("usertype_id", 1L);
        row.put("email", email);
        row.put("username", email.substring(0, email.indexOf('@')));
        row.put("isemailverified", 1);
        row.put("ispublic", 1);
        Map<String, Object> user = users.insert(row);
        passwords.put(id(user), password);
        return newToken(user);
    }

    public synchronized long userIdOf(String token) {
        return tokens.get(token);
    }

    public synchronized Map<String, Object> userByEmail(String email) {
        List<Map<String, Object>> found = users.where("email", email);
        return found.isEmpty() ? null : found.get(0);
    }

    static String fullName(Map<String, Object> user) {
        return user.get("firstname") + " " + user.get("familyname");
    }

    static Map<String, Object> picture(Map<String, Object> user, String key, String flag) {
        Object url = user.get(key);
        if (url == null) return null;
        Map<String, Object> picture = new LinkedHashMap<>();
        picture.put("id", id(user));
        picture.put("user_id", id(user));
        picture.put("picturename", url);
        picture.put(flag, 1);
        picture.put("isactive", 1);
        return picture;
    }

    Map<String, Object> city(Object cityId) {
        Map<String, Object> city = data.byId("cities", cityId);
        if (city == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(city);
        out.put("country", data.byId("countries", city.get("country_id")));
        return out;
    }

    /** The User JSON of a row; the token only in the signed-in user's own auth answers. */
    public Map<String, Object> userJson(Map<String, Object> row, String token) {
        Map<String, Object> user = new LinkedHashMap<>(row);
        user.remove("profilepic");
        user.remove("coverpic");
        user.put("usertype", data.byId("usertypes", row.get("usertype_id")));
        user.put("gender", data.byId("genders", row.get("gender_id")));
        user.put("country", data.byId("countries", row.get("country_id")));
        user.put("city", city(row.get("city_id")));
        user.put("profilepicture", picture(row, "profilepic", "isprofilepic"));
        user.put("coverpicture", picture(row, "coverpic", "iscoverpic"));
        if (token != null) user.put("token", token);
        for (BiConsumer<Map<String, Object>, Map<String, Object>> decorator : userDecorators) {
            decorator.accept(row, user);
        }
        return user;
    }

    /** The UserAuth JSON: {token, user}. */
    Map<String, Object> auth(Map<String, Object> user, String token) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("token", token);
        out.put("user", user == null ? null : userJson(user, token));
        return out;
    }

    static List<Object> list(Object... items) {
        List<Object> out = new ArrayList<>();
        for (Object item : items) out.add(item);
        return out;
    }
}
