/*
 * Shows the signed-in user's SendBird group channels as a paged, searchable list and sends taps to
 * the chat room screen. setUp hides the search bar and action buttons, opens a room at once when a
 * URL extra was passed in, starts a connection, and wires the list, scroll paging and
 * pull-to-refresh. Each refresh runs refreshChatRooms, which connects and then calls
 * refreshChannelList; that builds a fresh query whose page size later scroll loads reuse through
 * loadNextChannelList. Only a successful first page reveals the search bar and buttons. Channel
 * and reconnection handlers live only between onResume and onPause.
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
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bio.aimee.aimee.ConnectionSelectActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.chat.adapters.ChatRecyclerAdapter;
import bio.aimee.aimee.chat.models.ChatRoom;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.fragments.BaseFragment;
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

public class ChatFragment extends BaseFragment implements SendBird.ConnectHandler, ChatRecyclerAdapter.ItemClickListener, SearchView.OnQueryTextListener {

    /**
     * The same two IDs must be used for registering in onResume and removing in onPause, or
     * removal would not match the registration.
     */
    private static final String CONNECTION_HANDLER_ID = "CONNECTION_HANDLER_GROUP_CHANNEL_LIST";
    private static final String CHANNEL_HANDLER_ID = "CHANNEL_HANDLER_GROUP_CHANNEL_LIST";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fab)
    FloatingActionButton mFabMenu;
    @BindView(R.id.fab1)
    FloatingActionButton mFabGroup;
    @BindView(R.id.fab2)
    FloatingActionButton mFabChat;
    @BindView(R.id.search_view)
    SearchView mSearchView;

    private LinearLayoutManager mLayoutManager;
    private ChatRecyclerAdapter mRecyclerAdapter;
    private GroupChannelListQuery mChannelListQuery;
    private PopupMenu mPopupMenu;
    /**
     * Chat room URL read from the extras in getExtras; when it is non-empty, setUp opens that room
     * before the list is even built.
     */
    private String mChannelUrl;

    /**
     * Page size for every refresh; loadNextChannelList keeps this limit because it continues the
     * same query object.
     */
    private static final int CHANNELS_COUNT = 100;
    /**
     * Whether the two small buttons are fanned out; rotationBy is relative, so showFabMenu and
     * hideFabMenu check this flag to keep the main button at either 0 or 90 degrees.
     */
    private boolean isFabOpen;

    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        // getString returns null when the key is absent; setUp treats null and empty alike through
        // TextUtils.isEmpty.
        mChannelUrl = extras.getString("aimee.intent.EXTRA_URL");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void setUp() {
        super.setUp();
        // The search bar and all three buttons stay hidden until refreshChannelList gets its first
        // page without error.
        mSearchView.setVisibility(View.GONE);
        mSearchView.clearFocus();
        mFabMenu.setVisibility(View.GONE);
        mFabGroup.setVisibility(View.GONE);
        mFabChat.setVisibility(View.GONE);


        // Runs before the adapter exists, so opening the room does not depend on the channel list
        // loading.
        if (!TextUtils.isEmpty(mChannelUrl)) {
            openChatRoom(mChannelUrl);
        }

        // Registers this fragment as the connect handler, so onConnected either shows an error
        // with a retry button or loads the list; onDestroy removes it again.
        ChatManager.getInstance().connect(this, true);

        mSearchView.setOnQueryTextListener(this);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerAdapter = new ChatRecyclerAdapter(getContext(), new ArrayList<GroupChannel>());
        mRecyclerAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Load the next page once the last item becomes visible
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked on every scroll state change, so it can fire again each time scrolling
                // stops at the bottom. Example: with 20 rows, the last visible position 19 equals
                // 20 - 1 and the next page is requested.
                if (mLayoutManager.findLastVisibleItemPosition() == mRecyclerAdapter.getItemCount() - 1) {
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

        // Reaches the SearchView's inner text field by its appcompat ID to restyle it;
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the size to
        // pixels.
        EditText editText = (EditText) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_medium_16sp));
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.app_color_light_gray));
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color_dark_gray));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the connect call in setUp so the manager stops calling back into this
        // fragment once it is destroyed.
        ChatManager.getInstance().removeConnectHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so the adapter's load happens ahead of the refresh that
        // onResume starts.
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
        // Refreshes on every resume, so coming back from a chat room reloads the first page.
        refreshChatRooms(CHANNELS_COUNT);
        SendBird.addChannelHandler(CHANNEL_HANDLER_ID, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                // Each incoming message hands its channel to the adapter, which updates or adds
                // that row without a new query.
                mRecyclerAdapter.updateOrInsert(baseChannel);
            }

            @Override
            public void onTypingStatusUpdated(GroupChannel groupChannel) {
                // Redraws every row, since the changed channel's position is not looked up.
                mRecyclerAdapter.notifyDataSetChanged();
            }
        });
        SendBird.addConnectionHandler(CONNECTION_HANDLER_ID, new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() {

            }

            @Override
            public void onReconnectSucceeded() {
                // After a reconnect the list may be stale, so the first page is loaded again.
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
        // Unregistered while paused so no list updates arrive when the fragment is not visible;
        // onResume registers fresh handlers.
        SendBird.removeChannelHandler(CHANNEL_HANDLER_ID);
        SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID);
        super.onPause();
    }

    @Override
    public void onConnected(User user, SendBirdException e) {
        // On failure the spinner gives way to the error text, and the retry button reconnects with
        // this fragment as handler, so a successful retry comes back here and reaches
        // refreshChatRooms.
        if (e != null) {
            mProgressView.hideLoading();
            mProgressView.showError(e.getMessage());
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView progressView) {
                    mProgressView.show();
                    ChatManager.getInstance().connect(ChatFragment.this, true);
                }
            });
            return;
        }
        refreshChatRooms(CHANNELS_COUNT);
    }

    /**
     * Opens the connection picker with the current user's ID; the boolean extra is false here and
     * true in onNewGroupClick, which is all that tells the two buttons apart.
     */
    void onNewChatClick() {
        Bundle extras = new Bundle();
        extras.putBoolean("aimee.intent.EXTRA_BOOLEAN1", false);
        extras.putLong("aimee.intent.EXTRA_INT1", AuthStore.getUserId());
        Activities.start(getContext(), ConnectionSelectActivity.class, extras);
    }

    void onNewGroupClick() {
        Bundle extras = new Bundle();
        extras.putBoolean("aimee.intent.EXTRA_BOOLEAN1", true);
        extras.putLong("aimee.intent.EXTRA_INT1", AuthStore.getUserId());
        Activities.start(getContext(), ConnectionSelectActivity.class, extras);

    }

    private void refreshChatRooms(final int numChannels) {
        // The full-screen progress is shown only when the list is empty and no pull-to-refresh
        // spinner is running. Example: 0 rows and not refreshing shows it; 5 rows leaves the list
        // visible.
        if ((mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) && !mSwipeRefreshLayout.isRefreshing()) {
            mProgressView.show();
        }

        // Uses its own handler, so this path never goes through the fragment's onConnected unless
        // the error retry button is pressed.
        ChatManager.getInstance().connect(new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                if (e != null) {
                    // The error panel is skipped during a pull-to-refresh; its retry reconnects
                    // through the fragment's onConnected, which calls refreshChatRooms again on
                    // success.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mProgressView.show();
                        mProgressView.hideLoading();
                        mProgressView.showError(e.getMessage());
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView progressView) {
                                mProgressView.show();
                                ChatManager.getInstance().connect(ChatFragment.this, true);
                            }
                        });
                    }
                    return;
                }
                refreshChannelList(numChannels);
            }
        }, false);
    }

    private void refreshChannelList(final int numChannels) {
        // A new query each time restarts paging from the first page; loadNextChannelList continues
        // this same object.
        mChannelListQuery = GroupChannel.createMyGroupChannelListQuery();
        mChannelListQuery.setLimit(numChannels);

        mChannelListQuery.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(List<GroupChannel> channels, SendBirdException e) {
                // Any exception thrown while updating the views is only printed and does not leave
                // the callback.
                try {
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
                                // Retry always uses CHANNELS_COUNT, not the numChannels of the
                                // failed call.
                                refreshChatRooms(CHANNELS_COUNT);
                            }
                        });
                        return;
                    }

                    mProgressView.hide();
                    // Replaces the whole list with this first page; later pages are appended by
                    // loadNextChannelList.
                    mRecyclerAdapter.setGroupChannelList(channels);

                    mSearchView.setVisibility(View.VISIBLE);
                    // Clears any search text left from before without submitting it.
                    mSearchView.setQuery("", false);
                    mSearchView.clearFocus();
                    mFabMenu.setVisibility(View.VISIBLE);
                    mFabGroup.setVisibility(View.VISIBLE);
                    mFabChat.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Continues the query built by the last refreshChannelList, with its page size; does nothing
     * while mChannelListQuery is not yet set.
     */
    private void loadNextChannelList() {
        if (mChannelListQuery == null) {
            return;
        }
        mChannelListQuery.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(List<GroupChannel> channels, SendBirdException e) {
                // Stops the spinner that the scroll listener turned on.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (e != null) {
                    e.printStackTrace();
                    return;
                }

                // Rows are appended in query order; an empty page adds nothing.
                for (GroupChannel channel : channels) {
                    mRecyclerAdapter.addLast(channel);
                }
            }
        });
    }

    /**
     * Used for group rooms, while one-to-one rooms go through hideChannel; both block with
     * progress until the callback, remove the row only on success and show a toast on failure.
     */
    private void leaveChannel(final GroupChannel channel) {
        showProgress();
        channel.leave(new GroupChannel.GroupChannelLeaveHandler() {
            @Override
            public void onResult(SendBirdException e) {

                // Progress is hidden before the error check so it clears on both outcomes.
                hideProgress();

                if (e != null) {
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

                if (e != null) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                mRecyclerAdapter.remove(channel);
            }
        });
    }

    void openChatRoom(GroupChannel channel) {
        openChatRoom(channel.getUrl());
    }

    /**
     * The channel overload passes only its URL here, so both routes open ChatRoomActivity the same
     * way.
     */
    void openChatRoom(String url) {
        Bundle extras = new Bundle();
        extras.putString("aimee.intent.EXTRA_TEXT1", url);
        Activities.start(getContext(), ChatRoomActivity.class, extras);
    }

    @Override
    public void onItemClick(View view, final int position, final GroupChannel channel) {
        openChatRoom(channel);
    }

    /**
     * Builds a dialog whose first entry is always delete; a second entry is added only for a
     * one-to-one room with a known participant (block or unblock) or for a group (mute or unmute).
     * Clicks are matched by index, so the order of entries must match the switch cases.
     */
    @Override
    public boolean onLongClick(View view, int position, final GroupChannel channel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        List<String> entries = new ArrayList<>();

        final ChatRoom room = new ChatRoom(channel);
        entries.add(getString(R.string.delete_chat));
        if (room.isOne2One() && room.getParticipant() != null) {
            entries.add(room.getParticipant().isBlockedByMe() ? getString(R.string.unblock_user) : getString(R.string.block_user));
        } else if (room.isGroup()) {
            // The label reads mute while push is on and unmute while it is off; case 1 flips push
            // with the negated current value.
            entries.add(channel.isPushEnabled() ? getString(R.string.mute_group) : getString(R.string.unmute_group));
        }

        builder.setItems(entries.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Example: a group with push enabled gives entries [delete, mute]; index 1 calls
                // setPushPreference(false).
                switch (i) {
                    case 0:
                        // Groups are left and one-to-one rooms hidden; a room that is neither gets
                        // no action.
                        if (room.isGroup()) {
                            leaveChannel(channel);
                        } else if (room.isOne2One()) {
                            hideChannel(channel);
                        }
                        break;
                    case 1:
                        // Repeats the tests used to build the labels so index 1 runs the action
                        // its label named.
                        if (room.isOne2One() && room.getParticipant() != null) {
                            if (room.getParticipant().isBlockedByMe()) {
                                // Blocking and unblocking leave the list unchanged; only a failure
                                // is reported, by toast.
                                showProgress();
                                SendBird.unblockUserWithUserId(room.getParticipant().getUserId(), new SendBird.UserUnblockHandler() {
                                    @Override
                                    public void onUnblocked(SendBirdException e) {
                                        hideProgress();
                                        if (e != null) {
                                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                showProgress();
                                SendBird.blockUserWithUserId(room.getParticipant().getUserId(), new SendBird.UserBlockHandler() {
                                    @Override
                                    public void onBlocked(User user, SendBirdException e) {
                                        hideProgress();
                                        if (e != null) {
                                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } else if (room.isGroup()) {
                            showProgress();
                            channel.setPushPreference(!channel.isPushEnabled(), new GroupChannel.GroupChannelSetPushPreferenceHandler() {
                                @Override
                                public void onResult(SendBirdException e) {
                                    hideProgress();
                                    if (e != null) {
                                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        break;

                }
                // The dialog closes right after a choice while the chosen request finishes on its
                // own.
                dialogInterface.dismiss();
            }
        });

        builder.show();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mRecyclerAdapter.filter(query);

        // Returning false lets SearchView still run its default submit action after the filter is
        // applied.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        mRecyclerAdapter.filter(query);

        return true;
    }

    @OnClick(R.id.fab)
    void onFabMenuClick() {
        if (!isFabOpen) {
            showFabMenu();
        } else {
            hideFabMenu();
        }
    }

    @OnClick(R.id.fab1)
    void onFab1Click() {
        onNewGroupClick();
        // Collapses the menu after starting the picker so the buttons are closed when the user
        // returns.
        if (isFabOpen) {
            hideFabMenu();
        }
    }

    @OnClick(R.id.fab2)
    void onFab2Click() {
        onNewChatClick();
        if (isFabOpen) {
            hideFabMenu();
        }
    }


    private void showFabMenu() {
        if (isFabOpen) {
            return;
        }
        isFabOpen = true;
        // Stacks the chat button 56dp and the group button 104dp above the main button;
        // hideFabMenu moves both back to 0 and undoes the 90-degree turn.
        mFabChat.animate().translationY(-getResources().getDimension(R.dimen.dim_56dp));
        mFabGroup.animate().translationY(-getResources().getDimension(R.dimen.dim_104dp));

        mFabMenu.animate().rotationBy(90);
    }

    private void hideFabMenu() {
        if (!isFabOpen) {
            return;
        }
        isFabOpen = false;
        mFabChat.animate().translationY(0);
        mFabGroup.animate().translationY(0);

        mFabMenu.animate().rotationBy(-90);
    }

}
