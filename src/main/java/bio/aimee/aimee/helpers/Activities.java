package bio.aimee.aimee.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Starts the app's screens with an optional intent action and extras.
 */
public class Activities {

    private static Intent newIntent(Context context, Class<?> cls, String action, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (action != null) intent.setAction(action);
        if (extras != null) intent.putExtras(extras);
        // Outside an activity (e.g. an application context) a new task is required.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, Class<?> cls) {
        start(context, cls, null, null);
    }

    public static void start(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, null, extras);
    }

    public static void start(Context context, Class<?> cls, String action) {
        start(context, cls, action, null);
    }

    public static void start(Context context, Class<?> cls, String action, Bundle extras) {
        context.startActivity(newIntent(context, cls, action, extras));
    }

    public static void startThenFinish(Context context, Class<?> cls) {
        startThenFinish(context, cls, null);
    }

    /**
     * Finishes the calling activity after starting the new one, so Back does not return to it.
     */
    public static void startThenFinish(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras);
        if (context instanceof Activity) ((Activity) context).finish();
    }

    public static void startWithAnimation(FragmentActivity activity, Class<?> cls, Bundle extras,
                                          @AnimRes int enterAnim, @AnimRes int exitAnim) {
        start(activity, cls, extras);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * The result comes back to the fragment's onActivityResult with requestCode.
     */
    public static void startForResult(Fragment fragment, Class<?> cls, String action, Bundle extras,
                                      int requestCode, Bundle options) {
        fragment.startActivityForResult(newIntent(fragment.getContext(), cls, action, extras),
                requestCode, options);
    }
}
