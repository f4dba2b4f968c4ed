/*
 * Follows the app under Robolectric from its launcher activity through each activity that one
 * starts, then measures, lists the texts of and draws the last screen. Sign-in and the
 * walk-through flag are set before the first launch, so the first screen already sees them. Each
 * launched screen gets up to 100 polling rounds to start another, and the first started intent
 * found is launched next.
 */
package bio.aimee.aimee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bio.aimee.aimee.data.cache.DataStore;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the stand-in server, then the manifest's launcher activity and
 * the screens it starts, until one stays; prints that screen and its texts and draws it to
 * target/screenshot.png. -Dstart.user=EMAIL starts signed in as a verified account;
 * -Dstart.first=true starts as a first install (tutorial).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("start.user");
        // The part before '@' becomes the user name, with the fixed password "password". A value
        // with no '@' makes indexOf give -1, and substring then throws.
        if (email != null) signIn(email.substring(0, email.indexOf('@')), email, "password");
        // Boolean.getBoolean is true only for the text true, in any case. For any other value,
        // including an absent one, the walk-through is stored as done.
        if (!Boolean.getBoolean("start.first")) DataStore.set("bio.aimee.aimee.walk_through", true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            System.out.println("[start] " + screen.getClass().getSimpleName());
            // Cleared so the outer loop ends when polling finds nothing. getNextStartedActivity
            // removes each intent it returns, so each started activity is launched only once.
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                idle(50);
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View root = screen.getWindow().getDecorView();
        // An exact 480 by 800 matches the w480dp-h800dp-mdpi qualifier, where one dp is one pixel.
        // Layout, text positions and the bitmap therefore share one size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[start] screen reached: " + screen.getClass().getSimpleName() + "\n[start] texts:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: target/screenshot.png");
    }

    /**
     * Walks the tree depth first, in child order. A view that is not shown returns before the
     * recursion, so its whole subtree is skipped. A text counts when it is non-empty and overlaps
     * x 0 to 480 in the window. A view at x 480, or one at x -480 with width 480, is left out.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && at[0] < 480 && at[0] + view.getWidth() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
