/*
 * Walks a signed-in user through accomplishment sections one at a time, then moves on to the home
 * screen. BaseActivity.setContentView runs setUp, which caches the current user and starts
 * attemptLoad. The loaded list is kept whole in mAccomplishments, while the adapter starts with
 * only its first entry. Each answer from a row's button is sent to the server and written into the
 * cached user, and when the callback asks for it, the next section is revealed or the flow ends
 * after the last one. The submit button leaves for the home screen at any point.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.adapters.AccomplishmentRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Accomplishment;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Mixpanel;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AccomplishmentActivity extends BaseActivity implements AccomplishmentRecyclerAdapter.ItemClickListener {

    @BindView(R.id.progress_view)
    protected ProgressView mProgressView;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private User mUser;
    private AccomplishmentRecyclerAdapter mRecyclerAdapter;
    private ArrayList<Accomplishment> mAccomplishments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomplishment);
        // This runs after setContentView has already called setUp and track, and it overrides the
        // home, up and title defaults that BaseActivity applied there.
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        super.setUp();
        // The user is kept here so onButtonClick can change its answer flags and store it back.
        mUser = User.getCurrentUser();
        attemptLoad();
    }

    @Override
    protected void track() {
        super.track();
        // This is reported with no extra properties each time the screen's content is set.
        Mixpanel.track(Mixpanel.MIXPANEL_FIFTH_REGISTRATION_SCREEN, null);
    }

    @OnClick(R.id.submit_button)
    void onSubmitButton(){
        setInterests();
    }

    /**
     * The list is hidden behind the progress view while the user's sections are fetched. On
     * failure the progress view offers a retry button that calls this method again, so each retry
     * repeats the whole load.
     */
    void attemptLoad() {
        mRecyclerView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.show();
        Api.getBioService().getAccomplishments(AuthStore.getUserId())
                .enqueue(new ApiCallback<List<Accomplishment>>(getContext()) {
                    @Override
                    public void onApiSuccess(final List<Accomplishment> value, Response<List<Accomplishment>> response) {
                        super.onApiSuccess(value, response);
                        mProgressView.hide();
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // The adapter gets a one-item list, so only the first section shows.
                        // mAccomplishments keeps a copy of all of them so onButtonClick can append
                        // the next one by position.
                        List<Accomplishment> list = new ArrayList<>();
                        list.add(value.get(0));
                        mAccomplishments = new ArrayList<>(value);
                        // set up the RecyclerView
                        mRecyclerAdapter = new AccomplishmentRecyclerAdapter(AccomplishmentActivity.this.getContext(), list);
                        mRecyclerAdapter.setClickListener(AccomplishmentActivity.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(AccomplishmentActivity.this.getContext()));
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }

                    @Override
                    public void onApiFailure(boolean noInternet, String summary, String errorBody) {
                        super.onApiFailure(noInternet, summary, errorBody);
                        mProgressView.hideLoading();
                        mProgressView.showError(summary);
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView progressView) {
                                attemptLoad();
                            }
                        });
                    }
                }.setShowErrorDialog(false));
    }

    private void setInterests() {
        // Each answer is stored when it is clicked, so Next goes on as the last answer does.
        Activities.startThenFinish(getContext(), HomeActivity.class);
    }

    @Override
    public void onItemClick(View view, int position, Accomplishment item) {

    }

    @Override
    public boolean onLongClick(View view, int position, Accomplishment item) {
        return false;
    }

    @Override
    public void onButtonClick(View view, int position, Accomplishment item, AppCompatButton button, boolean super_callback, int value) {
        // The request's outcome is ignored: the cached user below is updated whatever the server
        // answers.
        Api.getBioService().setAccomplishment(AuthStore.getUserId(), mAccomplishments.get(position).getSection(), value)
                .enqueue(new ApiCallback<ApiSuccess>(getContext()) {
                }.setShowErrorDialog(false));
        // Positions 0 to 4 map to the five answer flags in this order. Any other position changes
        // no flag, but the user is still stored again.
        switch (position) {
            case 0:
                mUser.setMembershipFilled(value);
                break;
            case 1:
                mUser.setActivityFilled(value);
                break;
            case 2:
                mUser.setAwardFilled(value);
                break;
            case 3:
                mUser.setVolunteeringFilled(value);
                break;
            case 4:
                mUser.setEmploymentFilled(value);
                break;
        }
        User.setCurrentUser(mUser);
        // Only a callback flagged super_callback moves the flow on. For five sections, a click at
        // position 2 appends section 3 and scrolls to it, while a click at position 4 opens
        // HomeActivity and finishes this screen.
        if (mRecyclerAdapter != null && super_callback) {
            if (position == mAccomplishments.size() - 1) {
                Activities.startThenFinish(getContext(), HomeActivity.class);
            } else {
                mRecyclerAdapter.add(mAccomplishments.get(position + 1));
                mRecyclerView.scrollToPosition(position + 1);
            }
        }
    }
}
