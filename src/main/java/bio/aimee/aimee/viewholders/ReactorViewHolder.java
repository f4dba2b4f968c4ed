/*
 * Shows one user who reacted to a post: name, subtitle, the reaction icon and a connect or status
 * button. bindObject stores the reaction and its user, works out whether that user is the
 * logged-in user, and setUp draws the row. setUpConnect chooses between the connect button and the
 * idle status button from the user's connection status. Tapping connect sets a pending connection
 * on the user first, redraws, then sends the request; the shared ActionCallback restores the
 * earlier connection if the request fails. Any other click opens the user's BioActivity.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.models.v2.UserBasic;
import bio.aimee.aimee.data.models.v2.UserReaction;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;

import retrofit2.Response;

public class ReactorViewHolder extends RecyclerViewHolder {

    /**
     * Field initializers run after the superclass constructor, so these callbacks read mContext as
     * that constructor left it.
     */
    private final ActionCallback connectCancelOrRejectCallback = new ActionCallback(mContext);
    private final ActionCallback acceptOrDisconnectCallback = new ActionCallback(mContext).setAcceptOrDisconnect();

    private UserReaction mUserReaction;
    private UserBasic mUser;

    TextView mTitleView;
    TextView mSubtitleView;
    ImageView mImageView;
    AppCompatButton mConnectButton;
    AppCompatButton mIdleButton;
    private boolean isPersonalBio;

    public ReactorViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, R.layout.view_holder_reactor, parent, layoutResId, true);

        mTitleView = (TextView) itemView.findViewById(R.id.text);
        mSubtitleView = (TextView) itemView.findViewById(R.id.text1);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mConnectButton = (AppCompatButton) itemView.findViewById(R.id.connect_button);
        mIdleButton = (AppCompatButton) itemView.findViewById(R.id.idle_button);
        mConnectButton.setOnClickListener(this);
    }

    public void bindObject(UserReaction userUp) {
        mUserReaction = userUp;
        mUser = mUserReaction.getUser();

        // Compares the reacting user with the logged-in user; a match hides both buttons in
        // setUpConnect and blocks connect clicks.
        isPersonalBio = mUser.getId() == AuthStore.getUserId();
        setUp();
    }

    private void setUp() {
        mTitleView.setText(mUserReaction.getUser().getName());
        mSubtitleView.setText(mUserReaction.getUser().getSubtitle());
        setCurrentEmojiType(mUserReaction.getReactionId());

        // Setup buttons
        setUpConnect();
    }

    /**
     * Types 1 to 6 each select an icon; any other value leaves the image unchanged, so a recycled
     * holder keeps the icon of its previous row.
     */
    public void setCurrentEmojiType(int type) {
        switch (type) {
            case 1:
                mImageView.setImageResource(R.drawable.ic_react_good_luck_v2_30dp);
                break;
            case 2:
                mImageView.setImageResource(R.drawable.ic_react_congrats_v2_30dp);
                break;
            case 3:
                mImageView.setImageResource(R.drawable.ic_react_hats_off_v2_30dp);
                break;
            case 4:
                mImageView.setImageResource(R.drawable.ic_react_great_v2_30dp);
                break;
            case 5:
                mImageView.setImageResource(R.drawable.ic_react_champ_v2_30dp);
                break;
            case 6:
                mImageView.setImageResource(R.drawable.ic_react_high_five_v2_30dp);
                break;
            default:
                break;
        }
    }

    private void setUpConnect() {
        // Both buttons start visible for other users; the branches below then hide one of them.
        mConnectButton.setVisibility(isPersonalBio ? View.GONE : View.VISIBLE);
        mIdleButton.setVisibility(isPersonalBio ? View.GONE : View.VISIBLE);

        if (!isPersonalBio) {

            Connection connection = mUser.getConnection();

            if (connection != null) {

                // -1, 2 and 3 offer Connect; 0 is a pending request shown as sent or received by
                // who sent it; 1 shows the friends label; any other status leaves both buttons
                // visible as set above.
                switch (connection.getStatus()) {
                    case -1:
                    case 2:
                    case 3: {
                        mConnectButton.setVisibility(View.VISIBLE);
                        mIdleButton.setVisibility(View.GONE);
                        mConnectButton.setEnabled(true);
                        mConnectButton.setText(R.string.connect);
                    }
                    break;

                    case 0: {
                        mConnectButton.setVisibility(View.GONE);
                        mIdleButton.setVisibility(View.VISIBLE);
                        mIdleButton.setText(connection.isSender() ? R.string.request_sent : R.string.request_received);
                    }
                    break;

                    case 1: {
                        mConnectButton.setVisibility(View.GONE);
                        mIdleButton.setVisibility(View.VISIBLE);
                        mIdleButton.setText(R.string.friends);
                    }
                    break;
                }

            } else {
                mConnectButton.setVisibility(View.VISIBLE);
                mIdleButton.setVisibility(View.GONE);
                mConnectButton.setEnabled(true);
                mConnectButton.setText(R.string.connect);
            }
        }
    }

    @Override
    public void onItemClick(View view, int adapterPosition, int viewType, int itemViewType) {
        super.onItemClick(view, adapterPosition, viewType, itemViewType);

        if (view == mConnectButton) {

            if (!isPersonalBio) {

                Connection connection = mUser.getConnection();
                // A missing connection counts as status -1.
                int status = connection != null ? connection.getStatus() : -1;

                if (connection == null || status == -1 || status == 3 || status == 2) {

                    // The user and their old connection are stored in the callback before the
                    // pending connection replaces it, so onApiFailure can put the old one back.
                    connectCancelOrRejectCallback.previousConnection = connection;
                    connectCancelOrRejectCallback.pendingUser = mUser;
                    connection = new Connection();
                    // Status 0 with the logged-in user's id makes setUpConnect show the idle
                    // button at once, before the server answers.
                    connection.setStatus(0);
                    connection.setaId(AuthStore.getUserId());
                    mUser.setConnection(connection);

                    setUpConnect();

                    Api.getConnectionsService().sendConnectionRequest(AuthStore.getUserId(), mUser.getId()).enqueue(connectCancelOrRejectCallback);
                } else if (connection.getStatus() == 1) {
                    // Left: unimplemented
                } else if (connection.getStatus() == 0 && !connection.isSender()) {
                    if (isPersonalBio) {
                        // Left: unimplemented
                    }
                }
            }
        } else {
            // Any click that is not on the connect button opens the reacting user's bio page,
            // passing the id and name.
            Bundle args = new Bundle();
            args.putLong("aimee.intent.EXTRA_INT1", mUser.getId());
            args.putString("aimee.intent.EXTRA_TEXT1", mUser.getName());
            Intent intent = new Intent(mContext, BioActivity.class);
            intent.putExtras(args);
            mContext.startActivity(intent);
        }
    }

    /**
     * Both overrides defer to ApiCallback; onApiFailure also restores the connection that the
     * pending state replaced. setAcceptOrDisconnect sets a flag and returns this for chaining.
     */
    private class ActionCallback extends ApiCallback<ApiResponse> {
        private boolean acceptOrDisconnect = false;
        /**
         * The user whose connection was changed before the request; a null value makes
         * onApiFailure do nothing.
         */
        private UserBasic pendingUser;
        /**
         * The connection before the change, possibly null when the user had none; restored on
         * failure.
         */
        private Connection previousConnection;

        protected ActionCallback(Context context) {
            super(context);
        }

        @Override
        public void onApiSuccess(ApiResponse body, Response<ApiResponse> response) {
            super.onApiSuccess(body, response);
        }

        @Override
        public void onApiFailure(boolean networkError, String errorMessage, String errorKind) {
            super.onApiFailure(networkError, errorMessage, errorKind);
            if (pendingUser != null) {
                pendingUser.setConnection(previousConnection);
                // Redraws only if the holder is still bound to the same user, since it may have
                // been rebound to another row while the request was running.
                if (pendingUser == mUser) {
                    setUpConnect();
                }
            }
        }

        public ActionCallback setAcceptOrDisconnect() {
            this.acceptOrDisconnect = true;
            return this;
        }
    }
}
