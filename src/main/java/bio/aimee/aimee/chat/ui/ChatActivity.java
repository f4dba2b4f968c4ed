/*
 * Shows the signed-in user's SendBird group channels in a pull-to-refresh list that can be
 * searched, opened, left, hidden, blocked or muted, and starts new chats. setUp wires the views,
 * opens a room at once if the intent carries a URL, and connects through ChatManager. onConnected,
 * onResume and a SendBird reconnect each call refreshChatRooms, which connects and then replaces
 * the list with a fresh query of up to CHANNELS_COUNT channels. The query is kept in
 * mChannelListQuery so that scrolling to the last row can page more channels onto the list.
 * Channel and connection handlers are added in onResume and removed in onPause under fixed ids.
 */
package bio.aimee.aimee.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bio.aimee.aimee.BaseActivity;
import bio.aimee.aimee.ConnectionSelectActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.chat.adapters.ChatRecyclerAdapter;
import bio.aimee.aimee.chat.models.ChatRoom;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.composites.TintImageView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements
        SendBird.ConnectHandler, PopupMenu.OnMenuItemClickListener,
        ChatRecyclerAdapter.ItemClickListener, SearchView.OnQueryTextListener {
    /**
     * Handler keys: onResume adds each handler under one of these ids and onPause removes it by
     * the same id, so the two calls pair up.
     */
    private static final String CHANNEL_HANDLER_ID = "CHANNEL_HANDLER_GROUP_CHANNEL_LIST";
    private static final String CONNECTION_HANDLER_ID = "CONNECTION_HANDLER_GROUP_CHANNEL_LIST";

    /**
     * Page size for every fresh query, since each call to refreshChatRooms passes this value.
     */
    private static final int CHANNELS_COUNT = 100;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.progress_view) ProgressView mProgressView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.floating_action_button) FloatingActionButton mFloatingMenuButton;
    @BindView(R.id.more_button) TintImageView mMoreButton;
    @BindView(R.id.search_view) SearchView mSearchView;

    /**
     * Room URL from the launching intent; when it is non-empty the room is opened on top of this
     * list during setUp.
     */
    private String mChannelUrl;

    private ChatRecyclerAdapter mRecyclerAdapter;
    /**
     * Query from the latest refresh. It is null until refreshChannelList first runs, and in that
     * case paging only stops the spinner. Each refresh replaces it, so paging always continues the
     * newest query.
     */
    private GroupChannelListQuery mChannelListQuery;

    private LinearLayoutManager mLayoutManager;

    /**
     * Kept so that a repeated tap on the more button dismisses the old menu before a new one is
     * shown.
     */
    private PopupMenu mPopupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mToolbarTitle.setText(R.string.chat);
        // Search, more button and action button stay hidden until a channel list first loads in
        // refreshChannelList.
        mSearchView.setVisibility(View.GONE);
        mSearchView.clearFocus();
        mMoreButton.setVisibility(View.GONE);
        mFloatingMenuButton.setVisibility(View.GONE);
        mChannelUrl = getIntent().getStringExtra("aimee.intent.EXTRA_URL");
        if (!TextUtils.isEmpty(mChannelUrl))
            openChatRoom(mChannelUrl);
        // Passes this activity as the handler, so the result lands in onConnected below. The retry
        // buttons also pass true, while refreshChatRooms passes false.
        ChatManager.getInstance().connect(this, true);
        mSearchView.setOnQueryTextListener(this);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerAdapter = new ChatRecyclerAdapter(getContext(), new ArrayList<>());
        mRecyclerAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change. When the last adapter row is visible, it
                // starts the spinner and requests the next page. With 5 rows, position 4 triggers
                // it. With no rows, findLastVisibleItemPosition returns -1, which equals 0 - 1, so
                // it triggers as well.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition == mRecyclerAdapter.getItemCount() - 1) {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    loadNextChannelList();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshChatRooms(CHANNELS_COUNT);
            }
        });
        // Finds the inner EditText by the support search_src_text id to restyle it.
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
        // dimension to pixels.
        EditText editText = mSearchView.findViewById(R.id.search_src_text);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_medium_16sp));
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.app_color_light_gray));
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color_dark_gray));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ChatManager's connect handlers when the screen is destroyed.
        ChatManager.getInstance().removeConnectHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mRecyclerAdapter.load();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRecyclerAdapter.save();
    }

    @Override
    public void onResume() {
        Log.d("LIFECYCLE", "GroupChannelListFragment onResume()");

        // Every resume reloads the list from the first page, which discards any pages added by
        // scrolling.
        refreshChatRooms(CHANNELS_COUNT);

        SendBird.addChannelHandler(CHANNEL_HANDLER_ID, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                // Each incoming message passes its channel to the adapter's updateOrInsert; typing
                // changes only redraw all rows.
                mRecyclerAdapter.updateOrInsert(baseChannel);
            }
            @Override
            public void onTypingStatusUpdated(GroupChannel groupChannel) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        });

        SendBird.addConnectionHandler(CONNECTION_HANDLER_ID, new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() {
            }

            @Override
            public void onReconnectSucceeded() {
                // Refetches after SendBird reconnects, so that changes made while the connection
                // was down are shown.
                refreshChatRooms(CHANNELS_COUNT);
            }

            @Override
            public void onReconnectFailed() {
            }
        });

        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("LIFECYCLE", "GroupChannelListFragment onPause()");

        // Pairs with the registration in onResume, so SendBird events stop reaching the list while
        // the screen is paused.
        SendBird.removeChannelHandler(CHANNEL_HANDLER_ID);
        SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID);

        super.onPause();
    }

    @Override
    public void onConnected(User user, SendBirdException e) {
        // On failure the progress view switches from loading to the error text. Its button
        // reconnects with this activity as handler, which leads back here.
        if (e != null) {  // Connection failed.
            mProgressView.hideLoading();
            mProgressView.showError(e.getMessage());
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView progressView) {
                    mProgressView.show();
                    ChatManager.getInstance().connect(ChatActivity.this, true);
                }
            });
            return;
        }

        Toast.makeText(this, "Connected", Toast.LENGTH_SHORT).show();

        // On success the channels are fetched.
        refreshChatRooms(CHANNELS_COUNT);
    }

    @OnClick(R.id.floating_action_button) void onNewChatClick() {
        // Both entry points open ConnectionSelectActivity with the user's id; EXTRA_BOOLEAN1 is
        // false here and true in onNewGroupClick.
        Bundle data = new Bundle();
        data.putBoolean("aimee.intent.EXTRA_BOOLEAN1", false);
        data.putLong("aimee.intent.EXTRA_INT1", AuthStore.getUserId());
        Activities.start(getContext(), ConnectionSelectActivity.class, data);
    }

    void onNewGroupClick() {
        Bundle data = new Bundle();
        data.putBoolean("aimee.intent.EXTRA_BOOLEAN1", true);
        data.putLong("aimee.intent.EXTRA_INT1", AuthStore.getUserId());
        Activities.start(getContext(), ConnectionSelectActivity.class, data);
    }

    @OnClick(R.id.more_button) void onMoreClick() {
        // Dismisses any menu still open from an earlier tap.
        if (mPopupMenu != null) mPopupMenu.dismiss();
        mPopupMenu = new PopupMenu(getContext(), mMoreButton, Gravity.TOP);
        mPopupMenu.inflate(R.menu.chat_menu);
        mPopupMenu.setOnMenuItemClickListener(this);
        mPopupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.chat_action_new_chat:
                onNewChatClick();
                break;
            case R.id.chat_action_new_group:
                onNewGroupClick();
                break;
        }
        // Returns false for every item, including the two handled above, which still start their
        // screens.
        return false;
    }

    private void refreshChatRooms(final int numChannels) {
        // The full-screen progress appears only when there are no rows (or no adapter yet) and no
        // pull-to-refresh is running, so a swipe over existing rows does not cover them.
        if ((mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) && !mSwipeRefreshLayout.isRefreshing()) {
            mProgressView.show();
        }
        // The query runs inside the connect callback, so it is only issued after a connect that
        // reported no error.
        ChatManager.getInstance().connect(new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                if (e != null) {  // Connection failed.
                    // The error view appears here only when no pull-to-refresh is running.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mProgressView.show();
                        mProgressView.hideLoading();
                        mProgressView.showError(e.getMessage());
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView progressView) {
                                mProgressView.show();
                                ChatManager.getInstance().connect(ChatActivity.this, true);
                            }
                        });
                    }
                    return;
                }
                refreshChannelList(numChannels);
            }
        }, false);
    }

    private void refreshChannelList(int numChannels) {
        // A new query restarts paging from the first page, and setLimit caps every page that
        // next() returns from it.
        mChannelListQuery = GroupChannel.createMyGroupChannelListQuery();
        mChannelListQuery.setLimit(numChannels);
        mChannelListQuery.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(List<GroupChannel> list, SendBirdException e) {
                // The swipe spinner stops on both success and error.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (e != null) {
                    mProgressView.show();
                    mProgressView.hideLoading();
                    mProgressView.showError(e.getMessage());
                    mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(ProgressView progressView) {
                            mProgressView.show();
                            // This retry goes through refreshChatRooms, which connects and then
                            // queries. The connect-failure retries instead call connect with this
                            // activity.
                            refreshChatRooms(CHANNELS_COUNT);
                        }
                    });
                    return;
                }
                mProgressView.hide();
                // Replaces the rows instead of appending them, then shows the controls hidden in
                // setUp and clears the search text and focus.
                mRecyclerAdapter.setGroupChannelList(list);
                mSearchView.setVisibility(View.VISIBLE);
                mSearchView.setQuery("", false);
                mSearchView.clearFocus();
                mFloatingMenuButton.setVisibility(View.VISIBLE);
                mMoreButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadNextChannelList() {
        // With no query yet there is nothing to page, so only the spinner started by the scroll
        // listener is stopped.
        if (mChannelListQuery == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mChannelListQuery.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(List<GroupChannel> list, SendBirdException e) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (e != null) {    // Error.
                    // Paging errors are only printed, and the rows already shown stay as they are.
                    e.printStackTrace();
                    return;
                }
                for (GroupChannel groupChannel : list) {
                    // Each channel from the next page is appended after the existing rows.
                    mRecyclerAdapter.addLast(groupChannel);
                }
            }
        });
    }

    /**
     * Used for group rooms, while hideChannel handles one-to-one rooms. In both, the row is
     * removed only after the server call succeeds, and errors show as a toast.
     */
    private void leaveChannel(final GroupChannel channel) {
        showProgress();
        channel.leave(new GroupChannel.GroupChannelLeaveHandler() {
            @Override
            public void onResult(SendBirdException e) {
                hideProgress();
                if (e != null) {    // Error.
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                mRecyclerAdapter.remove(channel);
            }
        });
    }

    private void hideChannel(final GroupChannel channel) {
        showProgress();
        channel.hide(new GroupChannel.GroupChannelHideHandler() {
            @Override
            public void onResult(SendBirdException e) {
                hideProgress();
                if (e != null) {    // Error.
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                mRecyclerAdapter.remove(channel);
            }
        });
    }

    void openChatRoom(GroupChannel chatRoom) {
        // Delegates to the URL overload, so every open path uses the same extra.
        openChatRoom(chatRoom.getUrl());
    }

    void openChatRoom(String url) {
        Bundle data = new Bundle();
        // The room URL is passed under EXTRA_TEXT1.
        data.putString("aimee.intent.EXTRA_TEXT1", url);
        Activities.start(getContext(), ChatRoomActivity.class, data);
    }

    // Adapter callbacks.

    @Override
    public void onItemClick(View view, int position, GroupChannel channel) {
        // A tap on any row opens that channel's room.
        openChatRoom(channel);
    }

    @Override
    public boolean onLongClick(View view, int position, final GroupChannel channel) {
        // Builds the menu per channel. Item 0 is always delete. Item 1 is block or unblock for a
        // one-to-one room with a participant, or a push label for a group, and is absent
        // otherwise. The which index below follows this order, so for a group with push on, item 1
        // reads mute_group and turns push off.
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        List<CharSequence> items = new ArrayList<>();
        ChatRoom room = new ChatRoom(channel);
        items.add(getString(R.string.delete_chat));
        if (room.isOne2One() && room.getParticipant() != null) {
            items.add(getString(room.getParticipant().isBlockedByMe() ? R.string.unblock_user : R.string.block_user));
        } else if (room.isGroup()) {
            items.add(getString(channel.isPushEnabled() ? R.string.mute_group : R.string.unmute_group));
        }
        builder.setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Delete leaves a group but only hides a one-to-one room; a room that is
                        // neither does nothing.
                        if (room.isGroup()) leaveChannel(channel);
                        else if (room.isOne2One()) hideChannel(channel);
                        break;
                    case 1:
                        // The current block state chooses the call: a blocked participant is
                        // unblocked, any other is blocked. Success shows nothing, and a failure
                        // shows a toast.
                        if (room.isOne2One() && room.getParticipant() != null) {
                            if (room.getParticipant().isBlockedByMe()) {
                                showProgress();
                                SendBird.unblockUserWithUserId(room.getParticipant().getUserId(), new SendBird.UserUnblockHandler() {
                                    @Override
                                    public void onUnblocked(SendBirdException e) {
                                        hideProgress();
                                        if (e != null) {    // Error.
                                            Toast.makeText(ChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                });
                            } else {
                                showProgress();
                                SendBird.blockUserWithUserId(room.getParticipant().getUserId(), new SendBird.UserBlockHandler() {
                                    @Override
                                    public void onBlocked(User user, SendBirdException e) {
                                        hideProgress();
                                        if (e != null) {    // Error.
                                            Toast.makeText(ChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                });
                            }
                        } else if (room.isGroup()) {
                            showProgress();
                            // Sends the inverse of the current push setting, which matches the
                            // label built above.
                            channel.setPushPreference(!channel.isPushEnabled(), new GroupChannel.GroupChannelSetPushPreferenceHandler() {
                                @Override
                                public void onResult(SendBirdException e) {
                                    hideProgress();
                                    if (e != null) {    // Error.
                                        Toast.makeText(ChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            });
                        }
                }
                // Runs for every choice, without waiting for any request started above.
                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }

    @Override public boolean onQueryTextSubmit(String query) {
        // Filters on submit and on each keystroke, so results update as the user types.
        mRecyclerAdapter.filter(query);
        // Returns false on submit, which leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override public boolean onQueryTextChange(String newText) {
        mRecyclerAdapter.filter(newText);
        return true;
    }
}
