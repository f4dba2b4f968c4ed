/*
 * Wraps LocalBroadcastManager for one owner: receivers registered through an instance are
 * remembered so they can all be unregistered with destroy() or tied to a view's attach state.
 * mLocalReceivers and mLocalActions are parallel lists, with the receiver at index i listening for
 * the action at index i. Receivers built from just an action forward each intent to the
 * OnBroadcastReceived callback given to newInstance. Static helpers send one intent per action,
 * optionally with extras.
 */
package bio.aimee.aimee.composites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import bio.aimee.aimee.utils.LogUtils;

import java.util.ArrayList;

public class Broadcasts {

    private Context mContext;
    private ArrayList<BroadcastReceiver> mLocalReceivers;
    private ArrayList<String> mLocalActions;
    private OnBroadcastReceived mOnBroadcastReceived;

    public interface OnBroadcastReceived {
        void onBroadcastReceived(Intent intent, String action);
    }

    public static Broadcasts newInstance(Context context, OnBroadcastReceived onBroadcastReceived) {
        Broadcasts broadcasts = new Broadcasts();
        broadcasts.mContext = context;
        broadcasts.mOnBroadcastReceived = onBroadcastReceived;
        return broadcasts;
    }

    public Context getContext() {
        return mContext;
    }

    public void destroy() {
        // The lists are kept after unregistering, so registerWhileAttached can register the same
        // receivers again; null lists mean nothing was ever registered.
        if(mLocalReceivers != null) {
            for(BroadcastReceiver receiver : mLocalReceivers) {
                unregisterLocalReceiver(receiver);
            }
        }
    }

    public static void sendBroadcast(Context context, String... actions) {
        for(String action : actions) {
            // Each action gets its own Intent; with no actions, nothing is sent.
            Intent broadcastMessage = new Intent(action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastMessage);
        }
    }

    public static void sendBroadcast(Context context, Bundle extras, String... actions) {
        for(String action : actions) {
            Intent broadcastMessage = new Intent(action);
            // The same extras are copied into every action's intent.
            broadcastMessage.putExtras(extras);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastMessage);
            LogUtils.log("Broadcasts ~~> sent", action);
        }
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, String action) {
        // The lists are created lazily on the first registration.
        if(mLocalReceivers == null) mLocalReceivers = new ArrayList<>();
        if(mLocalActions == null) mLocalActions = new ArrayList<>();

        mLocalReceivers.add(receiver);
        // Adding to both lists together keeps their indexes aligned; destroy and
        // registerWhileAttached rely on that pairing.
        mLocalActions.add(action);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(receiver, new IntentFilter(action));
    }

    public void registerLocalReceiver(String action) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent != null ? intent.getAction() : null;
                // The callback given to newInstance must be non-null by the time a broadcast
                // arrives.
                mOnBroadcastReceived.onBroadcastReceived(intent, action);
            }
        };

        registerLocalReceiver(receiver, action);
    }

    /**
     * Keeps the receivers registered only while the view is attached to a window. A list's holders
     * pass their list, so they stop receiving once its screen is gone, and receive again if the
     * list comes back.
     */
    public void registerWhileAttached(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Everything is unregistered first so each receiver ends up registered once, then
                // each receiver is registered again for the action at its index.
                destroy();
                for (int i = 0; i < mLocalReceivers.size(); i++) {
                    LocalBroadcastManager.getInstance(getContext())
                            .registerReceiver(mLocalReceivers.get(i), new IntentFilter(mLocalActions.get(i)));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                destroy();
            }
        });
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(receiver);
    }

}
