/*
 * Forwards framework broadcasts to one callback as an action string plus the intent's extras, and
 * adds static helpers around that. register builds one receiver and registers it once per action,
 * each with its own IntentFilter, and unregister removes it again. The sendBroadcast overloads
 * send one Intent per action, optionally carrying the same extras. A receiver from register should
 * be passed to unregister when its owner is done with it.
 */
package bio.aimee.aimee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Broadcast receiver for any activity.
 */
public class AnyActivityReceiver extends BroadcastReceiver {
    /**
     * May be null; onReceive then drops every broadcast.
     */
    private AnyActivityCallback mCallback;

    public AnyActivityReceiver(AnyActivityCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when the sender attached no extras, as with the one-argument sendBroadcast
        // overload; the callback then receives null.
        final Bundle args = intent.getExtras();
        final String action = intent.getAction();
        if (mCallback != null) {
            mCallback.onActionReceived(action, args);
        }
    }

    /**
     * Helper to use when receiving broadcasts from an activity.
     * Registers one receiver for every given action.
     */
    public static
    @NonNull
    AnyActivityReceiver register(Context context,
                                 AnyActivityCallback callback,
                                 @NonNull String... filters) {
        final AnyActivityReceiver receiver = new AnyActivityReceiver(callback);

        for (String action : filters) {
            // The same receiver object is registered under several filters, and one
            // unregisterReceiver call removes all of them.
            context.registerReceiver(receiver, new IntentFilter(action));
        }

        return receiver;
    }

    /**
     * Helper method to unregister receivers from an activity.
     */
    public static void unregister(Context context,
                                  AnyActivityReceiver receiver) {
        if (receiver != null) context.unregisterReceiver(receiver);
    }

    /**
     * Helper method to send any broadcasts.
     */
    public static void sendBroadcast(Context context,
                                     @NonNull String... actions) {
        for (String action : actions) {
            context.sendBroadcast(new Intent(action));
        }
    }

    /**
     * Helper method to send any broadcasts.
     */
    public static void sendBroadcast(Context context,
                                     Bundle extras,
                                     @NonNull String... actions) {
        for (String action : actions) {
            final Intent intent = new Intent(action);
            // Each intent gets the same extras entries, so every action carries the same values.
            if (extras != null) intent.putExtras(extras);
            context.sendBroadcast(intent);
        }
    }

    public interface AnyActivityCallback {
        void onActionReceived(String action, Bundle extras);
    }
}
