/*
 * Builds and posts system notifications for pushes and handles taps on them. onReceive dispatches
 * on the intent action. ACTION_PUSH_RECEIVE builds an announcement or chat notification from the
 * extras and posts it. ACTION_PUSH_OPEN and ACTION_CHAT_PUSH_OPEN come back to this receiver from
 * those notifications' content PendingIntents and open the matching screen through UiHelper. Each
 * notification carries its payload inside its own PendingIntents, so nothing is stored between
 * receiving a push and opening it.
 */
package bio.aimee.aimee.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import bio.aimee.aimee.AppContext;
import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Announcement;
import bio.aimee.aimee.helpers.UiHelper;

import java.util.Locale;
import java.util.Random;

public class PushBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "aimee.PushBroadcastReceiver";

    public static final String ACTION_PUSH_RECEIVE          = "aimee.push.intent.RECEIVE";
    public static final String ACTION_PUSH_OPEN             = "aimee.push.intent.OPEN";
    public static final String ACTION_PUSH_DELETE           = "aimee.push.intent.DELETE";
    public static final String ACTION_CHAT_PUSH_OPEN        = "aimee.push.intent.OPEN_CHAT";

    public static final String KEY_PUSH_DATA                = "aimee.Data";
    public static final String KEY_PUSH_CHAT_URL            = "aimee.Data.CHAT_URL";
    public static final String KEY_PUSH_CHAT_MESSAGE        = "aimee.Data.CHAT_Message";

    public static final String PROPERTY_PUSH_ICON           = "aimee.push.notification_icon";

    /**
     * Body length above which a notification switches to BigTextStyle so the full text can be
     * expanded: a 38-character body stays on one line, a 39-character body gets the expandable
     * style.
     */
    protected static final int SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT = 38;

    private static final Handler sHandler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored.
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case ACTION_PUSH_RECEIVE:{
                onPushReceive(context, intent);
                return;
            }
            case ACTION_PUSH_OPEN:{
                onPushOpen(context, intent);
                return;
            }
            case ACTION_PUSH_DELETE:{
                onPushDismiss(context, intent);
                return;
            }
            // This is the last case, so no return is needed to stop fall-through.
            case ACTION_CHAT_PUSH_OPEN: {
                onChatPushOpen(context, intent);
            }
        }
    }

    protected void onPushReceive(Context context, Intent intent) {
        Notification notification = null;
        // An announcement extra wins over a chat URL; an intent with neither posts nothing.
        if (intent.hasExtra(KEY_PUSH_DATA)) {
            Announcement data = intent.getParcelableExtra(KEY_PUSH_DATA);
            notification = getNotification(context, data);
        }
        else if (intent.hasExtra(KEY_PUSH_CHAT_URL)){
            String channelUrl = intent.getStringExtra(KEY_PUSH_CHAT_URL);
            notification = getChatNotification(context
                    , intent.getStringExtra(KEY_PUSH_CHAT_MESSAGE), channelUrl);
        }

        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is the current time cast to int, so each post normally gets a new id and
            // earlier notifications stay up; two posts in the same millisecond share an id, and
            // the later one replaces the earlier.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    protected void onPushOpen(Context context, Intent intent) {
        // Expects the Announcement that getNotification put into the open intent.
        Announcement data = intent.getParcelableExtra(KEY_PUSH_DATA);

        UiHelper.openNotification(context, data.getNotificationData(), true);
    }

    /**
     * Delete intents from both notification kinds arrive here and do nothing.
     */
    protected void onPushDismiss(Context context, Intent intent) {

    }

    /**
     * Opens the chat for the channel URL that getChatNotification put into the open intent.
     */
    protected void onChatPushOpen(Context context, Intent intent){
        String channelUrl = intent.getStringExtra(KEY_PUSH_CHAT_URL);
        String msg = intent.getStringExtra(KEY_PUSH_CHAT_MESSAGE);
        UiHelper.openChatNotification(context, channelUrl, true);
    }

    protected Bundle getPushData(Intent intent) {
        return intent.getBundleExtra(KEY_PUSH_DATA);
    }

    /**
     * Builds the announcement notification from the title and body of data's notification object.
     * Tapping it broadcasts ACTION_PUSH_OPEN with the Announcement back to this receiver, and
     * dismissing it broadcasts ACTION_PUSH_DELETE.
     */
    protected Notification getNotification(Context context, Announcement data) {

        String contentTitle = data.getNotificationObject().getTitle();
        String contentText = data.getNotificationObject().getBody();
        // For example, title "Update" and body "New results" give the ticker "Update: New
        // results".
        String ticker = String.format(Locale.getDefault(), "%s: %s", contentTitle, contentText);

        // PendingIntents with the same action and request code match each other, and
        // FLAG_UPDATE_CURRENT would then overwrite an earlier notification's extras. Random
        // request codes keep each notification's payload separate, barring a chance collision.
        Random generator = new Random();
        int rc = generator.nextInt();
        int src = generator.nextInt();

        String packageName = context.getPackageName();

        Intent intentOpen = new Intent(ACTION_PUSH_OPEN);
        intentOpen.putExtra(KEY_PUSH_DATA, data);
        intentOpen.setPackage(packageName);

        Intent intentDelete = new Intent(ACTION_PUSH_DELETE);
        intentDelete.putExtra("aimee.intent.EXTRA_OBJECT1", data);
        intentDelete.setPackage(packageName);

        PendingIntent pendingIntentOpen = PendingIntent.getBroadcast(context, rc, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(context, src, intentDelete, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(ticker)
                .setSmallIcon(getSmallIconId(context, null))
                .setContentIntent(pendingIntentOpen)
                .setDeleteIntent(pendingIntentDelete)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        if (contentText != null && contentText.length() > SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(contentText);
            builder.setStyle(bigTextStyle);
        }

        return builder.build();
    }

    /**
     * Builds a chat notification titled with the app name, read from the AppContext instance
     * rather than from the passed context. Tapping it broadcasts ACTION_CHAT_PUSH_OPEN carrying
     * only the channel URL.
     */
    public static Notification getChatNotification(Context context, String contentText, String channelUrl) {

        String contentTitle = AppContext.getInstance().getString(R.string.app_name);

        // Random request codes are used here for the same reason as in getNotification.
        Random generator = new Random();
        int rc = generator.nextInt();
        int src = generator.nextInt();

        String packageName = context.getPackageName();

        Intent intentOpen = new Intent(ACTION_CHAT_PUSH_OPEN);
        intentOpen.putExtra(KEY_PUSH_CHAT_URL, channelUrl);

        intentOpen.setPackage(packageName);

        Intent intentDelete = new Intent(ACTION_PUSH_DELETE);
        intentDelete.putExtra(KEY_PUSH_CHAT_URL, channelUrl);
        intentDelete.setPackage(packageName);

        PendingIntent pendingIntentOpen = PendingIntent.getBroadcast(context, rc, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(context, src, intentDelete, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentText)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntentOpen)
                .setDeleteIntent(pendingIntentDelete)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        // Uses the same BigTextStyle threshold as announcements.
        if (contentText != null && contentText.length() > SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(contentText);
            builder.setStyle(bigTextStyle);
        }

        return builder.build();
    }

    protected Bitmap getLargeIcon(final Context context, Intent intent) {
        return null;
    }

    /**
     * Ignores both arguments and returns the launcher icon; getNotification passes null for the
     * intent.
     */
    protected int getSmallIconId(final Context context, Intent intent) {
        return R.mipmap.ic_launcher;
    }
}
