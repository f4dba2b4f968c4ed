package bio.aimee.aimee.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import bio.aimee.aimee.AppContext;

/**
 * The signed-in user's access token and id, kept in shared preferences so they survive a
 * restart. An empty token means nobody is signed in.
 */
public class AuthStore {

    static final String SHARED_PREFERENCES_NAME = "bio.aimee.aimee.AuthStore.SharedPreferences";
    static final String ACCESS_TOKEN_KEY = "bio.aimee.aimee.AuthStore.AccessToken";
    static final String USER_ID_KEY = "bio.aimee.aimee.AuthStore.UserId";

    private static SharedPreferences getPreferences() {
        return AppContext.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getAccessToken() {
        return getPreferences().getString(ACCESS_TOKEN_KEY, null);
    }

    public static void setAccessToken(String accessToken) {
        getPreferences().edit().putString(ACCESS_TOKEN_KEY, accessToken).apply();
    }

    /**
     * 0 when no user is stored.
     */
    public static long getUserId() {
        return getPreferences().getLong(USER_ID_KEY, 0);
    }

    public static void setUserId(long userId) {
        getPreferences().edit().putLong(USER_ID_KEY, userId).apply();
    }

    public static void clear() {
        getPreferences().edit().clear().apply();
    }
}
