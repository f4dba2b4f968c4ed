/*
 * Wraps a Sendbird GroupChannel and derives two things from it: the other participant in a
 * two-member channel, and whether the channel is one-to-one or a group, based on its custom type.
 * getName and getImage use the participant's nickname and profile URL for one-to-one types, and
 * the channel's own name and cover URL for group types. The current user's chat id comes from the
 * ChatUser singleton.
 */
package bio.aimee.aimee.chat.models;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;

/**
 * Helper to get more information about the channel
 *
 */
public class ChatRoom {

    private ChatUser mChatUser;
    private GroupChannel mChannel;

    private boolean isOne2One;
    private boolean isGroup;

    private Member mParticipant;

    public ChatRoom(GroupChannel channel) {
        setChannel(channel);
    }

    /**
     * Recomputes all derived state for the given channel and returns this so calls can be chained.
     */
    public ChatRoom setChannel(GroupChannel channel) {
        this.mChannel = channel;
        mChatUser = ChatUser.getInstance();

        mParticipant = null;
        // Only a channel with exactly two members gets a participant: the first member whose id
        // differs from the current user's "user_<id>". With any other member count, mParticipant
        // stays null.
        if (mChannel.getMemberCount() == 2) {
            for (Member member: mChannel.getMembers()) {
                if (!member.getUserId().equals(mChatUser.getChatUserId())) {
                    mParticipant = member;
                    break;
                }
            }
        }

        // A custom type outside the four listed leaves both flags as they were before this call,
        // which is false on a newly built ChatRoom.
        switch (mChannel.getCustomType()) {
            case  "ONE2ONE":
            case  "PAGE_ONE2ONE":
                isOne2One = true;
                isGroup = false;
                break;
            case "GROUP":
            case "PAGE_GROUP":
                isOne2One = false;
                isGroup = true;
                break;
        }

        return this;
    }

    public String getName() {
        switch (mChannel.getCustomType()) {
            case  "ONE2ONE":
            case  "PAGE_ONE2ONE":
                // A one-to-one channel with no participant found, such as one whose member count
                // is not two, is named "N/A".
                return mParticipant != null ? mParticipant.getNickname() : "N/A";
            case "GROUP":
            case "PAGE_GROUP":
                return mChannel.getName();
            default:
                return null;
        }
    }

    public String getImage() {
        switch (mChannel.getCustomType()) {
            case  "ONE2ONE":
            case  "PAGE_ONE2ONE":
                return mParticipant != null ? mParticipant.getProfileUrl() : null;
            case "GROUP":
            case "PAGE_GROUP":
                return mChannel.getCoverUrl();
            default:
                return null;
        }
    }

    public boolean isOne2One(){
        return isOne2One;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public Member getParticipant(){
        return mParticipant;
    }


}
