/*
 * Turns a view into a trigger that hands off to a callback and later takes back a result. Clicks
 * and focus gains on the view both lead to show(), which hides the soft keyboard and, unless an
 * action is already open, marks one open and passes the view and its current text to
 * ActorCallback. The caller closes the action with onResultReceived, which clears the open flag
 * and writes any non-null result into the view when it is a TextView.
 */
package bio.aimee.aimee.composites;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.KeyboardUtils;

public class Actor implements View.OnClickListener, View.OnFocusChangeListener {

    private Context mContext;
    private View mDisplayView;
    private ActorCallback mCallback;
    private Handler mHandler;
    /**
     * True from executeAction until onResultReceived; while true, further clicks and focus gains
     * do not reach the callback.
     */
    private boolean isVisible;

    public static Actor init(Context context, int display_trigger, ActorCallback callback) {
        return new Actor(context, display_trigger, callback);
    }

    public static Actor init(Context context, View displayTrigger, ActorCallback callback) {
        return new Actor(context, displayTrigger, callback);
    }

    private Actor(Context context, int displayTrigger, ActorCallback callback) {
        // The id-based constructor needs an Activity because it looks the trigger up with
        // findViewById; any other Context throws here.
        if (!(context instanceof Activity))
            throw new IllegalStateException("Context must be an instance of Activity");
        Activity activity = (Activity) context;
        this.mContext = context;
        mHandler = new Handler();
        mDisplayView = activity.findViewById(displayTrigger);
        mDisplayView.setOnClickListener(this);
        mDisplayView.setOnFocusChangeListener(this);
        mCallback = callback;
    }

    private Actor(Context context, View displayTrigger, ActorCallback callback) {
        this.mContext = context;
        mHandler = new Handler();
        mDisplayView = displayTrigger;
        mDisplayView.setOnClickListener(this);
        mDisplayView.setOnFocusChangeListener(this);
        // Hiding the cursor keeps an EditText trigger from looking editable; the id-based
        // constructor does not do this.
        if (mDisplayView instanceof EditText) ((EditText) mDisplayView).setCursorVisible(false);
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof EditText) {
            // An unfocused EditText only requests focus here; onFocusChange then calls show(), so
            // one click does not fire the action twice.
            if (v.hasFocus()) show();
            else mDisplayView.requestFocus();
        } else show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) show();
    }

    /** Initiates the action of ActorCallback callback method. */
    public void show() {
        KeyboardUtils.hideKeyboard(mDisplayView);
        // The keyboard is hidden now and again 200 ms later through the handler, so it stays down
        // even if it opens after the first call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(mDisplayView);
            }
        }, 200);

        if (!isVisible()) executeAction();
    }

    private void executeAction() {
        isVisible = true;
        // A trigger that is not a TextView passes null as the display text.
        if (mCallback != null) mCallback.onActionTaken(mDisplayView, (mDisplayView instanceof TextView)
                ? Utilities.toString(((TextView) mDisplayView).getText()) : null);
    }

    /** This method closes the current action layer and shows the result, if any. */
    public void onResultReceived(String resultData) {
        isVisible = false;
        // A null result still closes the action, so the next click can open it again, but it
        // leaves the view's text unchanged.
        if (resultData == null) return;
        if (mDisplayView instanceof TextView) ((TextView) mDisplayView).setText(resultData);
    }

    public boolean isVisible() {
        return isVisible;
    }

    public interface ActorCallback {
        void onActionTaken(View displayView, String displayText);
    }

}
