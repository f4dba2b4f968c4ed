/*
 * Drives the app's media and push flows end to end under Robolectric, using AppTestCase helpers
 * and checking what reached server.store. The media tests answer the permission request, the
 * chooser and the camera or gallery intent themselves, so every pick goes through the app's own
 * result handling before the image editor and the upload. The push tests pass a RemoteMessage
 * straight to AppFirebaseMessagingService, take the one notification it posted, and fire its
 * content intent to see which screen starts. startSignedIn has to run before any screen that reads
 * the current user.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.fcm.AppFirebaseMessagingService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Media jobs (the picker's camera and gallery answered with files the test writes, the image
 * editor, uploads, previews) and push jobs (Firebase delivery, notifications, opening them).
 */
public class MediaPushJobsTest extends AppTestCase {

    /** FileProvider keeps the first test's files folder for the picker's authority. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
    }

    /** Signs in from the app's start, so the current user is loaded as Splash loads it. */
    private long startSignedIn() {
        long id = signIn("Ann", "ann@example.org", "secret1");
        launch(SplashActivity.class);
        // Waiting for HomeActivity to start shows that the splash start work has finished; the
        // returned id is the key that later asserts use to look up server.store rows.
        waitForStart(HomeActivity.class);
        return id;
    }

    private static EditActivity edit(String action) {
        // A new explicit intent is built on each call, and its action picks the editor mode: the
        // tests pass ACTION_EDIT_USER for the profile and ACTION_ADD_POST for a new post.
        return launch(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).setAction(action));
    }

    /** The device's camera: records into the file the app asked for and answers RESULT_OK. */
    private static void camera(Activity host, String action, String folder) throws Exception {
        // This finds the request the host started with this action, so the result answers that
        // exact request code; callers pick the camera item first so that the request exists.
        Intent started = startedForResult(host, action);
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file that the picker's provider maps the URI to (its res/xml/paths, e.g. files/pictures).
        photo(new File(host.getFilesDir(), folder + output.getLastPathSegment()));
        // The result carries no data intent, so the app has to read the file it named in
        // EXTRA_OUTPUT; that is why the photo is written before the result is delivered.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
    }

    /** A finger drawn from right to left across the view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            // The x position drops by a sixth of the width on each move. With a width of 600, the
            // down is at 590, the moves at 490, 390, 290, 190 and 90, and the up at 10, with
            // timestamps 10 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, view.getWidth() - 10 - i * view.getWidth() / 6, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
        // The idle gives the pager time to settle on its new page before callers read the
        // indicator.
        idle(1000);
    }

    /** A tap that needs the storage permission asks for it; the user answers the system's dialog. */
    private static void answerStorageRequest(Activity activity, int button, boolean allow) {
        click(activity, button);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first requested permission is checked, and it has to come from the tap itself.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // No app dialog may be open yet: the permission prompt must come before any chooser.
        assertNull(ShadowDialog.getLatestDialog());
        // allowStorage runs before the result is dispatched, so any permission check the app makes
        // in its callback already sees the grant.
        if (allow) allowStorage();
        // The names array is reused from the request, so the names and results arrays line up
        // index by index, as in a platform permission result.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The framework's permission-request key routes this result to the activity's permission
        // callback rather than to onActivityResult, under the activity's own request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, answer);
        idle(0);
    }

    @Test
    public void profilePictureFromCameraAndCoverFromGalleryAfterStorageIsAllowed() throws Exception {
        // The first tap is denied and must leave no dialog; the second is granted and leads to the
        // chooser.
        long ann = startSignedIn();
        EditActivity edit = edit(EditActivity.ACTION_EDIT_USER);
        answerStorageRequest(edit, R.id.edit_profile_image, false);
        assertNull(ShadowDialog.getLatestDialog());
        answerStorageRequest(edit, R.id.edit_profile_image, true);
        choose(R.string.take_pic);
        // Camera pictures are written under pictures/ in the files dir, the folder the camera URI
        // points into.
        camera(edit, MediaStore.ACTION_IMAGE_CAPTURE, "pictures/");
        editImage(edit);
        // The upload is asynchronous, so the test waits for the server row's profilepic before
        // checking that the cached current user has the same value.
        waitUntil(() -> server.store.users.get(ann).get("profilepic") != null);
        waitForPicture(edit, R.id.profile_image);
        assertEquals(server.store.users.get(ann).get("profilepic"), User.getCurrentUser().getProfilePic());
        click(edit, R.id.profile_image);
        waitForPicture(follow(PreviewActivity.class), R.id.preview_image);

        // No second permission prompt is answered here, so the grant given above must still hold
        // for the cover tap.
        click(edit, R.id.edit_cover_image);
        choose(R.string.select_from_gallery);
        gallery(edit, photo(new File(edit.getExternalCacheDir(), "DCIM/beach.jpg")));
        editImage(edit);
        waitUntil(() -> server.store.users.get(ann).get("coverpic") != null);
        waitForPicture(edit, R.id.cover_image);
        assertEquals(server.store.users.get(ann).get("coverpic"), User.getCurrentUser().getCoverPic());
    }

    @Test
    public void postWithPhotosFromGalleryAndCamera() throws Exception {
        long ann = startSignedIn();
        EditActivity edit = edit(EditActivity.ACTION_ADD_POST);
        ((EditText) edit.findViewById(R.id.description_edit_text)).setText("Our trip");
        answerStorageRequest(edit, R.id.media_wrapper, true);
        // A post chooser has three entries, and this test uses all three: gallery, picture and
        // video.
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        choose(R.string.select_from_gallery);
        // One gallery answer with two files has to add two thumbnails to the strip.
        gallery(edit, photo(new File(edit.getExternalCacheDir(), "DCIM/a.jpg")), photo(new File(edit.getExternalCacheDir(), "DCIM/b.jpg")));
        LinearLayout strip = (LinearLayout) edit.findViewById(R.id.media_content);
        waitUntil(() -> strip.getChildCount() == 2);
        click(edit, R.id.media_wrapper);
        choose(R.string.take_pic);
        camera(edit, MediaStore.ACTION_IMAGE_CAPTURE, "pictures/");
        editImage(edit);
        // The camera picture has to be in the strip as soon as editImage returns, unlike the
        // gallery and video cases, which are waited for.
        assertEquals(3, strip.getChildCount());
        click(edit, R.id.media_wrapper);
        choose(R.string.take_video);
        // Videos are written under movies/ and do not go through the image editor.
        camera(edit, MediaStore.ACTION_VIDEO_CAPTURE, "movies/");
        waitUntil(() -> strip.getChildCount() == 4);
        strip.getChildAt(0).findViewById(R.id.image_view).performClick();
        assertTrue(waitForStart(PreviewActivity.class).getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", false));

        shadowOf(edit).clickMenuItem(R.id.submit);
        waitUntil(edit::isFinishing);
        Map<String, Object> post = server.store.table("posts").where("user_id", ann).get(0);
        assertEquals("Our trip", post.get("text"));
        // The stored medias value is a generic structure; writing it back to JSON and reading it
        // as Media objects gives it typed fields.
        ArrayList<Media> medias = new Gson().fromJson(new Gson().toJson(post.get("medias")), new TypeToken<ArrayList<Media>>() { }.getType());
        assertEquals(4, medias.size());
        // The fourth entry is the one added last, by the video camera, and must have file type id
        // 2.
        assertEquals(2, medias.get(3).getFileTypeId());

        // The feed opens a post's media in the preview pager; a swipe goes to the next one.
        HomeActivity home = home();
        HomeFeedJobsTest.feed(home);
        // The card at list position 1 is expected to be the new post.
        View card = item(HomeFeedJobsTest.list(home), 1);
        waitUntil(() -> card.findViewById(R.id.body_image) != null);
        click(card.findViewById(R.id.body_image));
        PreviewPagerActivity pager = follow(PreviewPagerActivity.class);
        TextView indicator = (TextView) pager.findViewById(R.id.preview_pager_indicator);
        // The indicator reads position/total, so four media show 1/4 on opening and 2/4 after one
        // swipe.
        assertEquals("1/4", indicator.getText().toString());
        waitForPicture(pager, R.id.image_view);
        swipeLeft(pager.findViewById(R.id.preview_pager));
        assertEquals("2/4", indicator.getText().toString());
    }

    /** Delivers a push as Firebase does and returns the notification it posted. */
    private static Notification push(Map<String, String> data) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling everything first means the single remaining notification belongs to this
        // message; the size check fails if the message posts none or more than one.
        manager.cancelAll();
        // The service is set up and its message callback is called directly, just as a delivered
        // data message would call it.
        Robolectric.setupService(AppFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("1234", data, null));
        idle(100);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification: its content intent goes to the app's receiver. */
    private static void open(Notification notification) throws Exception {
        // Sending the PendingIntent runs whatever the app put in it; the idle lets the receiver
        // start the next screen before callers wait for it.
        notification.contentIntent.send();
        idle(100);
    }

    @Test
    public void announcementPushPostsNotificationThatOpensTheBioItIsAbout() throws Exception {
        signIn("Ann", "ann@example.org", "secret1");
        // The other user's id is written into the JSON so that the bio extras can be checked
        // against it.
        long bob = server.store.userIdOf(server.store.addUser("Bob", "Stone", "bob@example.org", "secret2"));
        // The payload is a JSON string under the message key. When its data holds a connection,
        // opening the notification must start the bio of that connection's user.
        Notification notification = push(Map.of("message", "{\"id\":\"n1\",\"data\":{\"message\":\"Bob wants to connect\","
                + "\"connection\":{\"id\":3,\"usera_id\":" + bob + ",\"status\":0,\"user\":{\"id\":" + bob
                + ",\"firstname\":\"Bob\",\"familyname\":\"Stone\"}}},"
                + "\"notification\":{\"title\":\"New request\",\"body\":\"Bob wants to connect\"},\"created_at\":\"2018-01-02 10:00:00\"}"));
        assertEquals("New request", shadowOf(notification).getContentTitle());
        assertEquals("Bob wants to connect", shadowOf(notification).getContentText());
        open(notification);
        Intent bio = waitForStart(BioActivity.class);
        assertEquals(bob, bio.getLongExtra("aimee.intent.EXTRA_INT1", 0));
        assertEquals("Bob Stone", bio.getStringExtra("aimee.intent.EXTRA_TEXT1"));

        // A payload with no connection must open the announcements list instead.
        open(push(Map.of("message", "{\"id\":\"n2\",\"data\":{\"message\":\"Welcome\"},"
                + "\"notification\":{\"title\":\"Hello\",\"body\":\"Welcome\"}}")));
        assertEquals(HolderActivity.ACTION_VIEW_ANNOUNCEMENTS, waitForStart(HolderActivity.class).getAction());
    }

    @Test
    public void chatPushOpensHomeWithTheRoomAndHomeSendsTheDeviceToken() throws Exception {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        // This push has no title in its data, so the notification title falls back to the app
        // name, and the chat channel URL is read from the JSON under the second key.
        Notification notification = push(Map.of("message", "Hi Ann",
                "sendbird", "{\"channel\":{\"channel_url\":\"group_channel_7\"}}"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                shadowOf(notification).getContentTitle());
        assertEquals("Hi Ann", shadowOf(notification).getContentText());
        open(notification);
        Intent home = waitForStart(HomeActivity.class);
        assertEquals("group_channel_7", home.getStringExtra("aimee.intent.EXTRA_URL"));

        // Launching home with the same intent it was started with runs the hand-off to the chat
        // room and the device token registration.
        launch(HomeActivity.class, home);
        assertEquals("group_channel_7", waitForStart(ChatRoomActivity.class).getStringExtra("aimee.intent.EXTRA_TEXT1"));
        // The token is registered asynchronously; the user's stored device list must end up
        // holding the current Firebase instance token.
        waitUntil(() -> server.store.devices.containsKey(ann));
        assertTrue(server.store.devices.get(ann).contains(FirebaseInstanceId.getInstance().getToken()));
    }
}
