/*
 * Binds one user's profile into a recycled list row: pictures, name, city, age, summary, goals,
 * counters and a connect button whose label and colour follow the connection status. setUser
 * stores the user and works out whether it is the signed-in user's own bio and whether it is
 * public, then runs the setUp steps. Most of those steps set both the content and the visibility
 * of their views, so a recycled row keeps little from its last user. Clicks and local broadcasts
 * start connection calls through the API. The two shared callbacks answer those calls with reload
 * broadcasts.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.ConnectionListActivity;
import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.ShareBioActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.City;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.TimeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.Date;

import retrofit2.Response;

/**
 * Listens for local broadcasts as well as clicks, so actions raised elsewhere (a disconnect, a
 * cancelled or rejected request) reach the row that shows that user.
 */
public class UserViewHolder extends RecyclerViewHolder implements Broadcasts.OnBroadcastReceived {

    /**
     * Carries a replacement User as a parcelable under "aimee.intent.EXTRA_OBJECT1". Only a row
     * that shows a user with the same id, and is not the own bio, rebinds from it.
     */
    public static final String ACTION_USER_CHANGED = "bio.aimee.aimee.ACTION_USER_CHANGED";

    /**
     * Each of these three actions names its target by user id under "aimee.intent.EXTRA_INT1";
     * rows for other users ignore it.
     */
    public static final String ACTION_DISCONNECT = "bio.aimee.aimee.ACTION_DISCONNECT";
    public static final String ACTION_CANCEL_REQUEST = "bio.aimee.aimee.ACTION_CANCEL_REQUEST";
    public static final String ACTION_REJECT_REQUEST = "bio.aimee.aimee.ACTION_REJECT_REQUEST";

    @BindView(R.id.cover_image) ImageView mCoverImage;
    @BindView(R.id.profile_image) ImageView mProfileImage;
    @BindView(R.id.name_view) TextView mNameView;
    @BindView(R.id.address_view) TextView mAddressView;
    @BindView(R.id.dob_view) TextView mDobView;
    @BindView(R.id.summary_view) TextView mSummaryView;
    @BindView(R.id.connections_count) TextView mConnectionsCount;
    @BindView(R.id.following_count) TextView mFollowingCount;
    @BindView(R.id.bio_edit) AppCompatImageButton mBioEdit;
    @BindView(R.id.connect_button) AppCompatButton mConnectButton;
    @BindView(R.id.share_button) ImageButton mShareButton;
    @BindView(R.id.separator1) View mSeparator1;
    @BindView(R.id.separator2) View mSeparator2;

    @BindView(R.id.about_header_subtitle) AppCompatTextView mAboutHeaderSubtitle;
    @BindView(R.id.about_text) AppCompatTextView mAboutText;
    @BindView(R.id.about_add_view) FrameLayout mAboutAddView;
    @BindView(R.id.about_add_button) AppCompatTextView mAboutAddButton;
    @BindView(R.id.about_edit) AppCompatImageButton mAboutEdit;

    @BindView(R.id.goals_header_subtitle) AppCompatTextView mGoalsHeaderSubtitle;
    @BindView(R.id.goals_text) AppCompatTextView mGoalsText;
    @BindView(R.id.goals_add_view) FrameLayout mGoalsAddView;
    @BindView(R.id.goals_add_button) AppCompatTextView mGoalsAddButton;
    @BindView(R.id.goals_edit) AppCompatImageButton mGoalsEdit;

    @BindView(R.id.edit_button) ImageButton mEditButton;

    /**
     * Shared callback instances, and every enqueue reuses the same object. Request, cancel and
     * reject report through the first. Accept and disconnect report through the second, which also
     * asks for the current user to be reloaded on success.
     */
    private final ActionCallback connectCancelOrRejectCallback = new ActionCallback(mContext);
    private final ActionCallback acceptOrDisconnectCallback = new ActionCallback(mContext).setAcceptOrDisconnect();

