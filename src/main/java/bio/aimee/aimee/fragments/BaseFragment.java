package bio.aimee.aimee.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.utils.LogUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the app's fragments. It inflates getLayoutResId, binds views, calls setUp, and owns a
 * Broadcasts instance for the fragment's whole lifetime.
 */
public class BaseFragment extends Fragment implements Broadcasts.OnBroadcastReceived {

    protected View mRootView;
    protected boolean mStateRecreated;

    private Unbinder unbinder;
    private FragmentActivity mActivity;

    protected Handler mBaseHandler = new Handler();
    private Broadcasts mBroadcasts;
    protected Snackbar mSnackBar;
    private ProgressDialog pDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity. The reference lets getContext still return it while
        // getActivity is null, up to onDetach.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;

        dismissSnackBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are handed to getExtras before saved state is restored. Subclasses get null if
        // no arguments were set.
        getExtras(getArguments());
        onRestoreInstanceState(savedInstanceState);

        // Created in onCreate and destroyed in onDestroy, so broadcasts still arrive while the
        // view is torn down.
        mBroadcasts = Broadcasts.newInstance(getContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBroadcasts.destroy();

        dismissSnackBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(getLayoutResId(), container, false);

        // Views are bound before setUp, so subclasses can use their @BindView fields there.
        unbinder = ButterKnife.bind(this, mRootView);
        setUp();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound fields until the next onCreateView binds them again.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public void getExtras(Bundle args) {
    }

    public int getLayoutResId() {
        return R.layout.fragment_base;
    }

    public void setUp() {

    }

    public void startService(Intent intent) {
        getContext().startService(intent);
    }

    protected void showProgress(int msgResId) {
        // A dialog that is still showing is kept instead of stacking a second one.
        if (pDialog != null && pDialog.isShowing()) return;

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(msgResId));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    protected void showProgress() {
        showProgress(R.string.loading);
    }

    protected void hideProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    protected Snackbar showSnackBar(View view, String message, int duration, int actionResId, View.OnClickListener onClickListener) {

        // Prevent multiple snack-bar to be displayed at the same time
        dismissSnackBar();

        mSnackBar = Snackbar.make(view, message, duration);

        // An actionResId of 0 or less shows no action button.
        if (actionResId > 0) {
            mSnackBar.setAction(actionResId, onClickListener);
        }
        mSnackBar.show();

        return mSnackBar;
    }

    protected Snackbar showSnackBar(View view, int messageResId, int duration, int actionResId, View.OnClickListener onClickListener) {
        return showSnackBar(view, getString(messageResId), duration, actionResId, onClickListener);
    }

    protected Snackbar showSnackBar(View view, String message, int duration) {
        return showSnackBar(view, message, duration, 0, null);
    }

    protected Snackbar showSnackBar(View view, int messageResId, int duration, int actionResId) {
        return showSnackBar(view, messageResId, duration, actionResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* extra empty block to satisfy the parameter */
            }
        });
    }

    protected Snackbar showSnackBar(View view, String message, int duration, int actionResId) {
        return showSnackBar(view, message, duration, actionResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* extra empty block to satisfy the parameter */
            }
        });
    }

    protected Snackbar showSnackBar(View view, int messageResId, int duration) {
        return showSnackBar(view, messageResId, duration, 0, null);
    }

    /**
     * Changes the text, duration and action assigned to the Snack bar if exists
     *
     * @param view       Reference view to find a parent
     * @param message    The new text message to display
     * @param duration   The new duration
     * @param actionResId   The new action text res id to change
     * @param onClickListener New click listener
     * @return The status result of the change operation
     */
    protected boolean updateSnackBar(View view, String message, int duration, int actionResId, View.OnClickListener onClickListener) {
        // Returns true only when a showing snack bar was changed. If none is showing, a new one is
        // shown and false is returned.
        if (mSnackBar != null && mSnackBar.isShownOrQueued()) {
            mSnackBar.setText(message);
            mSnackBar.setDuration(duration);
            // As when shown, an actionResId of 0 or less leaves no action button.
            mSnackBar.setAction(actionResId > 0 ? getText(actionResId) : null, onClickListener);
            return true;
        }
        else {
            showSnackBar(view, message, duration, actionResId, onClickListener);
        }
        return false;
    }

    /**
     * Changes the text, duration and action assigned to the Snack bar if exists
     *
     * @param view        Reference view to find a parent
     * @param messageResId The new text message res id to display
     * @param duration    The new duration
     * @param actionResId    The new action text res id
     * @param onClickListener New click listener
     * @return The status result of the change operation
     */
    protected boolean updateSnackBar(View view, int messageResId, int duration, int actionResId, View.OnClickListener onClickListener) {
        if (mSnackBar != null && mSnackBar.isShownOrQueued()) {
            mSnackBar.setText(messageResId);
            mSnackBar.setDuration(duration);
            // As when shown, an actionResId of 0 or less leaves no action button.
            mSnackBar.setAction(actionResId > 0 ? getText(actionResId) : null, onClickListener);
            return true;
        }
        else {
            showSnackBar(view, messageResId, duration, actionResId, onClickListener);
        }
        return false;
    }

    public void dismissSnackBar() {
        if (mSnackBar != null) {
            mSnackBar.dismiss();
            mSnackBar = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the recreated fragment set mStateRecreated and tell itself apart from a fresh one.
        outState.putBoolean("aimee.intent.EXTRA_STATE_RECREATED", true);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            mStateRecreated = savedInstanceState.getBoolean("aimee.intent.EXTRA_STATE_RECREATED", false);
    }

    @Override
    public FragmentActivity getContext() {
        if (getActivity() != null)
            return getActivity();

        return mActivity;
    }

    public void runOnUiThread(Runnable runnable) {
        // The runnable is dropped when no activity is reachable.
        if (getContext() == null) return;

        getContext().runOnUiThread(runnable);
    }

    protected void doIn(Runnable runnable, long duration) {
        // Runs on the looper of the thread that created this fragment. Pass the same runnable to
        // cancel() to remove it.
        mBaseHandler.postDelayed(runnable, duration);
    }

    protected void doNow(Runnable runnable) {
        mBaseHandler.post(runnable);
    }

    protected void cancel(Runnable runnable) {
        mBaseHandler.removeCallbacks(runnable);
    }

    protected void run(Runnable runnable) {
        // Runs on a new thread, so any UI work inside it has to go through runOnUiThread.
        Thread th = new Thread(runnable);
        th.start();
    }

    public Broadcasts getBroadcasts() {
        return mBroadcasts;
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        LogUtils.log("Broadcasts ~~> received", action + " ~~> " + getClass().getSimpleName());
    }
}
