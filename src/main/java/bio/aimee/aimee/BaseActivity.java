/*
 * Shared base for the app's screens: it binds views, sets up a toolbar, runs subclass hooks, owns
 * a main-thread handler for delayed work, and listens for kill and app broadcasts. Subclasses call
 * setContentView from onCreate. That call binds views and then runs setUpToolbar(), setUp() and
 * track() in that order, so overrides of those hooks may use bound views but run before any code
 * that follows setContentView in the subclass. Receivers registered in onCreate are released, and
 * pending handler work is dropped, in onDestroy. onKillReceived lets a broadcast close this screen
 * by its id.
 */
package bio.aimee.aimee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.TintImageView;
import bio.aimee.aimee.receivers.KillActivityReceiver;

import butterknife.ButterKnife;

public class BaseActivity extends AppCompatActivity implements KillActivityReceiver.Callback, Broadcasts.OnBroadcastReceived {

    protected ProgressDialog pDialog;
    protected Snackbar mSnackBar;
    protected Toolbar mToolbar;
    protected TintImageView mToolbarHome;
    protected ImageView mToolbarImage;
    protected AppCompatTextView mToolbarTitle;

    protected KillActivityReceiver mKillActivityReceiver;
    private Broadcasts mBroadcasts;
    protected Handler mBaseHandler;

    // -1 means this activity has no id to be killed by
    protected int getActivityId(){
        // Override with a positive id so that a kill broadcast carrying that id closes this
        // screen.
        return -1;
    }

    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created on the thread running onCreate, which is the main thread, so
        // runnables posted through doIn and doNow run there.
        mBaseHandler = new Handler();
        mBroadcasts = Broadcasts.newInstance(getContext(), this);
        mKillActivityReceiver = KillActivityReceiver.register(this, this);
    }

    @Override
    protected void onDestroy() {
        // Queued runnables are dropped first so that delayed work cannot touch a destroyed
        // activity.
        mBaseHandler.removeCallbacksAndMessages(null);
        KillActivityReceiver.unregister(this, mKillActivityReceiver);
        mBroadcasts.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Pending delayed work is also dropped on back, before the screen starts closing.
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        // The toolbar is looked up only once. Later calls skip this block but still run the hooks
        // below.
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
                // The defaults show home, up and title. Subclasses change them after
                // setContentView returns.
                setUpToolbar(true, true, true);
                if (mToolbarTitle == null) mToolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
                if (mToolbarImage == null) mToolbarImage = (ImageView) findViewById(R.id.toolbar_image);
                if (mToolbarHome == null) {
                    mToolbarHome = (TintImageView) findViewById(R.id.toolbar_home);
                    if (mToolbarHome != null) {
                        // The toolbar_home view, if present, acts as back.
                        mToolbarHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }
        }
        setUpToolbar();
        setUp();
        track();
    }

    /**
     * setContentView(layoutResID) already runs setUpToolbar(), setUp() and track(), so this
     * variant runs setUpToolbar() and track() again and also runs setUp(savedInstanceState).
     */
    public void setContentView(Bundle savedInstanceState, int layoutResID) {
        setContentView(layoutResID);
        setUpToolbar();
        setUp(savedInstanceState);
        track();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action bar's up arrow acts as back.
            case  android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void setUp() {}

    protected void setUp(Bundle savedInstanceState) {}

    protected void track() {}

    protected boolean setUpToolbar() {
        // Returns true only when there is no action bar to set up.
        return getSupportActionBar() == null;
    }

    protected boolean setUpToolbar(boolean homeEnabled, boolean upEnabled, boolean titleEnabled){
        ActionBar ab = getSupportActionBar();
        // A true result reports that no action bar was found and nothing was changed.
        if (ab == null) {
            return true;
        } else {
            ab.setDisplayShowHomeEnabled(homeEnabled);
            ab.setDisplayHomeAsUpEnabled(upEnabled);
            ab.setDisplayShowTitleEnabled(titleEnabled);
            return false;
        }
    }

    protected void hideActionBar(){
        final ActionBar ab = getSupportActionBar();
        if (ab!= null) ab.hide();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void doIn(Runnable runnable, long delay){
        mBaseHandler.postDelayed(runnable, delay);
    }

    public void doNow(Runnable runnable){
        mBaseHandler.post(runnable);
    }

    public void cancel(Runnable runnable){
        mBaseHandler.removeCallbacks(runnable);
    }

    /**
     * The runnable runs on a new plain thread, not the handler, so it must not touch views
     * directly.
     */
    public void run(Runnable run){
        new Thread(run).start();
    }

    public void showProgress(int msg){
        // Each call builds a new dialog and replaces pDialog, so hideProgress only dismisses the
        // newest one.
        pDialog = new ProgressDialog(BaseActivity.this);
        pDialog.setMessage(getString(msg));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    public void showProgress(){
        showProgress(R.string.loading);
    }

    public void hideProgress(){
        if ((pDialog != null) && pDialog.isShowing()) pDialog.dismiss();
    }

    public void dismissSnackBar(){
        if (mSnackBar!= null) {
            mSnackBar.dismiss();
            mSnackBar = null;
        }
    }

    protected Snackbar showSnackBar(final View rootView, String text, int duration, int actionRes, View.OnClickListener listener) {
        dismissSnackBar();
        mSnackBar = Snackbar.make(rootView, text, duration);
        // An action is added only for a positive string resource id, so 0 means no action.
        if (actionRes > 0) mSnackBar.setAction(actionRes, listener);
        mSnackBar.show();
        return mSnackBar;
    }

    protected void showSnackBar(final View rootView, int text, int duration, int actionRes, View.OnClickListener listener) {
        showSnackBar(rootView, getString(text), duration, actionRes, listener);
    }

    protected void showSnackBar(final View rootView, String text, int duration) {
        showSnackBar(rootView, text, duration, 0, null);
    }

    protected void showSnackBar(final View rootView, int text, int duration, int actionRes) {
        // An empty listener is passed because Snackbar hides the action when its listener is null.
        showSnackBar(rootView, text, duration, actionRes, new  View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
    }

    protected void showSnackBar(final View rootView, String text, int duration, int actionRes) {
        showSnackBar(rootView, text, duration, actionRes, new  View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
    }

    protected void showSnackBar(final View rootView, int text, int duration) {
        showSnackBar(rootView, text, duration, 0, null);
    }

    public AlertDialog.Builder alert(Context context, String okTitle, String okMessage) {
        // The builder is returned without being shown, so callers can add buttons before showing
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(okTitle);
        builder.setMessage(okMessage);
        return builder;
    }

    @Override
    public void onBroadcastReceived(Intent i, String action) {

    }

    @Override
    public void onKillReceived(int activityId) {
        int id = getActivityId();
        // 0 kills every activity, otherwise only the one with a matching id
        boolean flow = activityId == 0;
        // For example, when getActivityId returns 3, a broadcast of 3 or 0 finishes this screen
        // and a broadcast of 5 does not. With the default of -1, only 0 does.
        flow |= (id != -1 && activityId == id);
        if (flow) finish();
    }

    public Broadcasts getBroadcasts() {
        return mBroadcasts;
    }
}
