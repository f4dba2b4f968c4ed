/*
 * Robolectric tests of chat through SendBird: Home's CHAT tab logs in as "user_" plus the app user
 * id, starts one-to-one chats and groups from ConnectionSelectActivity, exchanges messages in
 * ChatRoomActivity and acts on rooms through long-press list dialogs. Messages from the other side
 * are sent with SendBird.sendUserMessageAs, and checks read the room's GroupChannel from
 * ChatRoomFragment's private mChannel through field(). chatTab must run before anything uses
 * mHome, since it creates Home's controller; keeping that controller lets a test pause and resume
 * Home to reload the chat list.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.chat.ui.ChatFragment;
import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.chat.ui.ChatRoomDetailsActivity;
import bio.aimee.aimee.chat.ui.ChatRoomFragment;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Chat through the SendBird stand-in: Home's CHAT tab, rooms, groups and page chats. */
public class ChatJobsTest extends ConnectTestCase {
    /**
     * Set by chatTab; kept so a test can drive Home's lifecycle, as pause().resume() does to
     * reload the chat list.
     */
    private ActivityController<HomeActivity> mHome;

    @Test
    public void homeConnectsAndAOneToOneChatIsHeldAndItsPartnerBlocked() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob");
        // An accepted connection started by the other user still makes that user selectable for a
        // chat.
        connection(bob, ann, 1);
        // Chat ids are "user_" followed by the app user id.
        String bobChatId = "user_" + bob;

        ChatFragment chats = chatTab();
        assertEquals("user_" + ann, SendBird.getCurrentUser().getUserId());
        click(chats.getView().findViewById(R.id.fab2));
        Intent select = waitForStart(ConnectionSelectActivity.class);
        // The one-to-one path starts selection with EXTRA_BOOLEAN1 false; reading it with a
        // default of true makes a missing extra fail as well.
        assertFalse(select.getBooleanExtra("aimee.intent.EXTRA_BOOLEAN1", true));
        // waitForStart only captures the intent, so the select screen is launched from it here.
        RecyclerView connections = list(launch(ConnectionSelectActivity.class, select));
        assertEquals("Bob Tester", text(item(connections, 0), R.id.text));
        click(item(connections, 0));
        Intent roomIntent = waitForStart(ChatRoomActivity.class);
        assertEquals(bobChatId, roomIntent.getStringExtra("aimee.intent.EXTRA_TEXT2"));

        // Built through a controller so the room can be destroyed later, after which new messages
        // reach only the chat list.
        ActivityController<ChatRoomActivity> roomScreen = Robolectric.buildActivity(ChatRoomActivity.class, roomIntent).setup();
        ChatRoomActivity room = roomScreen.get();
        RecyclerView messages = (RecyclerView) room.findViewById(R.id.recycler_view);
        // The channel is fetched or created asynchronously, and mChannel stays null until it
        // arrives.
        waitUntil(() -> field(find(room, ChatRoomFragment.class), "mChannel") != null);
        GroupChannel channel = (GroupChannel) field(find(room, ChatRoomFragment.class), "mChannel");
        assertEquals(ChatManager.CHAT_TYPE_ONE_TO_ONE, channel.getCustomType());
        assertEquals(2, channel.getMemberCount());
        ((EditText) room.findViewById(R.id.message_edit_text)).setText("Hello Bob");
        click(room, R.id.send_button);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Hello Bob", ((UserMessage) channel.getLastMessage()).getMessage());
        SendBird.sendUserMessageAs(bobChatId, channel.getUrl(), "Hi Ann");
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        // Item 0 holds the newest message, the reply, above the message sent first.
        assertEquals("Hi Ann", text(item(messages, 0), R.id.text1));
        // With the room closed, the next message counts as unread in the list.
        roomScreen.pause().stop().destroy();

        SendBird.sendUserMessageAs(bobChatId, channel.getUrl(), "Are you there?");
        RecyclerView rows = (RecyclerView) chats.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Are you there?", text(item(rows, 0), R.id.text));
        // Unread is 1: only "Are you there?" arrived after the room closed.
        assertEquals("1", text(item(rows, 0), R.id.unread));

