/*
 * Shows one user's bio: it fetches the user by id, builds a BioEntriesRecyclerAdapter from that
 * user, then fetches the user's entries into the same adapter. The first load goes through
 * primaryCallback, which drives the ProgressView and offers a retry on failure. Later reloads are
 * triggered by local broadcasts and go through secondaryCallback, which keeps the shown list,
 * swaps in the fresh user and reports the change. mUserId and mCurrent, set from the arguments in
 * getExtras, decide which user is fetched and which reload broadcasts this instance answers, so
 * setUp relies on getExtras having run first.
 */
package bio.aimee.aimee.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.BioEntriesRecyclerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import java.util.List;

import retrofit2.Response;

public class BioFragment extends BaseFragment {
    /**
     * Broadcast that reloads only instances showing another user (mCurrent false);
     * ConnectionFragment sends it after every successful connection action.
     */
    public static final String ACTION_RELOAD_USER = "bio.aimee.aimee.ACTION_RELOAD_USER";
    /**
     * Broadcast that reloads only instances showing the signed-in user (mCurrent true).
     */
    public static final String ACTION_RELOAD_CURRENT_USER = "bio.aimee.aimee.ACTION_RELOAD_CURRENT_USER";

    private long mUserId;
    /**
     * True when the shown user is the signed-in one; it routes reload broadcasts and decides
     * whether a reload updates User's current user or broadcasts ACTION_USER_CHANGED.
     */
    private boolean mCurrent;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    private BioEntriesRecyclerAdapter mRecyclerAdapter;

    /**
     * No id argument, so getExtras falls back to the signed-in user with mCurrent true.
     */
    public static BioFragment newInstance() {
        BioFragment fragment = new BioFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static BioFragment newInstance(long userId) {
        BioFragment fragment = new BioFragment();
        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        if (extras.containsKey("aimee.intent.EXTRA_INT1")) {
            mUserId = extras.getLong("aimee.intent.EXTRA_INT1");
            // For example, newInstance(42) while AuthStore.getUserId() is 42 gives mCurrent true,
            // and newInstance(7) gives false.
            mCurrent = mUserId == AuthStore.getUserId();
        } else {
            mUserId = AuthStore.getUserId();
            mCurrent = true;
        }
    }

    @Override
    public void setUp() {
        super.setUp();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loadBio();

        getBroadcasts().registerLocalReceiver(ACTION_RELOAD_USER);
        getBroadcasts().registerLocalReceiver(ACTION_RELOAD_CURRENT_USER);
        getBroadcasts().registerLocalReceiver("bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED");
        // The entry screens' section updates; only a bound section row relays them, so sections
        // not yet scrolled into view are reloaded from here.
        for (String section : new String[] {"EDUCATION", "EMPLOYMENT", "SERVICE", "MEMBERSHIP", "WRITING",
                "CONFERENCE", "AWARD", "ACTIVITY"}) {
            getBroadcasts().registerLocalReceiver("bio.aimee.aimee.ACTION_" + section + "_UPDATED");
        }
    }

    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if ("bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED".equals(action)) {

        } else if (ACTION_RELOAD_CURRENT_USER.equals(action)) {
            // Each reload answers only the matching kind of instance: RELOAD_CURRENT_USER and any
            // section *_UPDATED action only when mCurrent, RELOAD_USER only when not.
            if (mCurrent) reloadBio();
        } else if (ACTION_RELOAD_USER.equals(action)) {
            if (!mCurrent) reloadBio();
        } else if (action.endsWith("_UPDATED")) {
            if (mCurrent) reloadBio();
        }
    }

    /**
     * Called only from the first successful load; it replaces any adapter, and it sets the toolbar
     * title only when hosted by BioActivity.
     */
    private void setUpBio(User user) {
        mProgressView.hide();
        mRecyclerAdapter = new BioEntriesRecyclerAdapter(getContext(), user);
        mRecyclerAdapter.setChildFragmentManager(getChildFragmentManager());
        mRecyclerView.setAdapter(mRecyclerAdapter);

        if (getActivity() instanceof BioActivity) {
            BioActivity activity = (BioActivity) getActivity();
            activity.setToolbarTitle(user.getFullName());
        }
    }

