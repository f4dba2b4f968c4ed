/*
 * Shows the user's connections in a searchable list and turns a selection into a chat. setUp
 * requests the connections for mUserId, and the shared ConnectionCallback success path builds a
 * fresh adapter and reveals the search box. On top of that, primaryCallback drives the full-screen
 * ProgressView with a retry button on failure, while secondaryCallback only stops the
 * swipe-refresh spinner. In single-select mode a tap opens a chat room directly. In multi-select
 * mode the hosting ConnectionSelectActivity later calls onSelectionFinished, which either opens
 * room details or returns the selection as a result.
 */
package bio.aimee.aimee.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.ConnectionSelectActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.ConnectionSelectRecyclerAdapter;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.chat.ui.ChatRoomDetailsActivity;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserConnections;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;

import retrofit2.Response;

public class ConnectionSelectFragment extends BaseFragment implements ConnectionSelectActivity.OnSelectedCallback, SearchView.OnQueryTextListener {
    /**
     * Read from the arguments in getExtras; it sets both the adapter's selection mode and whether
     * a tap opens a chat at once.
     */
    private boolean mMultiSelect;
    private long mUserId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Null until the first successful load, so every method that touches it checks for null first;
     * it is replaced on each successful load, which discards any earlier selection or filter.
     */
    private ConnectionSelectRecyclerAdapter mRecyclerAdapter;
    /**
     * Used for the initial load and the retry button: success hides the progress view, and failure
     * switches it to an error state whose button shows loading again and reissues the same request
     * through this same callback.
     */
    private ConnectionCallback primaryCallback = new ConnectionCallback(getContext()) {
        @Override
        public void onApiSuccess(UserConnections body, Response<UserConnections> response) {
            super.onApiSuccess(body, response);
            mProgressView.hide();
        }

        @Override
        public void onApiFailure(boolean canceled, String message, String readableMessage) {
            super.onApiFailure(canceled, message, readableMessage);
            mProgressView.hideLoading();
            mProgressView.showError(message);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();
                    Api.getUserService().getUserConnectionById(mUserId)
                            .enqueue(primaryCallback.setShowErrorDialog(false));
                }
            });
        }
    };
    /**
     * Used only for pull-to-refresh: the list is already on screen, so both outcomes just stop the
     * refresh spinner and leave the progress view alone.
     */
    private ConnectionCallback secondaryCallback = new ConnectionCallback(getContext()) {
        @Override
        public void onApiSuccess(UserConnections body, Response<UserConnections> response) {
            super.onApiSuccess(body, response);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onApiFailure(boolean canceled, String message, String readableMessage) {
            super.onApiFailure(canceled, message, readableMessage);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };
    /**
     * These views are assigned by ConnectionSelectFragment_ViewBinding and set back to null when
     * it unbinds.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.search_view)
    SearchView mSearchView;

    public static ConnectionSelectFragment newInstance(long userId) {
        return newInstance(userId, false);
    }

    /**
     * Stores the user id as a long under the INT1 key; getExtras reads it back with getLong, so
     * both sides must keep the same key and type.
     */
    public static ConnectionSelectFragment newInstance(long userId, boolean multiSelect) {
        ConnectionSelectFragment fragment = new ConnectionSelectFragment();
        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", userId);
        args.putBoolean("aimee.intent.EXTRA_BOOLEAN1", multiSelect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_connection_select;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for the activity's selection-finished event only when hosted by
        // ConnectionSelectActivity; onDetach clears the registration so the activity stops calling
        // into a detached fragment.
        if (context instanceof ConnectionSelectActivity) {
            ((ConnectionSelectActivity) context).setSelectCallback(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getContext() instanceof ConnectionSelectActivity) {
            ((ConnectionSelectActivity) getContext()).setSelectCallback(null);
        }
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mUserId = extras.getLong("aimee.intent.EXTRA_INT1");
        // Defaults to single-select when the flag is absent.
        mMultiSelect = extras.getBoolean("aimee.intent.EXTRA_BOOLEAN1", false);
    }

    @Override
    public void setUp() {
        super.setUp();
        setHasOptionsMenu(true);
        // The search box stays hidden until a load succeeds, because filtering has no adapter to
        // act on before then.
        mSearchView.setVisibility(View.GONE);
        mSearchView.clearFocus();
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Initial load; the error dialog is turned off because failures are shown inside the
        // progress view instead.
        Api.getUserService().getUserConnectionById(mUserId)
                .enqueue(primaryCallback.setShowErrorDialog(false));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Api.getUserService().getUserConnectionById(mUserId)
                        .enqueue(secondaryCallback.setShowErrorDialog(false));
            }
        });
        mSearchView.setOnQueryTextListener(this);
        // Reaches the SearchView's inner text field by its support-library id to restyle the query
        // text. The size is applied in raw pixels because getDimensionPixelSize has already
        // converted the sp value.
        EditText editText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_medium_16sp));
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.app_color_light_gray));
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color_dark_gray));
    }

    /**
     * Does nothing when no list is loaded or nothing is selected. With atTarget false, the
     * selection is passed to ChatRoomDetailsActivity and this screen finishes. With atTarget true,
     * the selection is handed back to the caller as an OK result under the same ARRAY1 key.
     */
    @Override
    public void onSelectionFinished(boolean atTarget) {
        if (mRecyclerAdapter == null) return;
        if (mRecyclerAdapter.getSelectionCount() == 0) return;
        if (!atTarget) {
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("aimee.intent.EXTRA_ARRAY1", mRecyclerAdapter.getSelection());
            Activities.startThenFinish(getContext(), ChatRoomDetailsActivity.class, extras);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("aimee.intent.EXTRA_ARRAY1", mRecyclerAdapter.getSelection());
            getContext().setResult(Activity.RESULT_OK, result);
            getContext().finish();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (mRecyclerAdapter != null) mRecyclerAdapter.filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (mRecyclerAdapter != null) mRecyclerAdapter.filter(newText);
        return true;
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
    }

    /**
     * Shared success handling for both loads: it builds a new adapter from the returned
     * connections, applies the selection mode, installs the click handling and resets the search
     * box.
     */
    private class ConnectionCallback extends ApiCallback<UserConnections> {
        protected ConnectionCallback(Context context) {
            super(context);
        }

        @Override
        public void onApiSuccess(UserConnections body, Response<UserConnections> response) {
            super.onApiSuccess(body, response);
            mRecyclerAdapter = new ConnectionSelectRecyclerAdapter(ConnectionSelectFragment.this.getContext(), body.getConnections());
            mRecyclerAdapter.setMultiSelect(mMultiSelect);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mRecyclerAdapter.setClickListener(new ConnectionSelectRecyclerAdapter.ItemClickListener() {
                @Override
                public boolean onItemClick(View view, int position, Connection connection) {
                    User user = connection.getUser();
                    user.getId();
                    user.getFullName();
                    // In single-select mode a tap opens a chat with that user, identified by
                    // ChatUser.getChatUserId, and finishes this screen; returning true reports the
                    // click as consumed. In multi-select mode the click returns false.
                    if (!mMultiSelect) {
                        Bundle extras = new Bundle();
                        extras.putString("aimee.intent.EXTRA_TEXT2", ChatUser.getChatUserId(user));
                        Activities.startThenFinish(ConnectionSelectFragment.this.getContext(), ChatRoomActivity.class, extras);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onLongClick(View view, int position, Connection item) {
                    return false;
                }
            });
            mSearchView.setVisibility(View.VISIBLE);
            // Clears any query left from before the reload without submitting it, and drops focus
            // so the keyboard does not pop up.
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
        }

        @Override
        public void onApiFailure(boolean canceled, String message, String readableMessage) {
            super.onApiFailure(canceled, message, readableMessage);
        }
    }
}
