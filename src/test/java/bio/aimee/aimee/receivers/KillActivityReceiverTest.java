/*
 * Checks KillActivityReceiver's broadcast. A kill for 4, 8, 4 reaches the registered listener as 4
 * and 8 once each, and after unregister a kill for 2 reaches nothing.
 */
package bio.aimee.aimee.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KillActivityReceiverTest {

    @Test
    public void killBroadcastReportsEachIdOnceAndStopsAfterUnregister() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> killed = new ArrayList<>();
        KillActivityReceiver receiver = KillActivityReceiver.register(context, killed::add);

        KillActivityReceiver.kill(context, 4, 8, 4);
        // The broadcast is handled on the main looper, so nothing is in the list until it idles.
        ShadowLooper.idleMainLooper();
        // Sorting makes the check independent of the order in which the ids arrive.
        Collections.sort(killed);
        assertEquals(List.of(4, 8), killed);

        KillActivityReceiver.unregister(context, receiver);
        KillActivityReceiver.kill(context, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, killed.size());
    }
}
