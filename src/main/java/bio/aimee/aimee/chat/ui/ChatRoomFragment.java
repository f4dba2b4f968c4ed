/*
 * setUp shows progress and connects through ChatManager, and onConnected opens the channel once.
 * onResult stores the channel, sets the title and the group's more button, and refreshes. A
 * refresh starts a new query and loads pages of 30 appended at the end (older, higher up). New
 * messages go in at position 0. The channel handler is kept only between onResume and onPause, and
 * mLoading allows one page request at a time.
 */
package bio.aimee.aimee.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import bio.aimee.aimee.ConnectionSelectActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.chat.adapters.MessageRecyclerAdapter;
import bio.aimee.aimee.chat.models.ChatGroup;
import bio.aimee.aimee.chat.models.ChatRoom;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.fragments.BaseFragment;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Utilities;

import butterknife.BindView;
import butterknife.OnClick;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.PreviousMessageListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One chat room. It opens the channel by url, or else creates (distinct) the channel of a
 * ChatGroup or the one-to-one channel with a chat user id. It then lists the messages, older ones
 * page by page as the list is scrolled up, sends text messages and shows new ones as they arrive.
 * For a group the host's more button offers group info and inviting connections.
 */
public class ChatRoomFragment extends BaseFragment implements SendBird.ConnectHandler,
        GroupChannel.GroupChannelGetHandler, GroupChannel.GroupChannelCreateHandler, ChatRoomActivity.OnInviteCallback {

    /**
     * The same id registers the handler in onResume and removes it in onPause.
     */
    private static final String CHANNEL_HANDLER_ID = "CHANNEL_HANDLER_GROUP_CHAT";
    /**
     * Messages fetched per page.
     */
    private static final int MESSAGES_COUNT = 30;
    /**
     * Matched in onActivityResult to pick out the invite result.
     */
    private static final int RC_INVITE = 301;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.progress_view) ProgressView mProgressView;
    @BindView(R.id.message_edit_text) AppCompatEditText mMessageView;

    /**
     * Set from the arguments, then replaced by the url of the channel actually opened.
     */
    private String mChannelUrl;
    /**
     * The other user's chat id, used only when neither a url nor a group is given.
     */
    private String mUserId;
    private ChatGroup mChatGroup;
    /**
     * Null until onResult succeeds. Sending, refreshing on resume, incoming messages and invites
     * all wait for it.
     */
    private GroupChannel mChannel;
    /**
     * Replaced on each refresh. A page callback compares its own query with this field to see if
     * it is stale.
     */
    private PreviousMessageListQuery mMessageQuery;
    /**
     * True while a page request is outstanding, so scroll events do not start a second one.
     */
    private boolean mLoading;
    private LinearLayoutManager mLayoutManager;
    private MessageRecyclerAdapter mRecyclerAdapter;

    /**
     * Group variant: passes the url and the group, with no user id.
     */
    public static ChatRoomFragment newInstance(String url, ChatGroup chatGroup) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putString("aimee.intent.EXTRA_TEXT1", url);
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", chatGroup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One-to-one variant: passes the url and the other user's id, with no group.
     */
    public static ChatRoomFragment newInstance(String url, String userId) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putString("aimee.intent.EXTRA_TEXT1", url);
        args.putString("aimee.intent.EXTRA_TEXT2", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a ChatRoomActivity host gets this fragment as its invite callback. onDetach clears
        // it so a detached fragment is never called.
        if (context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) context).setOnInviteCallback(this);
        }
    }

    @Override
    public void onDetach() {
        if (getContext() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getContext()).setOnInviteCallback(null);
        }
        super.onDetach();
    }

    @Override
    public void getExtras(Bundle args) {
        super.getExtras(args);
        mChannelUrl = args.getString("aimee.intent.EXTRA_TEXT1");
        mUserId = args.getString("aimee.intent.EXTRA_TEXT2");
        // getParcelable gives null when the group was not passed.
        mChatGroup = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat_room;
    }

    @Override
    public void setUp() {
        super.setUp();
        // Reversed: position 0, the newest message, is at the bottom.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerAdapter = new MessageRecyclerAdapter(getContext(), new ArrayList<BaseMessage>());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The oldest loaded message is in view: load the page before it.
                if (mLayoutManager.findLastVisibleItemPosition() == mRecyclerAdapter.getItemCount() - 1) {
                    loadPreviousMessages();
                }
            }
        });

        // Stays up until onResult hides it, or turns into the error view in showError.
        mProgressView.show();
        // Kept, so a connect already under way still calls back; removed in onDestroy.
        ChatManager.getInstance().connect(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the handler kept by connect, so a later connect no longer calls this fragment.
        ChatManager.getInstance().removeConnectHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is replaced under the same id each resume. Only messages for the open
        // channel are marked read and added.
        SendBird.addChannelHandler(CHANNEL_HANDLER_ID, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel channel, BaseMessage message) {
                if (mChannel != null && channel.getUrl().equals(mChannel.getUrl())) {
                    mChannel.markAsRead();
                    addMessage(message);
                }
            }
        });
        // Messages that came while paused are not in the list, so it is loaded again.
        if (mChannel != null) {
            mChannel.markAsRead();
            refreshMessages();
        }
    }

    @Override
    public void onPause() {
        SendBird.removeChannelHandler(CHANNEL_HANDLER_ID);
        super.onPause();
    }

    @Override
    public void onConnected(User user, SendBirdException e) {
        // A failed connect shows the error view with a retry button instead of opening the
        // channel.
        if (e != null) {
            showError(e);
            return;
        }
        // Later reconnects call back here too; the channel is opened once.
        if (mChannel == null) {
            openChannel();
        }
    }

    private void openChannel() {
        // A url wins over a group, and a group over a user id.
        if (!TextUtils.isEmpty(mChannelUrl)) {
            GroupChannel.getChannel(mChannelUrl, this);
        } else if (mChatGroup != null) {
            // A group with no user ids is created with an empty list; true asks for a distinct
            // channel.
            GroupChannel.createChannelWithUserIds(
                    mChatGroup.getUserIds() != null ? mChatGroup.getUserIds() : new ArrayList<String>(),
                    true, mChatGroup.getName(), null, null, mChatGroup.getType(), this);
        } else {
            // The one-to-one channel has the current chat user and the other user, also created
            // distinct.
            GroupChannel.createChannelWithUserIds(
                    Arrays.asList(ChatUser.getInstance().getChatUserId(), mUserId),
                    true, null, null, null, ChatManager.CHAT_TYPE_ONE_TO_ONE, this);
        }
    }

    /**
     * The result of getChannel and of createChannelWithUserIds.
     */
    @Override
    public void onResult(GroupChannel channel, SendBirdException e) {
        if (e != null) {
            showError(e);
            return;
        }
        mChannel = channel;
        // The url is kept so the more button receives the opened channel's url.
        mChannelUrl = channel.getUrl();
        mProgressView.hide();

        ChatRoom room = new ChatRoom(channel);
        if (getContext() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getContext()).setToolbarTitle(room.getName());
        }
        if (room.isGroup()) {
            // The more button appears only for group rooms.
            ChatRoomActivity.showMoreButton(getContext(), mChannelUrl);
        }

        mChannel.markAsRead();
        refreshMessages();
    }

    private void showError(SendBirdException e) {
        // The view is shown again before the spinner is swapped for the error text. Retry connects
        // again, and the outcome returns to onConnected.
        mProgressView.show();
        mProgressView.hideLoading();
        mProgressView.showError(e.getMessage());
        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
            @Override
            public void onButtonClick(ProgressView progressView) {
                mProgressView.show();
                ChatManager.getInstance().connect(ChatRoomFragment.this, true);
            }
        });
    }

    private void refreshMessages() {
        // The list is emptied and a new query made. mLoading is reset so the first page is not
        // blocked by an older request, whose result the identity check will drop.
        mRecyclerAdapter.clear();
        mMessageQuery = mChannel.createPreviousMessageListQuery();
        mLoading = false;
        loadPreviousMessages();
    }

    private void loadPreviousMessages() {
        // There is no query before a channel opens, and none while a page is loading.
        if (mMessageQuery == null || mLoading) return;
        mLoading = true;
        // Captured so the callback can tell whether a refresh replaced it.
        final PreviousMessageListQuery query = mMessageQuery;
        // Newest first, matching the reversed list.
        query.load(MESSAGES_COUNT, true, new PreviousMessageListQuery.MessageListQueryResult() {
            @Override
            public void onResult(List<BaseMessage> messages, SendBirdException e) {
                // A refresh started meanwhile has replaced the query; this page is stale.
                if (query != mMessageQuery) return;
                // Reset only for the current query, after the stale check.
                mLoading = false;
                if (e != null) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (BaseMessage message : messages) {
                    // Appended at the end, which is older and shown higher up, behind what is
                    // already loaded.
                    mRecyclerAdapter.add(message);
                }
            }
        });
    }

    private void addMessage(BaseMessage message) {
        // Position 0 is the newest, shown at the bottom; scrolling there shows the new message.
        mRecyclerAdapter.insert(message, 0);
        mRecyclerView.scrollToPosition(0);
    }

    @OnClick(R.id.send_button)
    void onSendClick() {
        // Trimmed, so text of only spaces is not sent.
        final String text = Utilities.toString(mMessageView.getText()).trim();
        if (mChannel == null || text.isEmpty()) return;
        // The field is cleared at once; on failure the callback puts the text back.
        mMessageView.setText("");
        mChannel.sendUserMessage(text, new BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage message, SendBirdException e) {
                if (e != null) {
                    // The text is given back so it can be sent again.
                    mMessageView.setText(text);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The sender's own message is added from this callback.
                addMessage(message);
            }
        });
    }

    /**
     * Picks connections to invite in ConnectionSelectActivity's multi-select invite mode.
     */
    @Override
    public void onInviteClicked() {
        Bundle extras = new Bundle();
        extras.putBoolean("aimee.intent.EXTRA_BOOLEAN1", true);
        extras.putBoolean("aimee.intent.EXTRA_BOOLEAN2", true);
        // The current user's id is passed as a long under EXTRA_INT1.
        extras.putLong("aimee.intent.EXTRA_INT1", AuthStore.getUserId());
        Activities.startForResult(this, ConnectionSelectActivity.class, null, extras, RC_INVITE, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the invite request, with a channel open, goes on.
        if (requestCode != RC_INVITE || resultCode != Activity.RESULT_OK || mChannel == null) return;
        ArrayList<Connection> connections = data.getParcelableArrayListExtra("aimee.intent.EXTRA_ARRAY1");
        List<String> userIds = new ArrayList<>();
        for (Connection connection : connections) {
            // Each picked connection's user is turned into a chat user id for the invite.
            userIds.add(ChatUser.getChatUserId(connection.getUser()));
        }
        mChannel.inviteWithUserIds(userIds, new GroupChannel.GroupChannelInviteHandler() {
            @Override
            public void onResult(SendBirdException e) {
                // Only a failed invite is reported; success shows nothing.
                if (e != null) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
