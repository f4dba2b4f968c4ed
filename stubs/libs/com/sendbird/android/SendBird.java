// Stand-in for the SendBird chat SDK: an in-process chat service, written from this app's calls;
// not the vendor's code. One current user at a time; users, channels and messages live in static
// state shared by the process. Callbacks run on the main thread.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SendBird {

    public enum ConnectionState { OPEN, CONNECTING, CLOSED, CLOSING }

    public enum PushTokenRegistrationStatus { SUCCESS, ERROR }

    static final Map<String, Member> sUsers = new HashMap<>();
    static final Map<String, GroupChannel> sChannels = new LinkedHashMap<>();
    static final Map<String, Set<String>> sBlocked = new HashMap<>();
    static final Map<String, Set<String>> sPushTokens = new HashMap<>();
    static final Map<String, ChannelHandler> sChannelHandlers = new LinkedHashMap<>();
    static final Map<String, ConnectionHandler> sConnectionHandlers = new LinkedHashMap<>();
    static ConnectionState sState = ConnectionState.CLOSED;
    static Member sCurrentUser;
    static String sAppId;

    /**
     * This stub keeps only the app id and ignores the context, unlike the SendBird SDK, whose init
     * uses the context for its own setup.
     */
    public static void init(String appId, Context context) {
        sAppId = appId;
    }

    public static void setLoggerLevel(int level) {
        // Nothing is logged in process.
    }

    public static String getApplicationId() {
        return sAppId;
    }

    /** Connecting as another id makes that user the current one (tests act as other users so). */
    public static void connect(final String userId, final ConnectHandler handler) {
        sState = ConnectionState.CONNECTING;
        post(new Runnable() {
            @Override public void run() {
                if (userId == null || userId.isEmpty()) {
                    sState = ConnectionState.CLOSED;
                    if (handler != null) handler.onConnected(null, new SendBirdException("A user id is required."));
                    return;
                }
                sCurrentUser = user(userId);
                sState = ConnectionState.OPEN;
                if (handler != null) handler.onConnected(sCurrentUser, null);
            }
        });
    }

    public static void disconnect(final DisconnectHandler handler) {
        sState = ConnectionState.CLOSING;
        post(new Runnable() {
            @Override public void run() {
                sCurrentUser = null;
                sState = ConnectionState.CLOSED;
                if (handler != null) handler.onDisconnected();
            }
        });
    }

    public static ConnectionState getConnectionState() {
        return sState;
    }

    public static User getCurrentUser() {
        return sCurrentUser;
    }

    public static void updateCurrentUserInfo(final String nickname, final String profileUrl, final UserInfoUpdateHandler handler) {
        final SendBirdException e = check();
        if (e == null) {
            sCurrentUser.mNickname = nickname;
            sCurrentUser.mProfileUrl = profileUrl;
        }
        post(new Runnable() {
            @Override public void run() {
                handler.onUpdated(e);
            }
        });
    }

    /** unique drops the user's other tokens. */
    public static void registerPushTokenForCurrentUser(String token, boolean unique, final RegisterPushTokenWithStatusHandler handler) {
        final SendBirdException e = check();
        if (e == null) {
            Set<String> tokens = set(sPushTokens, sCurrentUser.mUserId);
            if (unique) tokens.clear();
            tokens.add(token);
        }
        post(new Runnable() {
            @Override public void run() {
                // Without an open connection this stub reports ERROR and keeps no token. The
                // SendBird SDK instead reports PENDING and registers the token once a connection
                // is made.
                handler.onRegistered(e == null ? PushTokenRegistrationStatus.SUCCESS : PushTokenRegistrationStatus.ERROR, e);
            }
        });
    }

    public static void unregisterPushTokenForCurrentUser(String token, UnregisterPushTokenHandler handler) {
        SendBirdException e = check();
        if (e == null) set(sPushTokens, sCurrentUser.mUserId).remove(token);
        unregistered(handler, e);
    }

    public static void unregisterPushTokenAllForCurrentUser(UnregisterPushTokenHandler handler) {
        SendBirdException e = check();
        if (e == null) set(sPushTokens, sCurrentUser.mUserId).clear();
        unregistered(handler, e);
    }

    public static void addChannelHandler(String id, ChannelHandler handler) {
        sChannelHandlers.put(id, handler);
    }

    public static void removeChannelHandler(String id) {
        sChannelHandlers.remove(id);
    }

    public static void addConnectionHandler(String id, ConnectionHandler handler) {
        sConnectionHandlers.put(id, handler);
    }

    public static void removeConnectionHandler(String id) {
        sConnectionHandlers.remove(id);
    }

    public static void blockUserWithUserId(String userId, final UserBlockHandler handler) {
        final SendBirdException e = check();
        final Member blocked = e == null ? user(userId) : null;
        if (e == null) set(sBlocked, sCurrentUser.mUserId).add(userId);
        post(new Runnable() {
            @Override public void run() {
                handler.onBlocked(blocked, e);
            }
        });
    }

    public static void unblockUserWithUserId(String userId, final UserUnblockHandler handler) {
        final SendBirdException e = check();
        if (e == null) set(sBlocked, sCurrentUser.mUserId).remove(userId);
        post(new Runnable() {
            @Override public void run() {
                handler.onUnblocked(e);
            }
        });
    }

    /**
     * Another user's device sends a text message into a channel (for tests): members see it
     * through their queries, and the current user's channel handlers get onMessageReceived.
     */
    public static UserMessage sendUserMessageAs(String userId, String channelUrl, String message) {
        GroupChannel channel = sChannels.get(channelUrl);
        Member sender = sUsers.get(userId);
        if (channel == null || !channel.mMembers.contains(sender)) {
            throw new IllegalArgumentException(userId + " is not a member of " + channelUrl);
        }
        UserMessage userMessage = new UserMessage(sender, message);
        channel.add(userMessage);
        return userMessage;
    }

    static Member user(String userId) {
        Member user = sUsers.get(userId);
        if (user == null) {
            user = new Member(userId);
            sUsers.put(userId, user);
        }
        return user;
    }

    static boolean isBlocked(String blockerId, String userId) {
        return set(sBlocked, blockerId).contains(userId);
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new HashSet<>();
            map.put(key, set);
        }
        return set;
    }

    /** Null while connected, else the error every call needing a connection reports. */
    static SendBirdException check() {
        return sState == ConnectionState.OPEN ? null : new SendBirdException("Connection must be made first.");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A message arrived in a channel: the current user's handlers hear of it unless they sent it or blocked its sender. */
    static void deliver(final GroupChannel channel, final BaseMessage message) {
        final Member me = sCurrentUser;
        if (me == null || me == message.mSender || !channel.mMembers.contains(me)
                || isBlocked(me.mUserId, message.mSender.mUserId)) {
            return;
        }
        post(new Runnable() {
            @Override public void run() {
                for (ChannelHandler handler : sChannelHandlers.values().toArray(new ChannelHandler[0])) {
                    handler.onMessageReceived(channel, message);
                }
            }
        });
    }

    private static void unregistered(final UnregisterPushTokenHandler handler, final SendBirdException e) {
        post(new Runnable() {
            @Override public void run() {
                handler.onUnregistered(e);
            }
        });
    }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public interface RegisterPushTokenWithStatusHandler {
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    public interface UnregisterPushTokenHandler {
        void onUnregistered(SendBirdException e);
    }

    /** Typing is not reported in process, so only onMessageReceived is ever called. */
    public static abstract class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onTypingStatusUpdated(GroupChannel channel) {
        }
    }

    /** Kept for the app; an in-process service never drops, so nothing reconnects. */
    public interface ConnectionHandler {
        void onReconnectStarted();

        void onReconnectSucceeded();

        void onReconnectFailed();
    }

    public interface UserBlockHandler {
        void onBlocked(User user, SendBirdException e);
    }

    public interface UserUnblockHandler {
        void onUnblocked(SendBirdException e);
    }
}
