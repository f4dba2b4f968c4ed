/*
 * Lists, read-only, the connections of the user whose id came in the arguments; tapping a row
 * opens that connection's BioActivity. The first load and pull-to-refresh send the same
 * UserConnections request. Both go through a ConnectionCallback, whose base onApiSuccess rebuilds
 * the adapter from getConnections() and wires the clicks. primaryCallback then manages the
 * ProgressView and its retry, and secondaryCallback stops the refresh indicator on success.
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
import bio.aimee.aimee.adapters.ConnectionListRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserConnections;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;

import retrofit2.Response;

public class ConnectionListFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    private ConnectionListRecyclerAdapter mRecyclerAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * Set in getExtras and used for every request, including refreshes and retries.
     */
    private long mUserId;

    public static ConnectionListFragment newInstance(long userId) {
        ConnectionListFragment fragment = new ConnectionListFragment();
        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        // Bundle.getLong gives 0 when the key is absent, so a fragment made without
        // newInstance(long) requests user 0.
        mUserId = extras.getLong("aimee.intent.EXTRA_INT1");
    }

    @Override
    public int getLayoutResId() {
        // Reuses ConnectionFragment's layout, which supplies the swipe layout, list and progress
        // view bound here.
        return R.layout.fragment_connection;
    }

    @Override
    public void setUp() {
        super.setUp();
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Unlike ConnectionFragment, this class registers no broadcast of its own, so the list
        // changes only through refresh or retry.
        Api.getUserService().getUserConnectionById(mUserId).enqueue(primaryCallback.setShowErrorDialog(false));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Api.getUserService().getUserConnectionById(mUserId).enqueue(secondaryCallback.setShowErrorDialog(false));
            }
        });
    }

    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
    }


    private ConnectionCallback primaryCallback = new ConnectionCallback(getContext()) {
        @Override
        public void onApiSuccess(UserConnections userConnections, Response<UserConnections> response) {
            super.onApiSuccess(userConnections, response);
            // Hidden after the base has set the adapter; on failure it instead shows the message
            // with a retry that repeats this same request.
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
                    Api.getUserService().getUserConnectionById(mUserId).enqueue(primaryCallback.setShowErrorDialog(false));
                }
            });
        }
    };

    private ConnectionCallback secondaryCallback = new ConnectionCallback(getContext()) {
        @Override
        public void onApiSuccess(UserConnections userConnections, Response<UserConnections> response) {
            super.onApiSuccess(userConnections, response);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onApiFailure(boolean hasResponse, String message, String errorCode) {
            super.onApiFailure(hasResponse, message, errorCode);
        }
    };

    private class ConnectionCallback extends ApiCallback<UserConnections> {
        protected ConnectionCallback(Context context) {
            super(context);
        }

        @Override
        public void onApiSuccess(UserConnections userConnections, Response<UserConnections> response) {
            super.onApiSuccess(userConnections, response);
            // Each success builds a new adapter from the response's connection list.
            mRecyclerAdapter = new ConnectionListRecyclerAdapter(ConnectionListFragment.this.getContext(),
                    userConnections.getConnections());
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mRecyclerAdapter.setClickListener(new ConnectionListRecyclerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Connection connection) {
                    // Every row opens BioActivity; unlike ConnectionFragment there are no
                    // per-button actions, so the clicked view is ignored.
                    User user = connection.getUser();
                    long userId = user.getId();
                    String userName = user.getFullName();
                    Bundle extras = new Bundle();
                    extras.putLong("aimee.intent.EXTRA_INT1", userId);
                    extras.putString("aimee.intent.EXTRA_TEXT1", userName);
                    Activities.start(ConnectionListFragment.this.getContext(), BioActivity.class, extras);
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
}
