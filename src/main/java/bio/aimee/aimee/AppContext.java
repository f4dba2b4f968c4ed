/*
 * Keeps the running Application object and a shared analytics client in static fields, set up when
 * the process starts. Crash collection is switched off at the same time.
 */
package bio.aimee.aimee;

import android.app.Application;
import android.content.Context;

import bio.aimee.aimee.helpers.Mixpanel;

import com.google.firebase.crash.FirebaseCrash;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class AppContext extends Application {

    private static final String CHANNEL_HANDLER_ID = "CHANNEL_HANDLER_GLOBAL_CONTEXT";

    private static AppContext instance;
    private static MixpanelAPI mixpanel;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mixpanel = MixpanelAPI.getInstance(this, Mixpanel.getToken());
        FirebaseCrash.setCrashCollectionEnabled(false);
    }

    public static AppContext getInstance(Context context) {
        // Returns null for a null context; otherwise it casts the application context, which must
        // be this class.
        return context == null ? null : (AppContext) context.getApplicationContext();
    }

    public static MixpanelAPI getMixpanel() {
        // The client is built on first use if onCreate has not set it yet, using the stored
        // application instance.
        if (mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(getInstance(), Mixpanel.getToken());
        }
        return mixpanel;
    }
}
