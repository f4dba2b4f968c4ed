/*
 * Hosts a chat room screen: setUp reads the channel url, user id and optional ChatGroup from the
 * launch intent and adds a ChatRoomFragment built from them. Code elsewhere can reveal or hide the
 * toolbar's more button through the static helpers, passing only a Context. Tapping that button
 * opens a popup menu whose items either open ChatRoomDetailsActivity for the current channel url
 * or forward to the registered OnInviteCallback.
 */
package bio.aimee.aimee.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import bio.aimee.aimee.BaseActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.models.ChatGroup;
import bio.aimee.aimee.composites.TintImageView;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

public class ChatRoomActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.more_button) TintImageView mMoreButton;

    /**
     * Starts as the launch intent's channel url; showMoreButton may replace it later, and the
     * group info item passes on whatever value it holds at tap time.
     */
    private String          mChannelUrl;
    private String          mUserId;
    private ChatGroup       mChatGroup;
    private PopupMenu       mPopupMenu;
    private OnInviteCallback mOnInviteCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_chat_room);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        // The extras are read on every setUp, but a fragment is added only when there is no saved
        // state, because after a restore the fragment manager brings back the earlier fragment and
        // adding again would stack a second one.
        mChannelUrl = getIntent().getStringExtra("aimee.intent.EXTRA_TEXT1");
        mUserId     = getIntent().getStringExtra("aimee.intent.EXTRA_TEXT2");
        mChatGroup  = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
        mToolbarTitle.setText(R.string.chat);

        if (savedInstanceState == null) {
            // A parcelled ChatGroup wins; otherwise the fragment is built from the channel url and
            // user id, and either of those may be null.
            if (mChatGroup != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content, ChatRoomFragment.newInstance(mChannelUrl, mChatGroup))
                        .commit();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content, ChatRoomFragment.newInstance(mChannelUrl, mUserId))
                        .commit();
            }
        }
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    /**
     * Static so callers holding only a Context can use it; a context that is not a
     * ChatRoomActivity is ignored. setChannelUrl returns the activity, which lets the visibility
     * change chain on.
     */
    public static void showMoreButton(Context context, String channelUrl) {
        if (context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) context)
                    .setChannelUrl(channelUrl)
                    .mMoreButton.setVisibility(View.VISIBLE);
        }
    }

    public static void hideMoreButton(Context context) {
        if (context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) context).mMoreButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.more_button)
    void onMoreClick() {
        // Dismissing any open popup first keeps repeated taps from stacking menus.
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }

        mPopupMenu = new PopupMenu(getContext(), mMoreButton, Gravity.TOP);
        mPopupMenu.inflate(R.menu.chat_room_menu);
        mPopupMenu.setOnMenuItemClickListener(this);
        mPopupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Every branch returns false, including the ones that handled the tap.
            case R.id.chat_action_group_info:
                Bundle data = new Bundle();
                data.putString("aimee.intent.EXTRA_TEXT1", mChannelUrl);
                Activities.startThenFinish(getContext(), ChatRoomDetailsActivity.class, data);
                return false;
            // With no callback registered, the invite item does nothing.
            case R.id.chat_action_invite_members:
                if (mOnInviteCallback != null) {
                    mOnInviteCallback.onInviteClicked();
                }
                return false;
            default:
                return false;
        }
    }

    public ChatRoomActivity setChannelUrl(String channelUrl) {
        // A null argument keeps the current url, so showMoreButton(context, null) only reveals the
        // button.
        mChannelUrl = (channelUrl == null) ? mChannelUrl : channelUrl;
        return this;
    }

    //Public callbacks
    public void setOnInviteCallback(OnInviteCallback onInviteCallback) {
        this.mOnInviteCallback = onInviteCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnInviteCallback {
        public void onInviteClicked();
    }

}