        item(rows, 0).performLongClick();
        // chooseInDialog checks the label at index 1 before choosing it, so a reordered menu fails
        // there rather than blocking the wrong user.
        chooseInDialog(1, room.getString(R.string.block_user));
        waitUntil(() -> blocked(channel, bobChatId));
        SendBird.sendUserMessageAs(bobChatId, channel.getUrl(), "Hello?");
        // A blocked member's message must not reach the row, so after idling the row still shows
        // the previous message.
        idle(500);
        assertEquals("Are you there?", text(item(rows, 0), R.id.text));
        item(rows, 0).performLongClick();
        chooseInDialog(1, room.getString(R.string.unblock_user));
        waitUntil(() -> !blocked(channel, bobChatId));
    }

    @Test
    public void aGroupIsCreatedWithConnectionsRenamedJoinedByInviteAndLeft() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long dan = user("Dan");
        connection(ann, user("Bob"), 1);
        connection(user("Cid"), ann, 1);
        connection(ann, dan, 1);

        ChatFragment chats = chatTab();
        click(chats.getView().findViewById(R.id.fab1));
        ConnectionSelectActivity select = follow(ConnectionSelectActivity.class);
        assertEquals(select.getString(R.string.next), text(select, R.id.next_button));
        RecyclerView connections = list(select);
        // The first two connections are picked; the third is kept for the invite later.
        click(item(connections, 0));
        click(item(connections, 1));
        click(select, R.id.next_button);
        ChatRoomDetailsActivity details = follow(ChatRoomDetailsActivity.class);
        // The details list holds the two picked users, while the created channel also counts its
        // creator, giving 3 members.
        assertEquals(2, list(details).getAdapter().getItemCount());
        ((EditText) details.findViewById(R.id.name_edit_text)).setText("Trip");
        click(details, R.id.done_button);
        ChatRoomActivity room = follow(ChatRoomActivity.class);
        // The more button shows once the room has loaded its group channel.
        waitUntil(() -> room.findViewById(R.id.more_button).getVisibility() == View.VISIBLE);
        GroupChannel channel = (GroupChannel) field(find(room, ChatRoomFragment.class), "mChannel");
        assertEquals(ChatManager.CHAT_TYPE_GROUP, channel.getCustomType());
        assertEquals(3, channel.getMemberCount());

        click(room, R.id.more_button);
        // The popup's menu is read from the room's private field and its items are passed to
        // onMenuItemClick directly.
        Menu menu = ((PopupMenu) field(room, "mPopupMenu")).getMenu();
        room.onMenuItemClick(menu.findItem(R.id.chat_action_group_info));
        ChatRoomDetailsActivity info = follow(ChatRoomDetailsActivity.class);
        assertEquals(3, list(info).getAdapter().getItemCount());
        EditText name = (EditText) info.findViewById(R.id.name_edit_text);
        assertEquals("Trip", name.getText().toString());
        name.setText("Trip plans");
        click(info, R.id.done_button);
        // Saving the details starts the room again; the rename shows on the channel object read
        // earlier.
        waitForStart(ChatRoomActivity.class);
        assertEquals("Trip plans", channel.getName());

        room.onMenuItemClick(menu.findItem(R.id.chat_action_invite_members));
        ShadowActivity.IntentForResult invite = shadowOf(room).getNextStartedActivityForResult();
        // The invite path sets EXTRA_BOOLEAN2, which turns the select screen's button into
        // "Invite".
        assertTrue(invite.intent.getBooleanExtra("aimee.intent.EXTRA_BOOLEAN2", false));
        ConnectionSelectActivity pick = launch(ConnectionSelectActivity.class, invite.intent);
        assertEquals(pick.getString(R.string.invite), text(pick, R.id.next_button));
        // Position 2 is the third connection, the one not yet in the group.
        click(item(list(pick), 2));
        click(pick, R.id.next_button);
        assertTrue(pick.isFinishing());
        // The pick screen's result is handed to the room by hand, and adding the member makes 4.
        shadowOf(room).receiveResult(invite.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitUntil(() -> channel.getMemberCount() == 4);

        // Pausing and resuming Home makes the chat tab reload its list, which now holds the group.
        mHome.pause().resume();
        RecyclerView rows = (RecyclerView) chats.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Trip plans", text(item(rows, 0), R.id.title));
        item(rows, 0).performLongClick();
        // Deleting the chat leaves the group: the row goes and the member count drops back to 3.
        chooseInDialog(0, room.getString(R.string.delete_chat));
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(3, channel.getMemberCount());
    }

    /** Home, as the app's start opens it, on its CHAT tab once the channel list has loaded. */
    private ChatFragment chatTab() {
        launch(SplashActivity.class);
        // The splash routes to Home; its started intent is captured and rebuilt through a
        // controller kept in mHome.
        mHome = Robolectric.buildActivity(HomeActivity.class, waitForStart(HomeActivity.class)).setup();
        HomeActivity home = mHome.get();
        click(home, R.id.home_navigation_chat);
        // The tab counts as ready only once its fab is visible, after the channel list has loaded.
        waitUntil(() -> find(home, ChatFragment.class) != null
                && find(home, ChatFragment.class).getView().findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        return find(home, ChatFragment.class);
    }

    /** Picks an entry of the list dialog the app shows. */
    private static void chooseInDialog(int index, String entry) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The label at index is checked first, so a wrong position fails here instead of running
        // another action.
        assertEquals(entry, dialog.getListView().getAdapter().getItem(index).toString());
        dialog.getListView().performItemClick(null, index, index);
        // The item click posts its work to the main looper, so the looper is idled to run it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * False when the user is not a member of the channel.
     */
    private static boolean blocked(GroupChannel channel, String userId) {
        for (Member member : channel.getMembers()) {
            if (member.getUserId().equals(userId)) return member.isBlockedByMe();
        }
        return false;
    }
}
