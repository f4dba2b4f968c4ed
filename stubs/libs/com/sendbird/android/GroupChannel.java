// Stand-in for the SendBird chat SDK's group channel: a channel of the in-process chat service
// (see SendBird), written from this app's calls; not the vendor's code. There is one shared
// instance per url; unread counts, push preference and hiding are kept per member and read for
// the current user.
package com.sendbird.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GroupChannel extends BaseChannel {

    final List<Member> mMembers = new ArrayList<>();
    final List<BaseMessage> mMessages = new ArrayList<>();
    private final Map<String, Integer> mUnread = new HashMap<>();
    private final Set<String> mPushOff = new HashSet<>();
    private final Set<String> mHidden = new HashSet<>();
    private final long mCreatedAt = System.currentTimeMillis();
    private boolean mDistinct;
    private String mName;
    private String mCoverUrl;
    private String mData;
    private String mCustomType;

    private GroupChannel(String url) {
        super(url);
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    public static void getChannel(String url, final GroupChannelGetHandler handler) {
        SendBirdException e = SendBird.check();
        final GroupChannel channel = SendBird.sChannels.get(url);
        if (e == null && channel == null) {
            e = new SendBirdException("No channel " + url);
        }
        final SendBirdException error = e;
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(error == null ? channel : null, error);
            }
        });
    }

    /**
     * The current user is always a member. With distinct, an existing distinct channel with
     * exactly these members is returned unchanged. The cover file's URI becomes the cover url.
     */
    public static void createChannelWithUserIds(List<String> userIds, boolean distinct, String name, File coverImage,
                                                String data, String customType, final GroupChannelCreateHandler handler) {
        final SendBirdException e = SendBird.check();
        GroupChannel channel = null;
        if (e == null) {
            Set<Member> members = new LinkedHashSet<>();
            members.add(SendBird.sCurrentUser);
            for (String id : userIds) {
                members.add(SendBird.user(id));
            }
            if (distinct) {
                for (GroupChannel c : SendBird.sChannels.values()) {
                    if (c.mDistinct && c.mMembers.size() == members.size() && c.mMembers.containsAll(members)) {
                        channel = c;
                        break;
                    }
                }
            }
            if (channel == null) {
                channel = new GroupChannel("group_channel_" + UUID.randomUUID());
                channel.mMembers.addAll(members);
                channel.mDistinct = distinct;
                channel.mName = name;
                channel.mCoverUrl = coverImage != null ? coverImage.toURI().toString() : null;
                channel.mData = data;
                channel.mCustomType = customType;
                SendBird.sChannels.put(channel.mUrl, channel);
            }
        }
        final GroupChannel result = channel;
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(result, e);
            }
        });
    }

    /** Null name, cover or data leaves that value as it is. */
    public void updateChannel(String name, File coverImage, String data, final GroupChannelUpdateHandler handler) {
        final SendBirdException e = checkMember();
        if (e == null) {
            if (name != null) mName = name;
            // Like creation, this stub uploads nothing: the cover url becomes the local file's
            // URI. SendBird instead gives the url of the image uploaded to its server.
            if (coverImage != null) mCoverUrl = coverImage.toURI().toString();
            if (data != null) mData = data;
        }
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(e == null ? GroupChannel.this : null, e);
            }
        });
    }

    public void inviteWithUserIds(List<String> userIds, final GroupChannelInviteHandler handler) {
        final SendBirdException e = checkMember();
        if (e == null) {
            for (String id : userIds) {
                Member member = SendBird.user(id);
                if (!mMembers.contains(member)) mMembers.add(member);
            }
        }
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(e);
            }
        });
    }

    public String getName() {
        return mName;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getCustomType() {
        return mCustomType;
    }

    public int getMemberCount() {
        return mMembers.size();
    }

    public List<Member> getMembers() {
        return new ArrayList<>(mMembers);
    }

    public BaseMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    /** Messages other members sent since the current user last called markAsRead(). */
    public int getUnreadMessageCount() {
        return SendBird.sCurrentUser != null ? getUnread(SendBird.sCurrentUser) : 0;
    }

    public void markAsRead() {
        // In this stub, markAsRead only clears the in-memory count, and it quietly does nothing
        // when checkMember gives an error. SendBird's method sends a read receipt to its server.
        if (checkMember() == null) mUnread.remove(SendBird.sCurrentUser.mUserId);
    }

    public boolean isPushEnabled() {
        return SendBird.sCurrentUser == null || !mPushOff.contains(SendBird.sCurrentUser.mUserId);
    }

    public void setPushPreference(boolean enabled, final GroupChannelSetPushPreferenceHandler handler) {
        final SendBirdException e = checkMember();
        if (e == null) {
            if (enabled) mPushOff.remove(SendBird.sCurrentUser.mUserId);
            else mPushOff.add(SendBird.sCurrentUser.mUserId);
        }
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(e);
            }
        });
    }

    public void leave(final GroupChannelLeaveHandler handler) {
        final SendBirdException e = checkMember();
        if (e == null) {
            String me = SendBird.sCurrentUser.mUserId;
            mMembers.remove(SendBird.sCurrentUser);
            mUnread.remove(me);
            mPushOff.remove(me);
            mHidden.remove(me);
        }
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(e);
            }
        });
    }

    /** Drops the channel from the current user's list until the next message arrives in it. */
    public void hide(final GroupChannelHideHandler handler) {
        final SendBirdException e = checkMember();
        if (e == null) mHidden.add(SendBird.sCurrentUser.mUserId);
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(e);
            }
        });
    }

    /** Sends as the current user; the handler gets the sent message. */
    public UserMessage sendUserMessage(String message, final SendUserMessageHandler handler) {
        final SendBirdException e = checkMember();
        final UserMessage userMessage = e == null ? new UserMessage(SendBird.sCurrentUser, message) : null;
        if (e == null) add(userMessage);
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onSent(userMessage, e);
            }
        });
        return userMessage;
    }

    public PreviousMessageListQuery createPreviousMessageListQuery() {
        return new PreviousMessageListQuery(this);
    }

    /** UTF-8 JSON of the url, names, types and members; rebuilt by buildFromSerializedData. */
    public byte[] serialize() {
        try {
            JSONArray members = new JSONArray();
            for (Member m : mMembers) {
                members.put(new JSONObject().put("user_id", m.mUserId).put("nickname", m.mNickname)
                        .put("profile_url", m.mProfileUrl));
            }
            return new JSONObject().put("channel_url", mUrl).put("name", mName).put("cover_url", mCoverUrl)
                    .put("data", mData).put("custom_type", mCustomType).put("is_distinct", mDistinct)
                    .put("members", members).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The store's channel with that url; a channel the store no longer has (a new process) is
     * rebuilt from the data, without its messages, and put back in the store.
     */
    static GroupChannel fromSerialized(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            GroupChannel channel = SendBird.sChannels.get(json.getString("channel_url"));
            if (channel != null) {
                return channel;
            }
            channel = new GroupChannel(json.getString("channel_url"));
            channel.mName = json.optString("name", null);
            channel.mCoverUrl = json.optString("cover_url", null);
            channel.mData = json.optString("data", null);
            channel.mCustomType = json.optString("custom_type", null);
            channel.mDistinct = json.optBoolean("is_distinct");
            JSONArray members = json.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                Member member = SendBird.user(m.getString("user_id"));
                if (member.mNickname == null) member.mNickname = m.optString("nickname", null);
                if (member.mProfileUrl == null) member.mProfileUrl = m.optString("profile_url", null);
                channel.mMembers.add(member);
            }
            SendBird.sChannels.put(channel.mUrl, channel);
            return channel;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A message arrives: it shows the channel again to all, counts as unread for the other members that have not blocked its sender, and reaches the current user's handlers. */
    void add(BaseMessage message) {
        mMessages.add(message);
        mHidden.clear();
        for (Member member : mMembers) {
            if (member != message.mSender && !SendBird.isBlocked(member.mUserId, message.mSender.mUserId)) {
                mUnread.put(member.mUserId, getUnread(member) + 1);
            }
        }
        SendBird.deliver(this, message);
    }

    /** Time of the last message, or of creation for an empty channel: the list shows the latest first. */
    long lastActivity() {
        BaseMessage last = getLastMessage();
        return last != null ? last.mCreatedAt : mCreatedAt;
    }

    boolean isListedFor(Member user) {
        return mMembers.contains(user) && !mHidden.contains(user.mUserId);
    }

    private int getUnread(Member member) {
        Integer count = mUnread.get(member.mUserId);
        return count != null ? count : 0;
    }

    SendBirdException checkMember() {
        SendBirdException e = SendBird.check();
        return e != null || mMembers.contains(SendBird.sCurrentUser) ? e : new SendBirdException("Not a member of " + mUrl);
    }

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    public interface GroupChannelUpdateHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    public interface GroupChannelInviteHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelLeaveHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelHideHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelSetPushPreferenceHandler {
        void onResult(SendBirdException e);
    }
}
