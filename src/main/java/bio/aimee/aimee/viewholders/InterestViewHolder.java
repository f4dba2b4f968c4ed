/*
 * Shows a user's interests as a horizontal strip of name chips, grouped into columns of up to two.
 * setUser records the user, decides whether this is the signed-in user's own bio, configures the
 * add button and separator, then loads the list: a list the holder already holds is redrawn,
 * otherwise the bio service is queried. For the user's own bio, the add button and each chip open
 * the edit screen with the full list. A failed request shows an error with a retry button, and an
 * interests-updated broadcast reloads the list from the network.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserInterest;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class InterestViewHolder extends RecyclerViewHolder
        implements Broadcasts.OnBroadcastReceived {
    /**
     * Listens for the interests-updated action registered in the constructor and routes it to
     * onBroadcastReceived.
     */
    private Broadcasts mBroadcasts;

    @BindView(R.id.scroll_view)
    HorizontalScrollView mScrollView;

    @BindView(R.id.linear_layout)
    LinearLayout mLinearLayout;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    @BindView(R.id.add_view)
    FrameLayout mAddView;

    private User mUser;
    /**
     * True when the shown user's id equals the signed-in user's id; it controls the add button,
     * the separator and whether chips are clickable.
     */
    private boolean isPersonalBio;

    @BindView(R.id.separator)
    View mSeparator;

    /**
     * Last list received from the bio service; it stays null until the first successful response,
     * and the add button does nothing while it is null.
     */
    private List<UserInterest> mUserInterests;

    public InterestViewHolder(Context context, ViewGroup container) {
        super(context, R.layout.view_holder_interest, container);
        ButterKnife.bind(this, itemView);
        mBroadcasts = Broadcasts.newInstance(context, this);
        // Any local broadcast of this action triggers reloadData, whichever user is bound.
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_INTERESTS_UPDATED");
        mBroadcasts.registerWhileAttached(container);
    }

    /**
     * setUser must run before any load, since both requests use mUser's id and setUp reads
     * isPersonalBio.
     */
    public InterestViewHolder setUser(User user) {
        mUser = user;
        isPersonalBio = mUser.getId() == AuthStore.getUserId();
        setUp();
        loadData();
        return this;
    }

    private void setUp() {
        mSeparator.setVisibility(isPersonalBio ? View.GONE : View.VISIBLE);
        mAddView.setVisibility(isPersonalBio ? View.VISIBLE : View.GONE);
        // Each setUser call sets a new click listener, replacing the previous one.
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInterests == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The list is copied into an ArrayList because putParcelableArrayList takes that
                // type.
                bundle.putParcelableArrayList("aimee.intent.EXTRA_OBJECT2", new ArrayList<>(mUserInterests));
                Activities.start(InterestViewHolder.this.mContext, EditActivity.class,
                        "bio.aimee.aimee.ACTION_ADD_INTEREST", bundle);
            }
        });
    }

    private void loadData() {
        mProgressView.show();
        // A held list skips the request, so the progress view is shown and hidden in the same
        // pass; only reloadData forces a fresh fetch.
        if (mUserInterests != null) {
            mProgressView.hide();
            setUpData();
        } else {
            // Errors are shown inline by setUpError, so the callback's own error dialog is
            // switched off with setShowErrorDialog(false).
            Api.getBioService().getInterestsByUser(mUser.getId())
                    .enqueue(new ApiCallback<List<UserInterest>>(mContext) {
                        @Override
                        public void onApiSuccess(List<UserInterest> object,
                                                 Response<List<UserInterest>> response) {
                            super.onApiSuccess(object, response);
                            mProgressView.hide();
                            mUserInterests = object;
                            setUpData();
                        }

                        @Override
                        public void onApiFailure(boolean internetError, String message,
                                                 String errorCodes) {
                            super.onApiFailure(internetError, message, errorCodes);
                            // A network failure shows the app's generic loading error, and any
                            // other failure shows the server's message.
                            setUpError(internetError ? InterestViewHolder.this.mContext.getString(
                                    R.string.error_loading_user_data) : message);
                        }
                    }.setShowErrorDialog(false));
        }
    }

    private void reloadData() {
        mProgressView.show();
        // The strip is hidden while reloading and shown again only on success, so after a failed
        // reload it stays invisible behind the error.
        mScrollView.setVisibility(View.INVISIBLE);
        Api.getBioService().getInterestsByUser(mUser.getId())
                .enqueue(new ApiCallback<List<UserInterest>>(mContext) {
                    @Override
                    public void onApiSuccess(List<UserInterest> object,
                                             Response<List<UserInterest>> response) {
                        super.onApiSuccess(object, response);
                        mProgressView.hide();
                        mScrollView.setVisibility(View.VISIBLE);
                        mUserInterests = object;
                        setUpData();
                    }

                    @Override
                    public void onApiFailure(boolean internetError, String message,
                                             String errorCodes) {
                        super.onApiFailure(internetError, message, errorCodes);
                        setUpError(internetError ? InterestViewHolder.this.mContext.getString(
                                R.string.error_loading_user_data) : message);
                    }
                }.setShowErrorDialog(false));
    }


    private void setUpData() {
        // Old chips are removed first, so an empty or null list leaves the strip empty.
        mLinearLayout.removeAllViews();
        if (mUserInterests == null || mUserInterests.size() == 0) {
            return;
        }
        // Visible interests are laid out in vertical columns of up to two
        LinearLayout parentLl = null;
        // rewind counts the visible chips placed in the current column and goes back to 0 each
        // time a column is closed.
        for (int i = 0, rewind = 0; i < mUserInterests.size(); i++) {
            UserInterest userInterest = mUserInterests.get(i);
            if (!userInterest.isVisible()) {
                continue;
            }
            TextView textView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.interest_layout, mLinearLayout, false);
            Interest interest = userInterest.getInterest();
            textView.setText(interest.getName());
            textView.setTag(R.id.TAG_INTEREST, interest);
            textView.setTag(R.id.TAG_USER_INTEREST, userInterest);
            if (isPersonalBio) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1",
                                (UserInterest) view.getTag(R.id.TAG_USER_INTEREST));
                        bundle.putParcelableArrayList("aimee.intent.EXTRA_OBJECT2",
                                new ArrayList<>(mUserInterests));
                        Activities.start(mContext, EditActivity.class,
                                "bio.aimee.aimee.ACTION_EDIT_INTEREST", bundle);
                    }
                });
            }
            rewind++;
            if (parentLl == null) {
                parentLl = new LinearLayout(mContext);
                parentLl.setOrientation(LinearLayout.VERTICAL);
                parentLl.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // A column is closed on its second chip or at the last list index. For visible A, B,
            // C: A starts a column, B closes it with a 16dp top margin, and C, at the last index,
            // closes a one-chip column.
            if (i == mUserInterests.size() - 1 || rewind == 2) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin =
                        mContext.getResources().getDimensionPixelOffset(R.dimen.padding_normal_8dp);
                layoutParams.rightMargin =
                        mContext.getResources().getDimensionPixelOffset(R.dimen.padding_normal_8dp);
                // The top margin only separates a second chip from the first; a lone chip in a
                // closed column gets just the side margins.
                if (rewind == 2) {
                    layoutParams.topMargin =
                            mContext.getResources().getDimensionPixelOffset(
                                    R.dimen.padding_large_16dp);
                }
                parentLl.addView(textView, layoutParams);
                mLinearLayout.addView(parentLl);
                parentLl = null;
                rewind = 0;
            } else if (rewind == 1) {
                parentLl.addView(textView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // If the last list entries are hidden, a one-chip column can still be open after the loop,
        // and it is appended here.
        if (parentLl != null) {
            mLinearLayout.addView(parentLl);
        }
    }

    private void setUpError(String error) {
        // Retry goes through reloadData, so it always hits the network.
        mProgressView.hideLoading();
        mProgressView.setButtonText(R.string.click_to_retry);
        mProgressView.showError(error);
        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
            @Override
            public void onButtonClick(ProgressView view) {
                reloadData();
            }
        });
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // The intent and action are not read; every received broadcast leads to a full reload.
        reloadData();
    }
}
