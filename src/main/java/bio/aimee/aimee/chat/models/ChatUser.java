/*
 * Wraps an app User together with its id as text and turns that id into the "user_<id>" form used
 * as chat ids. A lazily created shared instance represents the current user, and the static
 * helpers build the same id form from a User or a raw id.
 */
package bio.aimee.aimee.chat.models;

import android.text.TextUtils;

import bio.aimee.aimee.data.models.User;

/**
 * Helper to get more information about the user
 */
public class ChatUser {

    // The instance of 'ChatUser'.
    private static ChatUser mChatUser;

    private User mUser;
    private String mUserId;

    public String getChatUserId() {
        // User id 7 gives "user_7". The result is null only when mUserId is unset, and newInstance
        // always sets it.
        return mUserId != null ? String.format("user_%s", mUserId) : null;
    }

    public String getNickname() {
        return mUser.getFullName();
    }

    public String getProfileUrl() {
        // Uses the social picture when the profile picture is null or empty.
        return TextUtils.isEmpty(mUser.getProfilePic()) ? mUser.getSocialPicture() : mUser.getProfilePic();
    }

    public static ChatUser newInstance(User user) {
        ChatUser chatUser = new ChatUser();

        chatUser.mUser = user;
        chatUser.mUserId = String.valueOf(user.getId());

        return chatUser;
    }

    public static ChatUser getInstance() {
        // Built from User.getCurrentUser on the first call, then cached and returned on every
        // later call.
        if (mChatUser == null) {
            mChatUser = ChatUser.newInstance(User.getCurrentUser());
        }

        return mChatUser;
    }

    public static String getChatUserId(User user) {
        return String.format("user_%s", String.valueOf(user.getId()));
    }

    public static String getChatUserId(long id) {
        return String.format("user_%s", String.valueOf(id));
    }
}
