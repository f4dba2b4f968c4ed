/*
 * Carries close requests for numbered screens over a single broadcast action. kill packs every id
 * into one Intent, each under its own key, and a registered receiver unpacks those keys and calls
 * its callback once per id. A screen pairs register with unregister.
 */
package bio.aimee.aimee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Kill activity receiver.
 */
public class KillActivityReceiver extends BroadcastReceiver {
    public static final String ACTION_KILL_ACTIVITY = "bio.aimee.aimee.ACTION_KILL_ACTIVITY";
    public static final String EXTRA_ID = "bio.aimee.aimee.EXTRA_ID";

    private Callback mCallback;

    public KillActivityReceiver(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle args = intent.getExtras();
        if (args != null && args.keySet() != null) {
            for (String key : args.keySet()) {
                // Matches every key built by kill; for kill(ctx, 3, 7) the keys are EXTRA_ID +
                // "_3" and EXTRA_ID + "_7", giving two callbacks with 3 and 7, in the bundle's key
                // order rather than argument order.
                if (key.startsWith(EXTRA_ID)) {
                    mCallback.onKillReceived(args.getInt(key));
                }
            }
        }
    }

    /**
     * Convenience method to register a receiver that reports to the given callback.
     */
    public static KillActivityReceiver register(Context context, Callback callback) {
        KillActivityReceiver killActivityReceiver = new KillActivityReceiver(callback);
        context.registerReceiver(killActivityReceiver, new IntentFilter(ACTION_KILL_ACTIVITY));
        return killActivityReceiver;
    }

    /**
     * Unregister a receiver.
     */
    public static void unregister(Context context, KillActivityReceiver receiver) {
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
    }

    /**
     * Send broadcast to notify the activities with the given ids to shut down.
     */
    public static void kill(Context context,
                            int... ids) {
        final Intent intent = new Intent(ACTION_KILL_ACTIVITY);
        // The id in the key lets several ids share one Intent; a repeated id overwrites the same
        // key and is delivered once, and an empty ids list sends an intent without extras, which
        // onReceive ignores.
        for (int id : ids) intent.putExtra(EXTRA_ID + "_" + id, id);
        context.sendBroadcast(intent);
    }

    public interface Callback {
        void onKillReceived(int id);
    }
}
