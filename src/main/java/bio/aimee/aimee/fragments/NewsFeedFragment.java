/*
 * Shows the news feed as a refreshable, paged list. setUp first requests the dailees; when they
 * arrive, a new adapter is built from them and the first feed page, with no date cursor, is
 * requested. Once that page is handed to the adapter, user and page suggestions are fetched into
 * it. Pull-to-refresh and the post-added broadcast rerun the same chain through the secondary
 * callbacks, which also drive the refresh spinner. Paging uses the feed's last date as the cursor.
 * mRecyclerAdapter, mNewsFeed and mLayoutManager are shared by all these callbacks.
 */
package bio.aimee.aimee.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.NewsFeedRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.NewsFeed;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.Suggestion;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.viewholders.LoadingViewHolder;

import butterknife.BindView;

import java.util.List;

import retrofit2.Response;

public class NewsFeedFragment extends BaseFragment implements NewsFeedRecyclerAdapter.OnNextPageLoadListener {

    @BindView(R.id.progress_view) ProgressView mProgressView;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    private NewsFeed mDailees;
    private NewsFeed mNewsFeed;
    private NewsFeedRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * The arguments bundle is set even though it is empty, so getArguments() on this fragment is
     * never null.
     */
    public static NewsFeedFragment newInstance() {
        NewsFeedFragment fragment = new NewsFeedFragment();

        Bundle extras = new Bundle();
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void setUp() {
        super.setUp();

        // Any local broadcast with this action reaches onBroadcastReceived and triggers a full
        // reload of dailees and feed.
        getBroadcasts().registerLocalReceiver("bio.aimee.aimee.ACTION_POST_ADDED");

        mLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        // The initial load goes through the primary chain. On success it hides the progress view.
        // On failure it shows a retry button instead of touching the spinner.
        Api.getFeedService()
                .getDailees(AuthStore.getUserId())
                .enqueue(primaryDaileeCallback);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is the indicator during a refresh, so the full-screen progress view
                // is hidden until the dailees arrive.
                mProgressView.hide();

                Api.getFeedService()
                        .getDailees(AuthStore.getUserId())
                        .enqueue(secondaryDaileeCallback);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter exists only after a dailees response. Without one there are no adapter
        // broadcasts to release.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.getBroadcasts().destroy();
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if ("bio.aimee.aimee.ACTION_POST_ADDED".equals(action)) {
            // The reload is shown through the swipe spinner, just as a manual pull would show it.
            mSwipeRefreshLayout.setRefreshing(true);
            mProgressView.hide();

            Api.getFeedService()
                    .getDailees(AuthStore.getUserId())
                    .enqueue(secondaryDaileeCallback);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed;
    }

    @Override
    public void onLoadingNextPage(LoadingViewHolder holder) {
        // Called by the adapter when the user reaches the end of the list. This method assumes a
        // first page has already been stored in mNewsFeed, because its last date is the request
        // cursor.
        holder.show();

        // The flag stays true until either the success or the failure branch clears it.
        mRecyclerAdapter.setLoadingNextPage(true);

        // A refresh may replace the adapter and feed while this page is loading.
        final NewsFeedRecyclerAdapter requestAdapter = mRecyclerAdapter;
        final NewsFeed requestFeed = mNewsFeed;

        Api.getFeedService()
                .getNewsFeed(AuthStore.getUserId(), mNewsFeed.getLastDate())
                .enqueue(new NewsFeedCallback(getContext()) {
                    @Override
                    public void onApiSuccess(NewsFeed response, Response<NewsFeed> rawResponse) {
                        // Compares by reference. A refresh that built a new adapter or stored a
                        // new feed makes this page stale, and it is dropped without touching the
                        // new list.
                        if (requestAdapter != mRecyclerAdapter || requestFeed != mNewsFeed) {
                            return;
                        }

                        // An empty page means the feed is exhausted. Loading is switched off, so
                        // the adapter stops asking for more.
                        if (response.getData().size() == 0) {
                            mRecyclerAdapter.setLoadingEnabled(false);
                        } else {
                            // Advances the cursor so that the next request continues after this
                            // page.
                            mNewsFeed.setLastDate(response.getLastDate());

                            // Both positions are read before inserting. They are equal only when
                            // the last item was on screen when the page arrived.
                            int lastIndex = mRecyclerAdapter.getLastItemIndex();
                            int visibleItemIndex = mLayoutManager.findLastVisibleItemPosition();


                            for (NewsRow item : response.getData()) {
                                // The insert index is read again for every row, so each new row
                                // goes at the adapter's current last index.
                                mRecyclerAdapter.insert(item, mRecyclerAdapter.getLastItemIndex());
                            }

                            // Keep the list at the end if the user had already scrolled there
                            if (lastIndex == visibleItemIndex) {
                                // Example: with items 0..20 and item 20 visible, lastIndex and
                                // visibleItemIndex are both 20, and the list is moved to position
                                // 20. The scroll is skipped if the user had scrolled up.
                                mRecyclerView.scrollToPosition(lastIndex);
                            }
                        }

                        // Runs for both the empty and the non-empty page. The row at the last
                        // index is redrawn so that it reflects the cleared loading state.
                        mRecyclerAdapter.setLoadingNextPage(false);
                        mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
                    }

                    @Override
                    public void onApiFailure(boolean isConnectionFailure, String statusText, String body) {
                        super.onApiFailure(isConnectionFailure, statusText, body);
                        // A failed page only resets the loading state. The cursor and the enabled
                        // flag are unchanged, so reaching the end again retries the same date.
                        mRecyclerAdapter.setLoadingNextPage(false);
                        mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
                    }
                });
    }

    private void loadUserSuggestions() {
        Api.getFeedService()
                .getUserSuggestions(AuthStore.getUserId())
                .enqueue(new ApiCallback<List<Suggestion>>(getContext()) {
                    @Override
                    public void onApiSuccess(List<Suggestion> response, Response<List<Suggestion>> rawResponse) {
                        super.onApiSuccess(response, rawResponse);

                        // The response can arrive after the fragment has torn down or replaced its
                        // adapter. Suggestions are applied only if an adapter is present.
                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.setUserSuggestions(response);
                        }
                    }
                }.setShowErrorDialog(false));
    }

    private void loadPageSuggestions() {
        Api.getFeedService()
                .getPagesSuggestions(AuthStore.getUserId())
                .enqueue(new ApiCallback<List<Suggestion>>(getContext()) {
                    @Override
                    public void onApiSuccess(List<Suggestion> response, Response<List<Suggestion>> rawResponse) {
                        super.onApiSuccess(response, rawResponse);

                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.setPageSuggestions(response);
                        }
                    }
                }.setShowErrorDialog(false));
    }

