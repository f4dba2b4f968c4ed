package bio.aimee.aimee.helpers;

import android.view.View;

public class UiUtil {

    private static final long FADE_DURATION = 300;

    /**
     * Makes the view visible and fades it in from transparent.
     */
    public static void fadeInView(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION).start();
    }
}
