package bio.aimee.aimee.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import bio.aimee.aimee.AppContext;

/**
 * App flags by key (e.g. whether a one-time event was sent), kept in shared preferences.
 */
public class DataStore {

    static final String SHARED_PREFERENCES_NAME = "bio.aimee.aimee.DataStore.SharedPreferences";

    private static SharedPreferences getPreferences() {
        return AppContext.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void set(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
