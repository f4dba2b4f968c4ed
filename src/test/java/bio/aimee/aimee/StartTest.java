/*
 * Checks that the splash screen, started with the stored token "unknown" for user 7, shows the
 * session-expired message in a material dialog and hides its progress bar.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bio.aimee.aimee.data.cache.AuthStore;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestCase {

    @Test
    public void withUnknownTokenSplashShowsTheServersError() {
        AuthStore.setAccessToken("unknown");
        AuthStore.setUserId(7);
        SplashActivity splash = launch(SplashActivity.class);
        // The dialog is not there right after launch, so the check waits until one is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please sign in again.", dialog.getContentView().getText().toString());
        assertTrue(splash.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
    }
}