    /**
     * Set only by setUser and onBroadcastReceived. Every setUp step and click handler reads it, so
     * setUser must run before the row is shown or clicked.
     */
    private User mUser;
    private Broadcasts mBroadcasts;
    /**
     * Both are derived in setUser. isPersonalBio is true when the shown id equals the signed-in
     * id. isPublic is true for the own bio or when getIsPublic() returns 1, so a stranger whose
     * getIsPublic() is 0 gives false for both.
     */
    private boolean isPersonalBio;
    private boolean isPublic;

    /**
     * Binds the views, then subscribes to the five local actions handled in onBroadcastReceived.
     * The registration is handed the parent view through registerWhileAttached, so the Broadcasts
     * helper manages its lifetime against that view.
     */
    public UserViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_user, parent);
        ButterKnife.bind(this, itemView);
        mBroadcasts = Broadcasts.newInstance(mContext, this);
        mBroadcasts.registerLocalReceiver("bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED");
        mBroadcasts.registerLocalReceiver(ACTION_USER_CHANGED);
        mBroadcasts.registerLocalReceiver(ACTION_DISCONNECT);
        mBroadcasts.registerLocalReceiver(ACTION_CANCEL_REQUEST);
        mBroadcasts.registerLocalReceiver(ACTION_REJECT_REQUEST);
        mBroadcasts.registerWhileAttached(parent);
    }

    /**
     * Rebinds every part of the row from the given user and returns this for chaining. The two
     * flags are computed first because most of the setUp steps branch on them.
     */
    public UserViewHolder setUser(User user) {
        mUser = user;
        isPersonalBio = mUser.getId() == AuthStore.getUserId();
        isPublic = mUser.getId() == AuthStore.getUserId() || mUser.getIsPublic() == 1;
        setUpName();
        setUpPics();
        setUpAddress();
        setUpDob();
        setUpTellMore();
        setUpMoreWrapper();
        setUpCounters();
        setUpEdit();
        setUpShare();
        setUpConnect();
        setUpSeparators();
        setUpAbout();
        setUpGoals();
        return this;
    }

    /**
     * Loads the cover and profile pictures with Picasso, and the profile one is rounded by
     * RoundedTransformation. The default drawables serve as placeholder while loading and as
     * fallback on error.
     */
    private void setUpPics() {
        if (!TextUtils.isEmpty(mUser.getCoverPic())) {
            Picasso.with(mContext).load(mUser.getCoverPic())
                    .placeholder(R.drawable.img_cover_default)
                    .error(R.drawable.img_cover_default)
                    .fit()
                    .centerCrop()
                    .into(mCoverImage);
            PreviewActivity.bind(mCoverImage, mUser.getCoverPic());
        } else {
            // Cancelling first stops a load still running for a previous user from landing in this
            // recycled view after the default is set. The click listener is cleared so a missing
            // picture opens no preview.
            Picasso.with(mContext).cancelRequest(mCoverImage);
            mCoverImage.setImageResource(R.drawable.img_cover_default);
            mCoverImage.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(mUser.getProfilePic())) {
            Picasso.with(mContext).load(mUser.getProfilePic())
                    .transform(new RoundedTransformation())
                    .placeholder(R.drawable.img_profile_person_default)
                    .error(R.drawable.img_profile_person_default)
                    .fit()
                    .centerCrop()
                    .into(mProfileImage);
            PreviewActivity.bind(mProfileImage, mUser.getProfilePic());
        } else {
            Picasso.with(mContext).cancelRequest(mProfileImage);
            mProfileImage.setImageResource(R.drawable.img_profile_person_default);
            mProfileImage.setOnClickListener(null);
        }
    }

    private void setUpName() {
        mNameView.setText(mUser.getFullName());
    }

    /**
     * Shows "city, country". When no city is set, it shows a clickable prompt on the own bio and
     * nothing on other bios. The view is made visible up front because an earlier bind may have
     * hidden it.
     */
    private void setUpAddress() {
        City city = mUser.getCity();
        String address = null;
        mAddressView.setVisibility(View.VISIBLE);
        if (city != null) {
            // For example, city "Lyon" in country "France" gives "Lyon, France". The format always
            // yields at least ", ", so the empty check below is true only when city is null. A
            // non-null city is also expected to have a non-null country.
            address = String.format("%1$s, %2$s", city.getName(), city.getCountry().getName());
            mAddressView.setText(address);
        }

        if (TextUtils.isEmpty(address)) {
            if (isPersonalBio) {
                String addText = mContext.getString(R.string.add_your_city_country);
                SpannableString spannable = new SpannableString(addText);
                // The span covers the whole prompt and opens the edit screen. updateDrawState
                // calls super first, which applies the link styling, then overrides only the
                // colour with the app's dark grey.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_USER");
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, R.color.app_color_dark_gray));
                    }
                }, 0, addText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, a ClickableSpan in a TextView receives no clicks.
                mAddressView.setMovementMethod(LinkMovementMethod.getInstance());
                mAddressView.setText(spannable);
            } else {
                mAddressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the birth date with the pattern "yyyy-MM-dd HH:mm:ss", then passes its epoch millis
     * and the "old" suffix to TimeUtils.getTimeString for display.
     */
    private void setUpDob() {
        Date dob = Utilities.strToDate(mUser.getDateOfBirth(), "yyyy-MM-dd HH:mm:ss");
        if (dob != null) {
            mDobView.setText(TimeUtils.getTimeString(mContext, dob.getTime(), mContext.getString(R.string.time_suffix_old)));
            mDobView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's layout space when no date parses.
            mDobView.setVisibility(View.INVISIBLE);
        }
    }

    private void setUpTellMore() {

    }

    /**
     * Shows the summary in the header area; setUpAbout shows the same summary in the about
     * section.
     */
    private void setUpMoreWrapper() {
        String summary = mUser.getSummary();
        mSummaryView.setText(summary);
    }

    /**
     * Shows the motto in the goals section. An empty motto hides the text and the edit icon; the
     * own bio then gets an add prompt and subtitle, while other bios get neither. When a motto
     * exists, only the own bio gets the edit icon.
     */
    private void setUpGoals() {
        mGoalsText.setText(mUser.getMotto());
        // The listener is set even when the icon ends up hidden, so it is ready once a later bind
        // shows the icon.
        mGoalsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_USER");
            }
        });
        if (TextUtils.isEmpty(mUser.getMotto())) {
            mGoalsEdit.setVisibility(View.GONE);
            mGoalsText.setVisibility(View.GONE);
            if (isPersonalBio) {
                mGoalsAddView.setVisibility(View.VISIBLE);
                mGoalsHeaderSubtitle.setVisibility(View.VISIBLE);
                mGoalsAddButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_USER");
                    }
                });
            } else {
                mGoalsAddView.setVisibility(View.GONE);
                mGoalsHeaderSubtitle.setVisibility(View.GONE);
            }
        } else {
            mGoalsEdit.setVisibility(isPersonalBio ? View.VISIBLE : View.GONE);
            mGoalsText.setVisibility(View.VISIBLE);
            mGoalsAddView.setVisibility(View.GONE);
            mGoalsHeaderSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same visibility rules as setUpGoals, but to the summary. An empty summary hides
     * the text and the edit icon, and shows the add prompt and subtitle only on the own bio. A
     * non-empty summary shows the text, with the edit icon only on the own bio.
     */
    private void setUpAbout() {
        mAboutText.setText(mUser.getSummary());

        mAboutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_USER");
            }
        });
        if (TextUtils.isEmpty(mUser.getSummary())) {
            mAboutEdit.setVisibility(View.GONE);
            mAboutText.setVisibility(View.GONE);
            if (isPersonalBio) {
                mAboutAddView.setVisibility(View.VISIBLE);
                mAboutHeaderSubtitle.setVisibility(View.VISIBLE);
                mAboutAddButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_USER");
                    }
                });
            } else {
                mAboutHeaderSubtitle.setVisibility(View.GONE);
                mAboutAddView.setVisibility(View.GONE);
            }
        } else {
            mAboutEdit.setVisibility(isPersonalBio ? View.VISIBLE : View.GONE);
            mAboutText.setVisibility(View.VISIBLE);
            mAboutHeaderSubtitle.setVisibility(View.GONE);
            mAboutAddView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three strings for each count: 0 gives the "no" string, 1 the singular, and any
     * other value the plural format. For example, 7 connections fills n_connections with "7".
     * Negative counts also take the plural branch.
     */
    private void setUpCounters() {
        if (mUser.getConnectionsCount() == 0) {
            mConnectionsCount.setText(R.string.no_connections);
        } else if (mUser.getConnectionsCount() == 1) {
            mConnectionsCount.setText(R.string.one_connection);
        } else {
            mConnectionsCount.setText(mContext.getString(R.string.n_connections,
                    String.valueOf(mUser.getConnectionsCount())));
        }

        if (mUser.getFollowingCount() == 0) {
            mFollowingCount.setText(R.string.no_following);
        } else if (mUser.getFollowingCount() == 1) {
            mFollowingCount.setText(R.string.one_following);
        } else {
            mFollowingCount.setText(mContext.getString(R.string.n_following,
                    String.valueOf(mUser.getFollowingCount())));
        }
    }

    private void setUpEdit() {
        // INVISIBLE keeps the layout space on other users' bios. The listener is attached either
        // way, but an invisible view takes no clicks.
        mBioEdit.setVisibility(isPersonalBio ? View.VISIBLE : View.INVISIBLE);
        mBioEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activities.start(mContext, EditActivity.class, "bio.aimee.aimee.ACTION_EDIT_USER");
            }
        });
    }

    /**
     * Opens ShareBioActivity with no extras, whichever user the row shows.
     */
    private void setUpShare() {
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activities.start(mContext, ShareBioActivity.class);
            }
        });
    }

    /**
     * Hides the button on the own bio. Otherwise the connection status sets the label, enabled
     * state and background. Each handled case broadcasts ACTION_HIDE_MORE or ACTION_SHOW_MORE with
     * the user id, plus the connection when there is one.
     */
    private void setUpConnect() {
        mConnectButton.setVisibility(isPersonalBio ? View.GONE : View.VISIBLE);
        if (isPersonalBio) {
            return;
        }

        Connection connection = mUser.getConnection();
        // A request sent by the current user and still pending gets the grey background
        mConnectButton.setBackgroundResource(connection != null && connection.getStatus() == 0 && connection.isSender()
                ? R.drawable.bg_dark_grey_rounded_corners_12dp
                : R.drawable.bg_orange_rounded_corners_12dp);

        // No connection at all behaves like statuses -1, 2 and 3 below, except that the bundle
        // carries no connection object.
        if (connection == null) {
            mConnectButton.setVisibility(View.VISIBLE);
            mConnectButton.setEnabled(true);
            mConnectButton.setText(R.string.connect);
            Bundle bundle = new Bundle();
            bundle.putLong("aimee.intent.EXTRA_INT1", mUser.getId());
            Broadcasts.sendBroadcast(mContext, bundle, "bio.aimee.aimee.ACTION_HIDE_MORE");
            mConnectButton.setBackgroundResource(R.drawable.bg_orange_rounded_corners_12dp);
            return;
        }

        // Statuses -1, 2 and 3 all offer Connect, 0 is a pending request, and 1 hides the button.
        // Any other value keeps the visibility and background set at the top of this method and
        // sends no broadcast.
        switch (connection.getStatus()) {
            case -1:
            case 2:
            case 3: {
                mConnectButton.setVisibility(View.VISIBLE);
                mConnectButton.setEnabled(true);
                mConnectButton.setText(R.string.connect);
                Bundle bundle = new Bundle();
                bundle.putLong("aimee.intent.EXTRA_INT1", mUser.getId());
                bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", connection);
                Broadcasts.sendBroadcast(mContext, bundle, "bio.aimee.aimee.ACTION_HIDE_MORE");
                mConnectButton.setBackgroundResource(R.drawable.bg_orange_rounded_corners_12dp);
                break;
            }
            // When this user sent the request, the button reads "request sent" and is disabled and
            // grey. When the other side sent it, the button reads "accept" and is enabled and
            // orange, and onConnectClick will accept the request.
            case 0: {
                mConnectButton.setVisibility(View.VISIBLE);
                mConnectButton.setText(connection.isSender() ? R.string.request_sent : R.string.accept);
                mConnectButton.setEnabled(!connection.isSender());
                Bundle bundle = new Bundle();
                bundle.putLong("aimee.intent.EXTRA_INT1", mUser.getId());
                bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", connection);
                Broadcasts.sendBroadcast(mContext, bundle, "bio.aimee.aimee.ACTION_SHOW_MORE");
                mConnectButton.setBackgroundResource(!connection.isSender()
                        ? R.drawable.bg_orange_rounded_corners_12dp
                        : R.drawable.bg_dark_grey_rounded_corners_12dp);
                break;
            }
            // Only the broadcast changes here; the background chosen above stays while the button
            // is hidden.
            case 1: {
                mConnectButton.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putLong("aimee.intent.EXTRA_INT1", mUser.getId());
                bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", connection);
                Broadcasts.sendBroadcast(mContext, bundle, "bio.aimee.aimee.ACTION_SHOW_MORE");
                break;
            }
            default:
                break;
        }
    }

    private void setUpSeparators() {
        mSeparator1.setVisibility(isPersonalBio ? View.GONE : View.VISIBLE);
        mSeparator2.setVisibility(isPersonalBio ? View.GONE : View.VISIBLE);
    }

    /**
     * Dispatches the five registered actions. The three connection actions are ignored on the own
     * bio. They act only when the id extra, which defaults to 0 when absent, equals the shown
     * user's id, so one broadcast reaches just the matching row.
     */
    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        if (ACTION_DISCONNECT.equals(action)) {
            if (isPersonalBio) {
                return;
            }
            Long id = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            if (id == mUser.getId()) {
                disconnect();
            }
        } else if (ACTION_CANCEL_REQUEST.equals(action)) {
            if (isPersonalBio) {
                return;
            }
            Long id = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            if (id == mUser.getId()) {
                cancelRequest();
            }
        } else if (ACTION_REJECT_REQUEST.equals(action)) {
            if (isPersonalBio) {
                return;
            }
            Long id = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            if (id == mUser.getId()) {
                rejectRequest();
            }
        } else if ("bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED".equals(action)) {
            // The own bio rebinds from User.getCurrentUser(). A null result leaves the row as it
            // is, and other users' rows ignore this action.
            if (isPersonalBio) {
                User current = User.getCurrentUser();
                if (current != null) {
                    setUser(current);
                }
            }
        } else if (ACTION_USER_CHANGED.equals(action)) {
            if (isPersonalBio) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // Returns early when the bundle or the user is missing, or when the ids differ. On a
            // match, the new object replaces mUser and the whole row is rebound.
            User user = bundle.getParcelable("aimee.intent.EXTRA_OBJECT1");
            if (user == null || user.getId() != mUser.getId()) {
                return;
            }
            mUser = user;
            setUser(mUser);
        }
    }

    /**
     * Acts only on other users' bios, and no connection counts as status -1. Statuses -1, 2 and 3
     * send a new request, and a pending request from the other side is accepted. A request this
     * user sent, status 1 and any other status do nothing. Both active paths broadcast
     * ACTION_SHOW_PROGRESS before the call.
     */
    @OnClick(R.id.connect_button) void onConnectClick() {
        if (isPersonalBio) {
            return;
        }

        Connection connection = mUser.getConnection();
        int status = connection != null ? connection.getStatus() : -1;
        if (connection == null || status == -1 || status == 3 || status == 2) {
            Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_SHOW_PROGRESS");
            Api.getConnectionsService().sendConnectionRequest(AuthStore.getUserId(), mUser.getId())
                    .enqueue(connectCancelOrRejectCallback);
        } else if (connection.getStatus() == 0 && !connection.isSender() && !isPersonalBio) {
            Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_SHOW_PROGRESS");
            acceptRequest();
        }
    }

    /**
     * Opens the connection list for this user id only when isPublic; otherwise the tap does
     * nothing.
     */
    @OnClick(R.id.connections_count) void onConnectionsClick() {
        if (isPublic) {
            Bundle bundle = new Bundle();
            bundle.putLong("aimee.intent.EXTRA_INT1", mUser.getId());
            Activities.start(mContext, ConnectionListActivity.class, bundle);
        }
    }

    /**
     * These four calls require mUser to have a connection, because its id is sent with the
     * signed-in user's id; a null connection throws on getId(). Accept reports through
     * acceptOrDisconnectCallback.
     */
    private void acceptRequest() {
        Connection connection = mUser.getConnection();
        Api.getConnectionsService().acceptConnectionRequest(
                AuthStore.getUserId(), connection.getId())
                .enqueue(acceptOrDisconnectCallback);
    }

    /**
     * Cancel, like reject below, reports through connectCancelOrRejectCallback. Both calls start
     * from broadcasts, not clicks.
     */
    private void cancelRequest() {
        Connection connection = mUser.getConnection();
        Api.getConnectionsService().cancelConnectionRequest(
                AuthStore.getUserId(), connection.getId())
                .enqueue(connectCancelOrRejectCallback);
    }

    private void rejectRequest() {
        Connection connection = mUser.getConnection();
        Api.getConnectionsService().rejectConnectionRequest(
                AuthStore.getUserId(), connection.getId())
                .enqueue(connectCancelOrRejectCallback);
    }

    /**
     * Disconnect uses acceptOrDisconnectCallback, so success also sends
     * ACTION_RELOAD_CURRENT_USER.
     */
    private void disconnect() {
        Connection connection = mUser.getConnection();
        Api.getConnectionsService().disconnectConnection(
                AuthStore.getUserId(), connection.getId())
                .enqueue(acceptOrDisconnectCallback);
    }

    /**
     * Turns the result of a connection call into broadcasts. On success it asks for the user and
     * the connection lists to be reloaded, plus the current user when the flag is set. On failure,
     * after the base class's own handling, it hides the progress that was shown before the call.
     */
    private class ActionCallback extends ApiCallback<ApiResponse> {

        /**
         * Set once through setAcceptOrDisconnect when the field is built, and never cleared.
         */
        private boolean acceptOrDisconnect = false;

        protected ActionCallback(Context context) {
            super(context);
        }

        /**
         * The base class handles the response first; only failure sends ACTION_HIDE_PROGRESS from
         * here.
         */
        @Override
        public void onApiSuccess(ApiResponse response, Response<ApiResponse> rawResponse) {
            super.onApiSuccess(response, rawResponse);
            Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_RELOAD_USER");
            Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_CONNECTIONS_CHANGED");
            if (acceptOrDisconnect) {
                Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_RELOAD_CURRENT_USER");
            }
        }

        @Override
        public void onApiFailure(boolean isNetworkError, String errorId, String errorMessage) {
            super.onApiFailure(isNetworkError, errorId, errorMessage);
            Broadcasts.sendBroadcast(mContext, "bio.aimee.aimee.ACTION_HIDE_PROGRESS");
        }

        /**
         * Returns this so it can be chained onto the constructor in a field initializer.
         */
        public ActionCallback setAcceptOrDisconnect() {
            this.acceptOrDisconnect = true;
            return this;
        }
    }
}
