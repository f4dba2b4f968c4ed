/*
 * Shows one user's bio page. start packs the user id and name into the bundle, and onCreate adds a
 * BioFragment on first creation. setUp reads the extras back and subscribes to four local
 * broadcast actions. The more-menu broadcasts build or hide a popup from the Connection they
 * carry, and the progress broadcasts toggle the base activity's progress indicator. Picking a
 * popup item shows progress and broadcasts a disconnect, cancel or reject action keyed by the user
 * id.
 */
package bio.aimee.aimee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.fragments.BioFragment;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A bio page.
 */
public class BioActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Local actions registered in setUp; only the two more-menu actions are filtered by the user
     * id the sender puts under EXTRA_INT1, while the progress actions apply to any sender.
     */
    public static final String ACTION_SHOW_MORE = "bio.aimee.aimee.ACTION_SHOW_MORE";
    public static final String ACTION_HIDE_MORE = "bio.aimee.aimee.ACTION_HIDE_MORE";
    public static final String ACTION_SHOW_PROGRESS = "bio.aimee.aimee.ACTION_SHOW_PROGRESS";
    public static final String ACTION_HIDE_PROGRESS = "bio.aimee.aimee.ACTION_HIDE_PROGRESS";
    private long mUserId;
    private String mUserName;
    private PopupMenu mMorePopup;
    /**
     * Holds the result of the last show or hide-more broadcast; setUp applies it to the button, so
     * the button is hidden until a show-more arrives.
     */
    private boolean isMoreVisible;
    @BindView(R.id.more_button)
    AppCompatImageButton mMoreButton;

    /**
     * Start the activity.
     */
    public static void start(Context context, long userId, String userName) {
        Bundle bundle = new Bundle();
        bundle.putLong("aimee.intent.EXTRA_INT1", userId);
        bundle.putString("aimee.intent.EXTRA_TEXT1", userName);
        Activities.start(context, BioActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio);
        setUpToolbar(true, true, true);

        // Only on first creation, because after a configuration change the fragment manager
        // restores the existing BioFragment and a second add would stack another one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, BioFragment.newInstance(mUserId)).commit();
        }
    }

    @Override
    protected void setUp() {
        super.setUp();
        getBroadcasts().registerLocalReceiver(ACTION_SHOW_MORE);
        getBroadcasts().registerLocalReceiver(ACTION_HIDE_MORE);
        getBroadcasts().registerLocalReceiver(ACTION_SHOW_PROGRESS);
        getBroadcasts().registerLocalReceiver(ACTION_HIDE_PROGRESS);
        mUserId = getIntent().getLongExtra("aimee.intent.EXTRA_INT1", 0);
        mUserName = getIntent().getStringExtra("aimee.intent.EXTRA_TEXT1");
        mMoreButton.setVisibility(isMoreVisible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarTitle(String userName) {
        mUserName = userName;
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if (ACTION_SHOW_MORE.equals(action)) {
            // The button is made visible before the user id check, so a show-more for another user
            // still reveals it, but the popup is rebuilt only for this page's user.
            isMoreVisible = true;
            mMoreButton.setVisibility(View.VISIBLE);

            if (intent.getLongExtra("aimee.intent.EXTRA_INT1", 0) != mUserId) return;

            final Connection connection = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            mMorePopup = new PopupMenu(getContext(), mMoreButton, Gravity.BOTTOM);

            if (mMorePopup != null) {
                mMorePopup.setOnMenuItemClickListener(this);
                mMorePopup.inflate(R.menu.bio_menu);

                // Status 1: connected, status 0: pending request
                mMorePopup.getMenu().getItem(0).setVisible(
                        connection != null && connection.getStatus() == 1);
                // Items are addressed by position in bio_menu, so reordering the menu changes
                // which rule controls which item. For example, a pending connection (status 0)
                // with isSender true shows only the second item, and a null connection leaves all
                // three hidden.
                mMorePopup.getMenu().getItem(1).setVisible(
                        connection != null && connection.getStatus() == 0 && connection.isSender());
                mMorePopup.getMenu().getItem(2).setVisible(
                        connection != null && connection.getStatus() == 0 && !connection.isSender());
            }
        }
        else if (ACTION_HIDE_MORE.equals(action)) {
            // Hide-more checks the user id first, so other users' broadcasts leave the state
            // unchanged.
            if (intent.getLongExtra("aimee.intent.EXTRA_INT1", 0) != mUserId) return;

            isMoreVisible = false;
            mMoreButton.setVisibility(View.GONE);
        }
        else if (ACTION_HIDE_PROGRESS.equals(action)) {
            hideProgress();
        }
        else if (ACTION_SHOW_PROGRESS.equals(action)) {
            showProgress();
        }
    }

    @OnClick(R.id.more_button)
    void onMoreClick() {
        // Null until a matching show-more broadcast has built the popup, so earlier clicks do
        // nothing.
        if (mMorePopup != null) {
            mMorePopup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every action carries this page's user id so the receiver knows which connection to
        // change; the progress shown here stays up until a hide-progress broadcast arrives.
        Bundle data = new Bundle();
        data.putLong("aimee.intent.EXTRA_INT1", mUserId);

        if (menuItem.getItemId() == R.id.bio_disconnect) {
            showProgress();
            Broadcasts.sendBroadcast(getContext(), data, "bio.aimee.aimee.ACTION_DISCONNECT");
            return true;
        }
        else if (menuItem.getItemId() == R.id.bio_cancel_request) {
            showProgress();
            Broadcasts.sendBroadcast(getContext(), data, "bio.aimee.aimee.ACTION_CANCEL_REQUEST");
            return true;
        }
        else if (menuItem.getItemId() == R.id.bio_reject_request) {
            showProgress();
            Broadcasts.sendBroadcast(getContext(), data, "bio.aimee.aimee.ACTION_REJECT_REQUEST");
            return true;
        }
        return false;
    }
}
