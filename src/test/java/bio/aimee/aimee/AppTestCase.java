package bio.aimee.aimee;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.server.StubServer;

import com.google.gson.Gson;
import com.sendbird.android.SendBird;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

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
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
