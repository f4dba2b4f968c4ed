/*
 * Shows the user's own journal of stories in a list, lets them pin, unpin or delete one from a
 * pop-up menu, and can scroll to a story whose id arrives in the intent. setUp starts the first
 * load through primaryCallback, which drives the full-screen progress view and its retry button.
 * Pull-to-refresh and every finished menu action reload through secondaryCallback, which stops the
 * swipe spinner and the blocking progress. Both callbacks share JournalCallback, which rebuilds
 * the adapter on each successful load. The menu handler acts on mSelectedDailee, which is set when
 * a row's edit button opens the menu.
 */
package bio.aimee.aimee;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.adapters.JournalRecyclerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;

import butterknife.BindView;

import java.util.List;

import retrofit2.Response;

public class JournalActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.recycler_view)           RecyclerView            mRecyclerView;
    @BindView(R.id.progress_view)           ProgressView            mProgressView;
    @BindView(R.id.swipe_refresh_layout)    SwipeRefreshLayout      mSwipeRefreshLayout;

    private LinearLayoutManager             mLayoutManager;
    private JournalRecyclerAdapter          mRecyclerAdapter;
    /**
     * Row whose edit button last opened the pop-up menu. onMenuItemClick reads its id, and the
     * menu can only be opened from that click handler, which sets this field on the same UI thread
     * before any menu item can be tapped.
     */
    private UserDailee                      mSelectedDailee;
    /**
     * Story to scroll to after each load. A value of 0 means no scroll, which is also what a
     * missing intent extra gives.
     */
    private long                            mStoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        super.setUp();

        mStoryId = getIntent().getLongExtra("aimee.intent.EXTRA_INT1", 0L);

        // Set Up Toolbar
        mToolbarTitle.setText(R.string.my_journal);

        // Set Up Recyclerview
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Get All Stories
        Api.getBioService().getStoriesJournalByUser(AuthStore.getUserId()).enqueue(primaryCallback.setShowErrorDialog(false));

        // Swipe To Refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses secondaryCallback, whose success and failure handlers both stop the
                // swipe spinner.
                Api.getBioService().getStoriesJournalByUser(AuthStore.getUserId()).enqueue(secondaryCallback.setShowErrorDialog(false));
            }
        });
    }

    // ==============================================================================================
    // MENU METHODS
    // ==============================================================================================

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.journal_pin) {
            // Each action shows the blocking progress first. mActionCallback hides it on failure,
            // and on success secondaryCallback hides it after the follow-up reload.
            showProgress();
            Api.getBioService().pinStoryByUser(AuthStore.getUserId(), mSelectedDailee.getId()).enqueue(mActionCallback);
        } else if (item.getItemId() == R.id.journal_unpin) {
            showProgress();
            Api.getBioService().unpinStoryByUser(AuthStore.getUserId(), mSelectedDailee.getId()).enqueue(mActionCallback);
        } else if (item.getItemId() == R.id.journal_delete) {
            showProgress();
            Api.getBioService().deleteStoryByUser(AuthStore.getUserId(), mSelectedDailee.getId()).enqueue(mActionCallback);
        }
        // Returning false reports the menu click as not consumed; the request has already been
        // sent either way.
        return false;
    }

    // ==============================================================================================
    // CALLBACKS
    // ==============================================================================================

    private ApiCallback<ApiResponse> mActionCallback = new ApiCallback<ApiResponse>(getContext()) {
        @Override
        public void onApiSuccess(ApiResponse response, Response<ApiResponse> httpResponse) {
            super.onApiSuccess(response, httpResponse);
            Broadcasts.sendBroadcast(JournalActivity.this.getContext(), "bio.aimee.aimee.ACTION_STORIES_UPDATED");
            Api.getBioService().getStoriesJournalByUser(AuthStore.getUserId()).enqueue(secondaryCallback.setShowErrorDialog(false));
        }

        @Override
        public void onApiFailure(boolean isRefresh, String message, String firstTitle) {
            super.onApiFailure(isRefresh, message, firstTitle);
            hideProgress();
        }
    };

    /**
     * Shared success path for every load. It builds a new adapter from the returned list each
     * time, wires row clicks to the menu or the image preview, and then scrolls to mStoryId. The
     * subclasses below add the view changes specific to each kind of load.
     */
    private class JournalCallback extends ApiCallback<List<UserDailee>> {

        protected JournalCallback(Context context) {
            super(context);
        }

        @Override
        public void onApiSuccess(final List<UserDailee> dailees, Response<List<UserDailee>> httpResponse) {
            super.onApiSuccess(dailees, httpResponse);

            // Set Up Adapter
            mRecyclerAdapter = new JournalRecyclerAdapter(JournalActivity.this.getContext(), dailees);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mRecyclerAdapter.setClickListener(new JournalRecyclerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, UserDailee dailee) {
                    if (view.getId() == R.id.edit_button) {
                        // Show The Pop-Up Menu
                        PopupMenu popupMenu = new PopupMenu(JournalActivity.this.getContext(), view, Gravity.BOTTOM);
                        popupMenu.setOnMenuItemClickListener(JournalActivity.this);
                        popupMenu.inflate(R.menu.journal_menu);
                        // Menu items are toggled by position, not by id: a pinned story shows only
                        // item 1 and an unpinned one shows only item 0. Reordering journal_menu
                        // changes which item each line controls.
                        popupMenu.getMenu().getItem(0).setVisible(!dailee.isPinned());
                        popupMenu.getMenu().getItem(1).setVisible(dailee.isPinned());
                        popupMenu.show();

                        mSelectedDailee = dailee;
                    } else if (view.getId() == R.id.image_view) {
                        PreviewActivity.start((ImageView) view, dailee.getImage());
                    }
                }

                @Override
                public boolean onLongClick(View view, int position, UserDailee dailee) {
                    return false;
                }
            });

            // This is a linear search for the first row with a matching id, and it runs on
            // refreshes too. For example, with mStoryId 42 found at index 3, the list scrolls to
            // row 3; if no row matches, no scroll is made.
            if (mStoryId != 0L) {
                for (int i = 0; i < dailees.size(); i++) {
                    if (dailees.get(i).getId() == mStoryId) {
                        mRecyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        }

        @Override
        public void onApiFailure(boolean isRefresh, String message, String firstTitle) {
            super.onApiFailure(isRefresh, message, firstTitle);
        }

    }

    /**
     * On success this hides the full-screen progress view. On failure it swaps the spinner for the
     * error message and wires the retry button to show the view again and repeat the same request
     * with this same callback, so the user can retry until a load succeeds.
     */
    private JournalCallback primaryCallback = new JournalCallback(getContext()) {
        @Override
        public void onApiSuccess(List<UserDailee> dailees, Response<List<UserDailee>> httpResponse) {
            super.onApiSuccess(dailees, httpResponse);
            mProgressView.hide();
        }

        @Override
        public void onApiFailure(boolean isRefresh, String message, String title) {
            super.onApiFailure(isRefresh, message, title);
            mProgressView.hideLoading();
            mProgressView.showError(message);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();
                    Api.getBioService().getStoriesJournalByUser(AuthStore.getUserId()).enqueue(primaryCallback.setShowErrorDialog(false));
                }
            });
        }
    };

    /**
     * Used for refreshes and post-action reloads, so it clears both the swipe spinner and the
     * blocking progress. On success it also hides the progress view, which lets a refresh leave
     * the error state that a failed first load left behind.
     */
    private JournalCallback secondaryCallback = new JournalCallback(getContext()) {
        @Override
        public void onApiSuccess(List<UserDailee> dailees, Response<List<UserDailee>> httpResponse) {
            super.onApiSuccess(dailees, httpResponse);
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressView.hide();
            hideProgress();
        }

        @Override
        public void onApiFailure(boolean isRefresh, String message, String title) {
            super.onApiFailure(isRefresh, message, title);
            mSwipeRefreshLayout.setRefreshing(false);
            hideProgress();
        }
    };

}
