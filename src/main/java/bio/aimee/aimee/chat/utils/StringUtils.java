/*
 * Builds display strings for Sendbird group channels from their member lists and custom type, and
 * hashes text to a hex MD5 string. Both title methods compare each member's user ID with the
 * ChatUser singleton's ID to leave out the current user. That singleton must therefore hold the
 * signed-in ID before either method runs.
 */
package bio.aimee.aimee.chat.utils;

import bio.aimee.aimee.chat.models.ChatUser;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.User;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class StringUtils {

    /**
     * Joins the nicknames of members other than the current user with ", ", capped at ten names. A
     * channel with fewer than two members gives "No Members".
     */
    public static String getGroupChannelTitle(GroupChannel groupChannel) {
        List<Member> members = groupChannel.getMembers();
        if (members.size() < 2) {
            return "No Members";
        }
        else if (members.size() == 2) {
            StringBuffer sb = new StringBuffer();
            for (Member member : members) {
                if (!member.getUserId().equals(ChatUser.getInstance().getChatUserId())) {
                    sb.append(", " + member.getNickname());
                }
            }
            // Each name is prefixed with ", ", so deleting the first two characters drops the
            // leading separator; for example, members [me, Ann] yield "Ann". If no member matched,
            // the buffer is empty and delete returns "" rather than throwing.
            return sb.delete(0, 2).toString();
        }
        else {
            StringBuffer sb = new StringBuffer();
            int loopCount = 0;
            for (User member : members) {
                if (!member.getUserId().equals(ChatUser.getInstance().getChatUserId())) {
                    loopCount++;
                    sb.append(", " + member.getNickname());
                    // Stops after the tenth other member, so a 15-member channel lists only ten
                    // names.
                    if (loopCount >= 10) {
                        break;
                    }
                }
            }

            return sb.delete(0, 2).toString();
        }
    }

    /**
     * Picks a title by custom type: group types use the channel name, and one-to-one types use the
     * other member's nickname. Any custom type outside the four cases returns null.
     */
    public static String getChatRoomTitle(GroupChannel groupChannel) {
        List<Member> members = groupChannel.getMembers();
        String chatRoomTitle = null;
        String customType = groupChannel.getCustomType();

        Member targetMember = null;
        // The other member is found only in two-member channels. Otherwise targetMember stays
        // null, and the one-to-one cases fall back to "N/A".
        if (members.size() == 2) {
            StringBuffer sb = new StringBuffer();
            for (Member member : members) {
                if (!member.getUserId().equals(ChatUser.getInstance().getChatUserId())) {
                    targetMember = member;
                }
            }
        }

        switch (customType) {
            case "GROUP": {
                chatRoomTitle = groupChannel.getName();
                break;
            }

            case "ONE2ONE": {
                chatRoomTitle = targetMember != null ? targetMember.getNickname() : "N/A";
                break;
            }

            case "PAGE_GROUP": {
                chatRoomTitle = groupChannel.getName();
                break;
            }

            case "PAGE_ONE2ONE": {
                chatRoomTitle = targetMember != null ? targetMember.getNickname() : "N/A";
                break;
            }
        }

        return chatRoomTitle;
    }

    /**
     * Hashes the input's bytes, encoded in the platform default charset, and writes each digest
     * byte in hex. A missing MD5 provider surfaces as NoSuchAlgorithmException to the caller.
     */
    public static String generateMD5(String input) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(input.getBytes());
        byte[] digest = md5.digest();
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff" instead of
            // "ffffffff".
            result.append(Integer.toHexString(0xFF & digest[i]));
        }

        return result.toString();
    }
}