    /**
     * The shared dailees handling runs in super first. It builds the new adapter, so the feed page
     * requested next finds an adapter to fill.
     */
    private DaileesCallback primaryDaileeCallback = new DaileesCallback(getContext()) {
        @Override
        public void onApiSuccess(NewsFeed response, Response<NewsFeed> rawResponse) {
            super.onApiSuccess(response, rawResponse);

            // A null date asks for the first feed page.
            Api.getFeedService()
                    .getNewsFeed(AuthStore.getUserId(), null)
                    .enqueue(primaryNewsFeedCallback);
        }

        @Override
        public void onApiFailure(boolean isConnectionFailure, String statusText, String body) {
            super.onApiFailure(isConnectionFailure, statusText, body);
            // The full-screen error replaces the spinner. Its retry button restarts the whole
            // chain from dailees using this same callback.
            mProgressView.hideLoading();
            mProgressView.showError(statusText);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();

                    Api.getFeedService()
                            .getDailees(AuthStore.getUserId())
                            .enqueue(primaryDaileeCallback);
                }
            });
        }
    };

    private DaileesCallback secondaryDaileeCallback = new DaileesCallback(getContext()) {
        @Override
        public void onApiSuccess(NewsFeed response, Response<NewsFeed> rawResponse) {
            super.onApiSuccess(response, rawResponse);

            // The spinner stops once dailees arrive. The progress view then covers the wait for
            // the feed page.
            mSwipeRefreshLayout.setRefreshing(false);

            mProgressView.show();

            Api.getFeedService()
                    .getNewsFeed(AuthStore.getUserId(), null)
                    .enqueue(secondaryNewsFeedCallback);
        }

        @Override
        public void onApiFailure(boolean isConnectionFailure, String statusText, String body) {
            super.onApiFailure(isConnectionFailure, statusText, body);

            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Ends the initial chain. Its success hides the progress view. Its failure offers a retry that
     * requests only the feed page, since the dailees adapter already exists.
     */
    private NewsFeedCallback primaryNewsFeedCallback = new NewsFeedCallback(getContext()) {
        @Override
        public void onApiSuccess(NewsFeed response, Response<NewsFeed> rawResponse) {
            super.onApiSuccess(response, rawResponse);
            mProgressView.hide();
        }

        @Override
        public void onApiFailure(boolean isConnectionFailure, String statusText, String body) {
            super.onApiFailure(isConnectionFailure, statusText, body);
            mProgressView.hideLoading();
            mProgressView.showError(statusText);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();

                    Api.getFeedService()
                            .getNewsFeed(AuthStore.getUserId(), null)
                            .enqueue(primaryNewsFeedCallback);
                }
            });
        }
    };

    /**
     * Ends a refresh chain. Both the spinner and the progress view are cleared on either outcome.
     */
    private NewsFeedCallback secondaryNewsFeedCallback = new NewsFeedCallback(getContext()) {
        @Override
        public void onApiSuccess(NewsFeed response, Response<NewsFeed> rawResponse) {
            super.onApiSuccess(response, rawResponse);

            mSwipeRefreshLayout.setRefreshing(false);
            mProgressView.hide();
        }

        @Override
        public void onApiFailure(boolean isConnectionFailure, String statusText, String body) {
            super.onApiFailure(isConnectionFailure, statusText, body);

            mSwipeRefreshLayout.setRefreshing(false);

            mProgressView.hideLoading();
            mProgressView.showError(statusText);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();

                    // The retry uses the primary feed callback. A retried refresh therefore
                    // finishes like the initial load, by hiding the progress view.
                    Api.getFeedService()
                            .getNewsFeed(AuthStore.getUserId(), null)
                            .enqueue(primaryNewsFeedCallback);
                }
            });
        }
    };

    /**
     * Base handling for every dailees response. Subclasses call super before chaining the feed
     * request.
     */
    private class DaileesCallback extends ApiCallback<NewsFeed> {
        private DaileesCallback(Context context) {
            super(context);
            // Error dialogs are turned off here. Each callback instance shows failures itself
            // through the progress view or the spinner.
            setShowErrorDialog(false);
        }

        @Override
        public void onApiSuccess(NewsFeed response, Response<NewsFeed> rawResponse) {
            super.onApiSuccess(response, rawResponse);

            mDailees = response;

            // The replaced adapter must stop handling comment and reaction broadcasts.
            if (mRecyclerAdapter != null) mRecyclerAdapter.getBroadcasts().destroy();
            // Each dailees response builds a fresh adapter rather than updating the old one. This
            // is why paged requests compare their captured adapter with this field.
            mRecyclerAdapter = new NewsFeedRecyclerAdapter(NewsFeedFragment.this.getContext(), response);
            mRecyclerAdapter.setChildFragmentManager(NewsFeedFragment.this.getChildFragmentManager());
            mRecyclerAdapter.setOnNextPageLoadListener(NewsFeedFragment.this);

            mRecyclerView.setAdapter(mRecyclerAdapter);
        }

        @Override
        public void onApiFailure(boolean isConnectionFailure, String statusText, String body) {
            super.onApiFailure(isConnectionFailure, statusText, body);
        }
    }

    /**
     * Base handling for every first-page feed response, whether from the initial load, a refresh
     * or a retry. Next-page requests override onApiSuccess without calling super, so pages never
     * pass through here.
     */
    private class NewsFeedCallback extends ApiCallback<NewsFeed> {
        private NewsFeedCallback(Context context) {
            super(context);
            setShowErrorDialog(false);
        }

        @Override
        public void onApiSuccess(NewsFeed response, Response<NewsFeed> rawResponse) {
            super.onApiSuccess(response, rawResponse);

            // Stored even when no adapter exists. It becomes the cursor source for
            // onLoadingNextPage.
            mNewsFeed = response;

            if (mRecyclerAdapter != null) {
                // Paging is allowed only when the page carries a non-empty last date. A null or
                // empty date means there is no next page.
                mRecyclerAdapter.setLoadingEnabled(!TextUtils.isEmpty(response.getLastDate()));
                mRecyclerAdapter.setNewsFeed(response);
                // Suggestions are fetched again on every first-page load, so a refresh also
                // refreshes them.
                loadUserSuggestions();
                loadPageSuggestions();
            }
        }

        @Override
        public void onApiFailure(boolean isConnectionFailure, String statusText, String body) {
            super.onApiFailure(isConnectionFailure, statusText, body);
        }
    }
}
