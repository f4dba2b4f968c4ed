package bio.aimee.aimee.helpers;

import android.content.Context;
import android.content.Intent;

import bio.aimee.aimee.R;

/**
 * Hands text to other apps through the system share chooser.
 */
public class Actions {

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Shares the message followed by the link, e.g. "Build your bio ...: https://...".
     */
    public static void share(Context context, String text, String link) {
        share(context, text + " " + link);
    }
}
