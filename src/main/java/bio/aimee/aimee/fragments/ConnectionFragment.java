/*
 * Lists the signed-in user's connection requests and lets each be accepted, cancelled or rejected.
 * Every load goes through a ConnectionCallback, whose base onApiSuccess rebuilds the adapter from
 * the returned list and wires the item clicks. The three instances differ only in what they clear
 * afterwards: the ProgressView for the first load, the swipe indicator for pull-to-refresh and
 * ACTION_CONNECTIONS_CHANGED, and the fragment's progress for reloads after an action. Each action
 * request ends in ActionCallback, which broadcasts BioFragment reload actions and then refetches
 * the list.
 */
package bio.aimee.aimee.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.ConnectionRecyclerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;

import java.util.List;

import retrofit2.Response;

public class ConnectionFragment extends BaseFragment {
    /**
     * Any sender of this local action makes the fragment refetch the list with the swipe indicator
     * shown.
     */
    public static final String ACTION_CONNECTIONS_CHANGED = "bio.aimee.aimee.ACTION_CONNECTIONS_CHANGED";

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    private ConnectionRecyclerAdapter mRecyclerAdapter;

    private LinearLayoutManager mLayoutManager;

    public static ConnectionFragment newInstance() {
        ConnectionFragment fragment = new ConnectionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_connection;
    }

