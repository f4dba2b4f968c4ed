/*
 * Models a chat group as an id, a name, an image, a list of chat-side member ids and a type
 * string, and lets it be passed between Android components as a Parcelable. The two from factories
 * fill it either from a PageGroup, with type "PAGE_GROUP" and each member mapped to a "user_<id>"
 * string, or from a Page, with type "PAGE_ONE2ONE" and two members: the signed-in user and the
 * page as "page_<id>". writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package bio.aimee.aimee.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageGroup;
import bio.aimee.aimee.data.models.UserMembership;

import java.util.ArrayList;
import java.util.List;

public class ChatGroup implements Parcelable {

    private long id;
    private String name;
    private String image;
    private List<String> userIds;
    private String type;

    /**
     * Builds the chat-side id for a page, so page 42 gives "page_42". It appears in the same
     * userIds list as the "user_" ids that ChatUser produces.
     */
    public static String getChatPageId(long pageId) {
        return String.format("page_%s", String.valueOf(pageId));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static ChatGroup from(PageGroup pageGroup) {
        ChatGroup chatGroup = new ChatGroup();

        chatGroup.setId(pageGroup.getId());
        chatGroup.setName(pageGroup.getName());
        chatGroup.setImage(pageGroup.getPicture());
        chatGroup.setType("PAGE_GROUP");

        // When the group has no member list, userIds stays null rather than empty, so callers of
        // getUserIds can receive null.
        if (pageGroup.getMembers() != null) {
            List<String> userIds = new ArrayList<>();

            for (UserMembership userMembership : pageGroup.getMembers()) {
                // Each membership maps to a chat user id, so user 7 becomes "user_7".
                String chatUserId = ChatUser.getChatUserId(userMembership.getUserId());
                userIds.add(chatUserId);
            }
            chatGroup.setUserIds(userIds);
        }

        return chatGroup;
    }

    public static ChatGroup from(Page page) {
        ChatGroup chatGroup = new ChatGroup();

        chatGroup.setId(page.getId());
        chatGroup.setName(page.getName());
        chatGroup.setImage(page.getLogo());
        chatGroup.setType("PAGE_ONE2ONE");

        // The list always holds exactly two ids: the signed-in user from AuthStore first, then the
        // page. For user 7 and page 42 that gives ["user_7", "page_42"].
        List<String> userIds = new ArrayList<>();
        userIds.add(ChatUser.getChatUserId(AuthStore.getUserId()));
        userIds.add(getChatPageId(page.getId()));

        chatGroup.setUserIds(userIds);

        return chatGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, name, image, userIds, type) must match the read order in the Parcel
        // constructor, or fields are read into the wrong slots.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeStringList(this.userIds);
        dest.writeString(this.type);
    }

    public ChatGroup() {
    }

    protected ChatGroup(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.image = in.readString();
        // Reads back the list that writeStringList stored as an ArrayList, and a list written as
        // null comes back as null.
        this.userIds = in.createStringArrayList();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<ChatGroup> CREATOR = new Parcelable.Creator<ChatGroup>() {
        @Override
        public ChatGroup createFromParcel(Parcel source) {
            return new ChatGroup(source);
        }

        @Override
        public ChatGroup[] newArray(int size) {
            return new ChatGroup[size];
        }
    };
}
