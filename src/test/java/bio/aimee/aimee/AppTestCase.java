package bio.aimee.aimee;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.imageeditor.EditImageActivity;
import bio.aimee.server.StubServer;

import com.google.gson.Gson;
import com.sendbird.android.SendBird;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in API server, started
 * once on the api.url port and emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(URI.create(BuildConfig.API_URL).getPort(), new File("stubs/server/data"));
            server.start(5000, true);
        }
        server.store.reset();
        // Screens of earlier tests stay registered in static broadcast, user and chat state.
        staticField(LocalBroadcastManager.class, "mInstance").set(null, null);
        staticField(Class.forName("bio.aimee.aimee.data.models.User$UserManager"), "instance").set(null, null);
        for (String name : new String[] {"sUsers", "sChannels", "sBlocked", "sChannelHandlers", "sConnectionHandlers"}) {
            ((Map<?, ?>) staticField(SendBird.class, name).get(null)).clear();
        }
        staticField(SendBird.class, "sCurrentUser").set(null, null);
        staticField(SendBird.class, "sState").set(null, SendBird.ConnectionState.CLOSED);
        staticField(ChatUser.class, "mChatUser").set(null, null);
        staticField(ChatManager.class, "instance").set(null, null);
    }

    /** Lets the server calls a test left running answer into its own screens, not the next test's. */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle(50);
            Thread.sleep(15);
        }
    }

    protected static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A verified account, signed in as the app stores a sign-in (token, id, cached user); returns its id. */
    protected long signIn(String firstName, String email, String password) {
        String token = server.store.addUser(firstName, "Tester", email, password);
        long userId = server.store.userIdOf(token);
        AuthStore.setAccessToken(token);
        AuthStore.setUserId(userId);
        User.setCurrentUser(new Gson().fromJson(new Gson().toJson(
                server.store.userJson(server.store.users.get(userId), token)), User.class));
        return userId;
    }

    /** A verified account that is not signed in; returns its id. */
    protected static long user(String name) {
        return server.store.userIdOf(server.store.addUser(name, "Tester", name.toLowerCase() + "@example.org", "secret1"));
    }

    protected static long id(Map<String, Object> row) {
        return ((Number) row.get("id")).longValue();
    }

    /** The signed-in start: the splash opens Home. */
    protected static HomeActivity home() {
        launch(SplashActivity.class);
        return follow(HomeActivity.class);
    }

    /** Runs the main looper (and its clock) until the condition holds, while server calls finish. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Waits for the app to start the given screen and returns the intent it used. */
    protected static Intent waitForStart(Class<? extends Activity> activity) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** Starts the screen the app asked for, with its intent as the system hands it on (parcelled). */
    protected static <T extends Activity> T follow(Class<T> activity) {
        Parcel parcel = Parcel.obtain();
        waitForStart(activity).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        intent.setExtrasClassLoader(AppTestCase.class.getClassLoader());
        return launch(activity, intent);
    }

    /** A row of server data, as the server's tables hold it. */
    protected static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The shown text view under root (itself included) that shows the text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        click(view);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at the position, scrolled into view. */
    protected static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Picks the media chooser's item with this label. */
    protected static void choose(int label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        String text = RuntimeEnvironment.getApplication().getString(label);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        idle(0);
    }

    /** Waits for the host to start an activity for a result, by action or class (others are skipped). */
    protected static Intent startedForResult(Activity host, String what) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null
                && (what.equals(started[0].intent.getAction()) || started[0].intent.getComponent() != null
                        && what.equals(started[0].intent.getComponent().getClassName())));
        return started[0].intent;
    }

    /** A photo as a camera or gallery stores it. */
    protected static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The device's gallery: answers with the chosen files. */
    protected static void gallery(Activity host, File... files) {
        Intent started = startedForResult(host, Intent.ACTION_GET_CONTENT);
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            result.setData(null).setClipData(clip);
        }
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** Taps the host's picture button and answers its chooser with a photo from the gallery. */
    protected static void galleryPhoto(Activity host, int button, String name) throws Exception {
        allowStorage();
        click(host, button);
        choose(R.string.select_from_gallery);
        gallery(host, photo(new File(host.getExternalCacheDir(), "DCIM/" + name)));
    }

    /** Waits until the view shows a loaded picture: Picasso's drawable, not a placeholder. */
    protected static void waitForPicture(Activity activity, int id) {
        ImageView view = (ImageView) activity.findViewById(id);
        waitUntil(() -> view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    /** The app's image editor opens on the picked file; Done returns it to the host. */
    protected static void editImage(Activity host) {
        Intent started = startedForResult(host, EditImageActivity.class.getName());
        EditImageActivity editor = launch(EditImageActivity.class, started);
        click(editor, R.id.done_button);
        assertTrue(editor.isFinishing());
        shadowOf(host).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle(0);
    }
}