    @Override
    public void setUp() {
        super.setUp();
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        getBroadcasts().registerLocalReceiver(ACTION_CONNECTIONS_CHANGED);

        // The first load reports errors in the ProgressView with a retry button rather than
        // through a dialog.
        Api.getConnectionsService().getConnectionRequests(AuthStore.getUserId())
                .enqueue(primaryCallback.setShowErrorDialog(false));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Api.getConnectionsService().getConnectionRequests(AuthStore.getUserId())
                        .enqueue(secondaryCallback.setShowErrorDialog(false));
            }
        });
    }

    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if (ACTION_CONNECTIONS_CHANGED.equals(action)) {
            // If the layout field is null, only the indicator is skipped; the request is still
            // sent.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            Api.getConnectionsService().getConnectionRequests(AuthStore.getUserId())
                    .enqueue(secondaryCallback.setShowErrorDialog(false));
        }
    }


    /**
     * The ProgressView starts out visible and is hidden only here, after the base callback has set
     * the adapter.
     */
    private ConnectionCallback primaryCallback = new ConnectionCallback(getContext()) {
        @Override
        public void onApiSuccess(List<Connection> connections, Response<List<Connection>> response) {
            super.onApiSuccess(connections, response);
            mProgressView.hide();
        }

        @Override
        public void onApiFailure(boolean hasResponse, String message, String errorCode) {
            super.onApiFailure(hasResponse, message, errorCode);
            mProgressView.hideLoading();
            mProgressView.showError(message);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();
                    Api.getConnectionsService().getConnectionRequests(AuthStore.getUserId())
                            .enqueue(primaryCallback.setShowErrorDialog(false));
                }
            });
        }
    };

    /**
     * Ends the refresh on both success and failure, so the indicator stops once a response arrives
     * either way.
     */
    private ConnectionCallback secondaryCallback = new ConnectionCallback(getContext()) {
        @Override
        public void onApiSuccess(List<Connection> connections, Response<List<Connection>> response) {
            super.onApiSuccess(connections, response);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onApiFailure(boolean hasResponse, String message, String errorCode) {
            super.onApiFailure(hasResponse, message, errorCode);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Used only after an action; ActionCallback shows progress again before this reload, and both
     * outcomes here hide it.
     */
    private ConnectionCallback tertiaryCallback = new ConnectionCallback(getContext()) {
        @Override
        public void onApiSuccess(List<Connection> connections, Response<List<Connection>> response) {
            super.onApiSuccess(connections, response);
            ConnectionFragment.this.hideProgress();
        }

        @Override
        public void onApiFailure(boolean hasResponse, String message, String errorCode) {
            super.onApiFailure(hasResponse, message, errorCode);
            ConnectionFragment.this.hideProgress();
        }
    };

    /**
     * Each success replaces the adapter rather than updating it, so the list is rebuilt entirely
     * from the response.
     */
    private class ConnectionCallback extends ApiCallback<List<Connection>> {
        protected ConnectionCallback(Context context) {
            super(context);
        }

        @Override
        public void onApiSuccess(final List<Connection> connections, Response<List<Connection>> response) {
            super.onApiSuccess(connections, response);
            mRecyclerAdapter = new ConnectionRecyclerAdapter(ConnectionFragment.this.getContext(), connections);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mRecyclerAdapter.setClickListener(new ConnectionRecyclerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Connection connection) {
                    // Routing by clicked view: accept_button accepts, cancel_button cancels when
                    // this user sent the request and rejects it otherwise, and any other view
                    // opens BioActivity for the other user.
                    if (view.getId() == R.id.accept_button) {
                        acceptRequest(connection);
                    } else if (view.getId() == R.id.cancel_button) {
                        if (connection.isSender()) {
                            cancelRequest(connection);
                        } else {
                            rejectRequest(connection);
                        }
                    }
                    else {
                        User user = connection.getUser();
                        long userId = user.getId();
                        String userName = user.getFullName();
                        // ConnectionListFragment uses the same two keys; EXTRA_INT1 is also the
                        // key BioFragment reads its user id from.
                        Bundle extras = new Bundle();
                        extras.putLong("aimee.intent.EXTRA_INT1", userId);
                        extras.putString("aimee.intent.EXTRA_TEXT1", userName);
                        Activities.start(ConnectionFragment.this.getContext(), BioActivity.class, extras);
                    }
                }
                @Override
                public boolean onLongClick(View view, int position, Connection connection) {
                    // Long clicks are not consumed.
                    return false;
                }
            });
        }

        @Override
        public void onApiFailure(boolean hasResponse, String message, String errorCode) {
            super.onApiFailure(hasResponse, message, errorCode);
        }
    }

    /**
     * Only accept marks its callback, so only accept also reloads the signed-in user's own bio.
     */
    private void acceptRequest(Connection connection) {
        showProgress();
        Api.getConnectionsService().acceptConnectionRequest(AuthStore.getUserId(), connection.getId())
                .enqueue(new ActionCallback(getContext()).setAcceptOrDisconnect());
    }

    private void cancelRequest(Connection connection) {
        showProgress();
        Api.getConnectionsService().cancelConnectionRequest(AuthStore.getUserId(), connection.getId())
                .enqueue(new ActionCallback(getContext()));
    }

    private void rejectRequest(Connection connection) {
        showProgress();
        Api.getConnectionsService().rejectConnectionRequest(AuthStore.getUserId(), connection.getId())
                .enqueue(new ActionCallback(getContext()));
    }

    /**
     * Shared completion for accept, cancel and reject; it never edits the list directly but
     * refetches it from the server.
     */
    private class ActionCallback extends ApiCallback<ApiResponse> {

        ActionCallback(Context context) {
            super(context);
        }

        /**
         * Only setAcceptOrDisconnect sets this; cancel and reject leave it false.
         */
        private boolean acceptOrDisconnect = false;

        public ActionCallback setAcceptOrDisconnect() {
            acceptOrDisconnect = true;
            return this;
        }

        @Override
        public void onApiSuccess (ApiResponse apiResponse, Response<ApiResponse > httpResponse){
            super.onApiSuccess(apiResponse, httpResponse);

            // RELOAD_USER reloads BioFragments showing other users; RELOAD_CURRENT_USER, sent only
            // after an accept, reloads the signed-in user's bio.
            Broadcasts.sendBroadcast(ConnectionFragment.this.getContext(), BioFragment.ACTION_RELOAD_USER);
            if (acceptOrDisconnect) {
                Broadcasts.sendBroadcast(ConnectionFragment.this.getContext(), BioFragment.ACTION_RELOAD_CURRENT_USER);
            }

            // Keeps progress showing across the refetch; tertiaryCallback hides it on either
            // outcome.
            ConnectionFragment.this.showProgress();
            Api.getConnectionsService().getConnectionRequests(AuthStore.getUserId())
                    .enqueue(tertiaryCallback);
        }

        @Override
        public void onApiFailure(boolean hasResponse, String message, String errorCode) {
            super.onApiFailure(hasResponse, message, errorCode);
            // On failure the list is not refetched, so it still shows the request that was acted
            // on.
            ConnectionFragment.this.hideProgress();
        }
    }
}
