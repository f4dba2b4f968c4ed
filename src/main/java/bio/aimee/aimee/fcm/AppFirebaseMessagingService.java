/*
 * Turns incoming push data messages into local broadcasts that PushBroadcastReceiver turns into
 * notifications. onMessageReceived first offers the data map to handleSendBirdNotification, which
 * claims messages carrying a chat entry with a channel URL and broadcasts that URL with the
 * "message" text. Any other data message has its "message" entry parsed as an Announcement, which
 * is broadcast as a Parcelable extra. Both broadcasts use ACTION_PUSH_RECEIVE.
 */
package bio.aimee.aimee.fcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import bio.aimee.aimee.data.models.Announcement;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            boolean sendBirdPush = handleSendBirdNotification(remoteMessage);
            // A chat entry without a usable channel URL returns false and so falls through to
            // announcement parsing.
            if (!sendBirdPush) {

                // Only Announcement fields marked with @Expose are read from the JSON.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                String json = remoteMessage.getData().get("message");
                // A missing "message" entry gives null json, which Gson turns into null, so
                // nothing is broadcast; malformed JSON throws JsonSyntaxException out of this
                // method.
                Announcement announcement = gson.fromJson(json, Announcement.class);
                if (announcement != null) {
                    Intent intent = new Intent(PushBroadcastReceiver.ACTION_PUSH_RECEIVE);
                    intent.putExtra(PushBroadcastReceiver.KEY_PUSH_DATA, announcement);
                    sendBroadcast(intent);
                }
            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Returns true only after it has broadcast a chat push; a false result tells the caller to
     * treat the message as an announcement.
     */
    private boolean handleSendBirdNotification(RemoteMessage remoteMessage) {
        String chatUrl = null;
        String text = null;
        // Announcements have no "sendbird" entry (JSONObject throws a NullPointerException on null).
        if (!remoteMessage.getData().containsKey("sendbird")) return false;

        // Expects the entry to be a JSON object whose "channel" object holds "channel_url"; a
        // JSONException is printed and leaves chatUrl null.
        try {
            JSONObject sendbirdJson = new JSONObject(remoteMessage.getData().get("sendbird"));
            JSONObject channelJson = (JSONObject) sendbirdJson.get("channel");
            chatUrl = (String) channelJson.get("channel_url");

            text = remoteMessage.getData().get("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(chatUrl)) {
            return false;
        }

        Intent intent = new Intent(PushBroadcastReceiver.ACTION_PUSH_RECEIVE);
        // Limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(PushBroadcastReceiver.KEY_PUSH_CHAT_URL, chatUrl);
        intent.putExtra(PushBroadcastReceiver.KEY_PUSH_CHAT_MESSAGE, text);
        sendBroadcast(intent);
        return true;
    }
}
