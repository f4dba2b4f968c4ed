/*
 * Shows one suggested user or page as a card and reacts to its taps. newInstance stores the
 * suggestion and its list position in the arguments. getExtras reads them back, and setUp fills
 * the title, subtitle, image and button label from them. Type id 1 is handled as a user and type
 * id 5 as a page. Connect, follow and remove calls do not wait for the server. They broadcast a
 * removal that carries mPosition right away. A broadcast of ACTION_PAGE_FOLLOWED makes matching
 * page cards request their own removal.
 */
package bio.aimee.aimee.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.PageActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Suggestion;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiMessage;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class NewsFeedSuggestionFragment extends BaseFragment {

    /**
     * Listened for by every card. It carries the followed page id in the EXTRA_INT2 extra.
     */
    public static final String ACTION_PAGE_FOLLOWED = "bio.aimee.aimee.ACTION_PAGE_FOLLOWED";

    @BindView(R.id.connect_button) TextView mConnectButton;
    @BindView(R.id.image_view) ImageView mImageView;
    @BindView(R.id.subtitle_view) TextView mSubTitleView;
    @BindView(R.id.title_view) TextView mTitleView;

    private Suggestion mSuggestion;
    /**
     * The card's index in its list. It is sent with each removal broadcast so that the receiver
     * can tell which card to drop.
     */
    private int mPosition;

    public static NewsFeedSuggestionFragment newInstance(Suggestion suggestion, int position) {
        NewsFeedSuggestionFragment fragment = new NewsFeedSuggestionFragment();

        Bundle extras = new Bundle();
        extras.putInt("aimee.intent.EXTRA_INT1", position);
        extras.putParcelable("aimee.intent.EXTRA_OBJECT1", suggestion);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so the card hears follows made from any other card or screen.
        getBroadcasts().registerLocalReceiver(ACTION_PAGE_FOLLOWED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_suggestion;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mPosition = extras.getInt("aimee.intent.EXTRA_INT1");
        mSuggestion = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
    }

    @Override
    public void setUp() {
        super.setUp();
        mTitleView.setText(mSuggestion.getTitle());
        mSubTitleView.setText(mSuggestion.getSecondSubtitle());

        // A null or empty image URL skips the network load and shows the same grey circle that
        // serves as placeholder and error image.
        if (!TextUtils.isEmpty(mSuggestion.getImage())) {
            Picasso.with(getContext())
                    .load(mSuggestion.getImage())
                    .transform(new RoundedTransformation(ContextCompat.getColor(getContext(), android.R.color.white)))
                    .placeholder(R.drawable.bg_transparent_circular_grey_stroke)
                    .error(R.drawable.bg_transparent_circular_grey_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.bg_transparent_circular_grey_stroke);
        }

        // Only type 1 gets the connect label. Every other type, including unknown ones, shows
        // follow.
        if (mSuggestion.getTypeId() == 1) {
            mConnectButton.setText(R.string.connect);
        } else {
            mConnectButton.setText(R.string.follow);
        }

    }

    @OnClick(R.id.container)
    void onClick() {
        // Type 1 opens a bio screen and type 5 opens a page screen, each passing the id and title.
        // Any other type makes the tap do nothing.
        if (mSuggestion.getTypeId() == 1) {
            Bundle extras = new Bundle();
            extras.putLong("aimee.intent.EXTRA_INT1", mSuggestion.getId());
            extras.putString("aimee.intent.EXTRA_TEXT1", mSuggestion.getTitle());
            Activities.start(getContext(), BioActivity.class, extras);
        } else if (mSuggestion.getTypeId() == 5) {
            Bundle extras = new Bundle();
            extras.putLong("aimee.intent.EXTRA_INT1", mSuggestion.getId());
            extras.putString("aimee.intent.EXTRA_TEXT1", mSuggestion.getTitle());
            Activities.start(getContext(), PageActivity.class, extras);
        }
    }

    @OnClick(R.id.connect_button)
    void onConnectClick() {
        if (mSuggestion.getTypeId() == 1) {
            // The request is only queued. The removal and connections-changed broadcasts go out at
            // once, without waiting for the server's answer, so the card disappears even if the
            // request later fails.
            connect();

            Bundle extras = new Bundle();
            extras.putInt("aimee.intent.EXTRA_INT1", mPosition);
            Broadcasts.sendBroadcast(getContext(), extras, "bio.aimee.aimee.ACTION_REMOVE_USER_SUGGESTION");
            Broadcasts.sendBroadcast(getContext(), "bio.aimee.aimee.ACTION_CONNECTIONS_CHANGED");

        } else if (mSuggestion.getTypeId() == 5) {
            // The follow request is also queued without waiting, and the page card asks to be
            // removed immediately.
            follow();
            Bundle extras = new Bundle();
            extras.putInt("aimee.intent.EXTRA_INT1", mPosition);
            Broadcasts.sendBroadcast(getContext(), extras, "bio.aimee.aimee.ACTION_REMOVE_PAGE_SUGGESTION");
        }
    }

    @OnClick(R.id.remove_button)
    void onRemoveClick() {
        if (mSuggestion.getTypeId() == 1) {
            // The server is told to drop the suggestion, and the card removes itself at once.
            // Failures are silent because the error dialog is off.
            Api.getFeedService()
                    .removeUserSuggestion(AuthStore.getUserId(), mSuggestion.getId())
                    .enqueue(new ApiCallback<Void>(getContext()) {}.setShowErrorDialog(false));

            Bundle extras = new Bundle();
            extras.putInt("aimee.intent.EXTRA_INT1", mPosition);
            Broadcasts.sendBroadcast(getContext(), extras, "bio.aimee.aimee.ACTION_REMOVE_USER_SUGGESTION");

        } else if (mSuggestion.getTypeId() == 5) {
            Api.getFeedService()
                    .removePageSuggestion(AuthStore.getUserId(), mSuggestion.getId())
                    .enqueue(new ApiCallback<Void>(getContext()) {}.setShowErrorDialog(false));

            Bundle extras = new Bundle();
            extras.putInt("aimee.intent.EXTRA_INT1", mPosition);
            Broadcasts.sendBroadcast(getContext(), extras, "bio.aimee.aimee.ACTION_REMOVE_PAGE_SUGGESTION");
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if (ACTION_PAGE_FOLLOWED.equals(action)) {
            // If the id extra is missing it reads as 0, which matches a suggestion only if that
            // suggestion's id is 0.
            long pageId = intent.getLongExtra("aimee.intent.EXTRA_INT2", 0L);

            // Any page card for the followed id removes itself, including duplicates at other
            // positions.
            if (mSuggestion.getTypeId() == 5 && mSuggestion.getId() == pageId) {
                Bundle extras = new Bundle();
                extras.putInt("aimee.intent.EXTRA_INT1", mPosition);
                Broadcasts.sendBroadcast(getContext(), extras, "bio.aimee.aimee.ACTION_REMOVE_PAGE_SUGGESTION");
            }
        }
    }

    private void follow() {
        Api.getPageService()
                .followPage(AuthStore.getUserId(), mSuggestion.getId())
                .enqueue(new ApiCallback<ApiMessage>(getContext()) {}.setShowErrorDialog(false));
    }

    /**
     * Sends the request and, on success, broadcasts a reload of the current user.
     */
    private void connect() {
        Api.getConnectionsService()
                .sendConnectionRequest(AuthStore.getUserId(), mSuggestion.getId())
                .enqueue(new ApiCallback<ApiResponse>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiResponse response, Response<ApiResponse> rawResponse) {
                        // Context checking is turned off for this callback, so it may run after
                        // the card is gone. Any exception from sending the broadcast is caught and
                        // printed instead of propagating.
                        try {
                            Broadcasts.sendBroadcast(NewsFeedSuggestionFragment.this.getContext(),
                                    "bio.aimee.aimee.ACTION_RELOAD_CURRENT_USER");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.setCheckContext(false));
    }
}
