/*
 * Wraps the SendBird client in a process-wide singleton that holds one connection for the chat
 * user and passes connect results on to listeners. getInstance initializes SendBird once with the
 * application context. It either keeps the stored ChatUser or replaces it with one built from a
 * given User, and connect and updateUserProfile read that user. connect starts a session only when
 * the state is neither OPEN nor CONNECTING; on success it registers the push token and sends the
 * profile before notifying handlers. The push-token and channel-lookup helpers connect first when
 * no session is open, then send their request from inside the connect callback.
 */
package bio.aimee.aimee.chat;

import bio.aimee.aimee.AppContext;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.data.models.User;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {

    /**
     * Passed to SendBird.init the first time either getInstance overload creates the instance.
     */
    public static final String APP_ID = "YOUR_SENDBIRD_APP_ID";
    /**
     * Listeners kept across connect calls; each is called on every completed connect attempt,
     * success or failure, until removeConnectHandler drops it. Created lazily by connect.
     */
    private List<SendBird.ConnectHandler> mConnectHandlers;
    static ChatManager instance;
    /**
     * Static, so every caller shares it; its id is used to connect and its nickname and profile
     * URL are sent after connecting.
     */
    static ChatUser chatUser;

    public final static String CHAT_TYPE_PAGE_ONE_TO_ONE = "PAGE_ONE2ONE";
    public final static String CHAT_TYPE_PAGE_GROUP = "PAGE_GROUP";
    public final static String CHAT_TYPE_ONE_TO_ONE = "ONE2ONE";
    public final static String CHAT_TYPE_GROUP = "GROUP";
    public final static String CHAT_TYPE_OPEN_CHANNEL = "OPEN_CHANNEL";

    /**
     * Initializes SendBird and its log level only on the first call; keeps any existing chatUser
     * and fills it from ChatUser.getInstance only when none is set yet.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
            SendBird.init(APP_ID, AppContext.getInstance());
            SendBird.setLoggerLevel(1);
        }
        if (chatUser == null) {
            chatUser = ChatUser.getInstance();
        }
        return instance;
    }

    /**
     * Unlike the no-argument form, this replaces chatUser on every call, so later connects use
     * this user's id; SendBird is still initialized only once.
     */
    public static ChatManager getInstance(User user) {
        if (instance == null) {
            instance = new ChatManager();
            SendBird.init(APP_ID, AppContext.getInstance());
            SendBird.setLoggerLevel(1);
        }
        chatUser = ChatUser.newInstance(user);
        return instance;
    }

    /**
     * Connects with no listener; if a session is open or a connect is under way, nothing happens.
     */
    public void init() {
        connect(null, false);
    }

    /**
     * These four checks each compare SendBird's current connection state; only OPEN means requests
     * can be sent.
     */
    public boolean isConnected() {
        return SendBird.getConnectionState() == SendBird.ConnectionState.OPEN;
    }

    public boolean isConnecting() {
        return SendBird.getConnectionState() == SendBird.ConnectionState.CONNECTING;
    }

    public boolean isDisconnected() {
        return SendBird.getConnectionState() == SendBird.ConnectionState.CLOSED;
    }

    public boolean isDisconnecting() {
        return SendBird.getConnectionState() == SendBird.ConnectionState.CLOSING;
    }

    /**
     * keepHandler decides how connectHandler hears results: true stores it so it hears this and
     * every later connect, false calls it once when this attempt ends. If already connected, the
     * given handler is called at once with the current user and a null error, whatever the flag.
     * If a connect is in progress, the call returns and a non-kept handler is never called.
     */
    public void connect(final SendBird.ConnectHandler connectHandler, final boolean keepHandler) {
        if (mConnectHandlers == null) {
            mConnectHandlers = new ArrayList<>();
        }

        // The handler is stored before the state checks, so a kept handler added while a connect
        // is in progress is still called when that attempt ends; contains prevents duplicates.
        if (connectHandler != null && keepHandler && !mConnectHandlers.contains(connectHandler)) {
            mConnectHandlers.add(connectHandler);
        }

        if (isConnected()) {
            if (connectHandler != null) {
                connectHandler.onConnected(SendBird.getCurrentUser(), null);
            }
            return;
        }

        if (isConnecting()) {
            return;
        }

        // Uses chatUser's id, so getInstance must have set chatUser before this runs.
        SendBird.connect(chatUser.getChatUserId(), new SendBird.ConnectHandler() {
            @Override
            public void onConnected(final com.sendbird.android.User user, final SendBirdException e) {
                // Runs only on success, before any handler is told, so handlers see the push token
                // and profile requests already sent.
                if (user != null && e == null) {
                    registerPushToken();
                    updateUserProfile();
                }

                // Kept handlers also get failures, where user may be null and e holds the error.
                if (mConnectHandlers != null) {
                    for (SendBird.ConnectHandler handler : mConnectHandlers) {
                        handler.onConnected(user, e);
                    }
                }

                // A kept handler is skipped here because the loop above already called it, so no
                // handler is called twice for one attempt.
                if (!keepHandler && connectHandler != null) {
                    connectHandler.onConnected(user, e);
                }
            }
        });
    }

    /**
     * Stops a kept handler from hearing future connects; does nothing if no list exists yet or the
     * handler is not in it.
     */
    public void removeConnectHandler(SendBird.ConnectHandler handler) {
        if (mConnectHandlers == null) {
            return;
        }

        if (mConnectHandlers.contains(handler)) {
            mConnectHandlers.remove(handler);
        }
    }

    /**
     * Sends chatUser's nickname and profile URL as the current SendBird user's info; the
     * completion handler does nothing with the result.
     */
    public void updateUserProfile() {
        SendBird.updateCurrentUserInfo(chatUser.getNickname(), chatUser.getProfileUrl(), new SendBird.UserInfoUpdateHandler() {
            @Override
            public void onUpdated(SendBirdException e) {
            }
        });
    }

    // Registers the current FCM token for SendBird push notifications, connecting first if needed.
    public void registerPushToken() {
        // The token is read from FirebaseInstanceId at the moment of the call.
        if (isConnected()) {
            SendBird.registerPushTokenForCurrentUser(FirebaseInstanceId.getInstance().getToken(), true, new SendBird.RegisterPushTokenWithStatusHandler() {
                @Override
                public void onRegistered(SendBird.PushTokenRegistrationStatus status, SendBirdException e) {
                }
            });
        } else {
            // Passed with keepHandler false, so it runs once; if a connect is already in progress,
            // connect drops it and no token is registered.
            connect(new SendBird.ConnectHandler() {
                @Override
                public void onConnected(final com.sendbird.android.User user, final SendBirdException e) {
                    // Registers only when the connect produced a user.
                    if (user != null) {
                        SendBird.registerPushTokenForCurrentUser(FirebaseInstanceId.getInstance().getToken(), true, new SendBird.RegisterPushTokenWithStatusHandler() {
                            @Override
                            public void onRegistered(SendBird.PushTokenRegistrationStatus status, SendBirdException e) {
                            }
                        });
                    }
                }
            }, false);
        }
    }

    /**
     * true defers to registerPushToken, which connects if needed; false sends both unregister
     * requests straight away, without connecting first.
     */
    public void setPushNotificationEnabled(boolean isEnabled) {
        if (isEnabled) {
            registerPushToken();
        } else {
            SendBird.unregisterPushTokenForCurrentUser(FirebaseInstanceId.getInstance().getToken(), new SendBird.UnregisterPushTokenHandler() {
                @Override
                public void onUnregistered(SendBirdException e) {
                }
            });

            // Also unregister all tokens.
            SendBird.unregisterPushTokenAllForCurrentUser(new SendBird.UnregisterPushTokenHandler() {
                @Override
                public void onUnregistered(SendBirdException e) {
                }
            });
        }
    }

    /**
     * Fetches the group channel at channelUrl and passes it to channelGetHandler, connecting first
     * if needed; if that connect fails or one is already in progress, channelGetHandler is never
     * called.
     */
    public void redirectToChannelUrl(final String channelUrl, final GroupChannel.GroupChannelGetHandler channelGetHandler) {
        if (isConnected()) {
            // Get a channel. This channel instance can be used to perform other public or private actions.
            GroupChannel.getChannel(channelUrl, channelGetHandler);
        } else {
            connect(new SendBird.ConnectHandler() {
                @Override
                public void onConnected(final com.sendbird.android.User user, final SendBirdException e) {
                    if (user != null) {
                        // Get a channel. This channel instance can be used to perform other public or private actions.
                        GroupChannel.getChannel(channelUrl, channelGetHandler);
                    }
                }
            }, false);
        }
    }

    // Unregisters the push tokens of the current user, connecting first if needed.
    public void unregisterPushToken() {
        if (isConnected()) {
            // The token is read once and used for the single-token request sent after the request
            // that removes every token.
            String token = FirebaseInstanceId.getInstance().getToken();
            SendBird.unregisterPushTokenAllForCurrentUser(new SendBird.UnregisterPushTokenHandler() {
                @Override
                public void onUnregistered(SendBirdException e) {
                }
            });
            SendBird.unregisterPushTokenForCurrentUser(token, new SendBird.UnregisterPushTokenHandler() {
                @Override
                public void onUnregistered(SendBirdException e) {
                }
            });
        } else {
            // Sends the same two requests as the connected branch, only if the connect yields a
            // user.
            connect(new SendBird.ConnectHandler() {
                @Override
                public void onConnected(final com.sendbird.android.User user, final SendBirdException e) {
                    if (user != null) {
                        String token = FirebaseInstanceId.getInstance().getToken();
                        SendBird.unregisterPushTokenAllForCurrentUser(new SendBird.UnregisterPushTokenHandler() {
                            @Override
                            public void onUnregistered(SendBirdException e) {
                            }
                        });
                        SendBird.unregisterPushTokenForCurrentUser(token, new SendBird.UnregisterPushTokenHandler() {
                            @Override
                            public void onUnregistered(SendBirdException e) {
                            }
                        });
                    }
                }
            }, false);

        }
    }

    /**
     * Closes the SendBird session with an empty completion handler; kept connect handlers stay
     * registered and hear the next connect.
     */
    public void disconnect() {
        SendBird.disconnect(new SendBird.DisconnectHandler() {
            @Override
            public void onDisconnected() {
            }
        });
    }
}
