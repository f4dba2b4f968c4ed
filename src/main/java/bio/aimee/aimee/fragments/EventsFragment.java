/*
 * Shows the signed-in user's events as a vertical list loaded from the bio service. setUp
 * subscribes to a local refresh broadcast, attaches a linear layout manager and starts the first
 * load. attemptLoad shows the progress view and requests events for AuthStore's user id; on
 * success it hides the progress view and swaps in a new adapter built from the returned list. On
 * failure the progress view shows the message with a retry button that calls attemptLoad again,
 * and an ACTION_REFRESH broadcast triggers the same load.
 */
package bio.aimee.aimee.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.EventRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import java.util.List;

import retrofit2.Response;

public class EventsFragment extends BaseFragment {

    /**
     * Local broadcast action that makes this list reload; onBroadcastReceived matches it and calls
     * attemptLoad.
     */
    public static final String ACTION_REFRESH = "bio.aimee.aimee.ACTION_REFRESH_EVENTS";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    private LinearLayoutManager mLayoutManager;
    private EventRecyclerAdapter mRecyclerAdapter;


    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_holder_list;
    }

    @Override
    public void setUp() {
        super.setUp();
        // Subscribes this fragment to ACTION_REFRESH so its onBroadcastReceived gets that action.
        getBroadcasts().registerLocalReceiver(ACTION_REFRESH);

        mProgressView.hide();

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        attemptLoad();
    }

    /**
     * Each call sends a new request, and each success builds a new adapter rather than updating
     * the old one. Nothing prevents overlapping calls: two quick refreshes send two requests, and
     * whichever success arrives last sets the adapter.
     */
    public void attemptLoad() {
        mProgressView.show();

        Api.getBioService().getUserEvents(AuthStore.getUserId()).enqueue(
                new ApiCallback<List<Event>>(getContext()) {

                    @Override
                    public void onApiSuccess(List<Event> data, Response<List<Event>> response) {
                        super.onApiSuccess(data, response);

                        mProgressView.hide();

                        // The list from the response is handed to the adapter as-is, with the
                        // fragment's context and null as the middle argument.
                        mRecyclerAdapter = new EventRecyclerAdapter(EventsFragment.this.getContext(), null, data);
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String message, String errorBody) {
                        super.onApiFailure(isNetworkError, message, errorBody);
                        // On failure the progress view stays on screen to carry the error:
                        // hideLoading and showError are called instead of hide.
                        mProgressView.hideLoading();
                        mProgressView.showError(message);
                        // A fresh retry listener is installed on every failure; pressing it reruns
                        // attemptLoad, which shows the progress view again.
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView mProgressView) {
                                attemptLoad();
                            }
                        });
                    }
                }.setShowErrorDialog(false)
        );
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
        // Any other action is left to the superclass handler.
        if (ACTION_REFRESH.equals(action)) {
            attemptLoad();
        }
    }
}