    private void loadBio() {
        mProgressView.show();
        Api.getUserService().getUserById(mUserId).enqueue(primaryCallback);
    }

    /**
     * Unlike loadBio, this leaves the ProgressView alone, so the list already shown stays visible
     * while the request runs.
     */
    private void reloadBio() {
        Api.getUserService().getUserById(mUserId).enqueue(secondaryCallback);
    }

    /**
     *   Callbacks
     */
    private ApiCallback<User> primaryCallback = new ApiCallback<User>(getContext()) {
        @Override
        public void onApiSuccess (User user, Response <User> response) {
            super.onApiSuccess(user, response);

            setUpBio(user);

            // Checks the fetched id against the signed-in id rather than relying on mCurrent.
            if (user.getId() == AuthStore.getUserId()) {
                User.setCurrentUser(user);
            }

            // setUpBio just hid the ProgressView; showing it again keeps the screen busy until
            // loadEntries succeeds, and its visibility is what lets the entries failure handler
            // show the error and retry button.
            mProgressView.show();
            loadEntries();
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
                    loadBio();
                }
            });
        }
    }.setShowErrorDialog(false);

    private ApiCallback<User> secondaryCallback = new ApiCallback<User>(getContext()) {
        @Override
        public void onApiSuccess (User user, Response <User> response) {
            super.onApiSuccess(user, response);

            Broadcasts.sendBroadcast(BioFragment.this.getContext(), "bio.aimee.aimee.ACTION_HIDE_PROGRESS");

            // Signed-in user: update the shared current user; anyone else: pass the fresh user in
            // a Bundle to listeners of ACTION_USER_CHANGED.
            if (mCurrent) {
                User.setCurrentUser(user);
            } else {
                Bundle extras = new Bundle();
                extras.putParcelable("aimee.intent.EXTRA_OBJECT1", user);
                Broadcasts.sendBroadcast(BioFragment.this.getContext(), extras, "bio.aimee.aimee.ACTION_USER_CHANGED");
            }

            // Null when a reload succeeds before the first load did; the entries request still
            // follows, and its result is dropped by the same null check.
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.resetUser(user);
            }

            loadEntries();
        }

        @Override
        public void onApiFailure(boolean hasResponse, String message, String errorCode) {
            super.onApiFailure(hasResponse, message, errorCode);
            Broadcasts.sendBroadcast(BioFragment.this.getContext(), "bio.aimee.aimee.ACTION_HIDE_PROGRESS");
        }
    }.setShowErrorDialog(true);

    private void loadEntries() {
        // Unlike the two user callbacks, this one is built with the fragment itself and is created
        // anew on each call.
        Api.getBioService().getEntries(mUserId).enqueue(new ApiCallback<List<UserEntry>>(this) {
            @Override
            public void onApiSuccess (List < UserEntry> userEntries, Response < List < UserEntry >> response) {
                super.onApiSuccess(userEntries, response);

                mProgressView.hide();
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.setUserEntries(userEntries);
                }
            }

            @Override
            public void onApiFailure(boolean hasResponse, String message, String errorCode) {
                super.onApiFailure(hasResponse, message, errorCode);

                // Visible only on the first-load path, because primaryCallback re-shows it; after
                // a reload, a failure leaves the shown list untouched.
                if (mProgressView.isVisible()) {
                    mProgressView.hideLoading();
                    mProgressView.showError(message);
                    mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(ProgressView view) {
                            mProgressView.show();
                            // The retry goes back to loadBio, refetching the user before the
                            // entries.
                            loadBio();
                        }
                    });
                }
            }
        }.setShowErrorDialog(false));
    }

    public int getLayoutResId() {
        return R.layout.fragment_bio;
    }
}
