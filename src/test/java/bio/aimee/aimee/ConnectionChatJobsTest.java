/*
 * Tests connection requests, connection lists and bio sharing as two users take turns on one
 * device: as() swaps the stored access token and user id, so screens launched afterwards act as
 * the other user against the same server store. Tests seed users and connection rows, drive
 * BioActivity, the announcements HolderActivity, ConnectionListActivity and ShareBioActivity, then
 * check both the screens and the store rows those screens change. Connection status is observed as
 * 0 for a pending request, 1 once accepted, 2 after the receiver rejects and 3 after the sender
 * cancels.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.fragments.ConnectionFragment;
import bio.aimee.aimee.fragments.NotificationsFragment;
import bio.aimee.aimee.viewholders.UserViewHolder;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Connection requests, lists and sharing a bio, as users do them against the stand-in server. */
public class ConnectionChatJobsTest extends ConnectTestCase {

    @Test
    public void requestIsAcceptedAndEachSideSeesTheState() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        // The token is kept so the test can switch back to the first user later.
        String annToken = AuthStore.getAccessToken();
        String bobToken = server.store.addUser("Bob", "Tester", "bob@example.org", "secret1");
        // addUser returns the new user's token, which userIdOf maps back to the id.
        long bob = server.store.userIdOf(bobToken);

        BioActivity bio = bio(bob);
        assertEquals(bio.getString(R.string.connect), text(bio, R.id.connect_button));
        click(bio, R.id.connect_button);
        // The request is sent asynchronously; the label changes only once the server has stored
        // it.
        waitUntil(() -> bio.getString(R.string.request_sent).equals(text(bio, R.id.connect_button)));
        assertFalse(bio.findViewById(R.id.connect_button).isEnabled());
        Map<String, Object> row = server.store.table("connections").rows.get(0);
        assertEquals(0, row.get("status"));

        // From here screens act as the receiver of the request.
        as(bobToken, bob);
        HolderActivity inbox = announcements();
        RecyclerView notes = list(find(inbox, NotificationsFragment.class));
        assertEquals("Ann Tester sent you a connection request.", text(item(notes, 0), R.id.text));
        // Tapping the request's notification opens the sender's bio; only the started intent is
        // checked.
        click(item(notes, 0));
        assertEquals(ann, waitForStart(BioActivity.class).getLongExtra("aimee.intent.EXTRA_INT1", 0));
        RecyclerView requests = list(find(inbox, ConnectionFragment.class));
        assertEquals(bio.getString(R.string.incoming_message, "Ann Tester"), text(item(requests, 0), R.id.text));
        item(requests, 0).findViewById(R.id.accept_button).performClick();
        // Accepting sets the same store row to 1 and removes the request from the list.
        waitUntil(() -> Integer.valueOf(1).equals(row.get("status")) && requests.getAdapter().getItemCount() == 0);

        as(annToken, ann);
        // Back as the sender, a fresh bio shows the accepted state: connect hidden, more menu
        // shown, one connection counted.
        BioActivity bio2 = bio(bob);
        assertEquals(View.GONE, bio2.findViewById(R.id.connect_button).getVisibility());
        assertEquals(View.VISIBLE, bio2.findViewById(R.id.more_button).getVisibility());
        assertEquals(bio.getString(R.string.one_connection), text(bio2, R.id.connections_count));
    }

    @Test
    public void requestsAreRejectedOrCancelledAndAConnectionRemoved() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob"), eve = user("Eve"), cid = user("Cid"), dan = user("Dan");
        // Three pending requests, two incoming and one outgoing, and one accepted connection; only
        // the pending ones are listed.
        Map<String, Object> incoming = connection(bob, ann, 0), stale = connection(eve, ann, 0);
        Map<String, Object> outgoing = connection(ann, cid, 0), connected = connection(ann, dan, 1);

        RecyclerView requests = list(find(announcements(), ConnectionFragment.class));
        assertEquals(3, requests.getAdapter().getItemCount());
        // The last row is the outgoing request, which hides accept.
        assertEquals(View.GONE, item(requests, 2).findViewById(R.id.accept_button).getVisibility());
        // Cancel on an incoming request rejects it: status 2 and the row leaves the list.
        item(requests, 0).findViewById(R.id.cancel_button).performClick();
        waitUntil(() -> Integer.valueOf(2).equals(incoming.get("status")) && requests.getAdapter().getItemCount() == 2);
        // The request changes in the store behind the screen, so accepting it is refused with a
        // dialog and the row stays.
        stale.put("status", 3);
        item(requests, 0).findViewById(R.id.accept_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("This request can't be changed.", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Cancel on the outgoing row withdraws it: status 3.
        item(requests, 1).findViewById(R.id.cancel_button).performClick();
        waitUntil(() -> Integer.valueOf(3).equals(outgoing.get("status")) && requests.getAdapter().getItemCount() == 0);

        // A bio closed before leaves no rows behind to act on the next bio's disconnect.
        ActivityController<BioActivity> closed = Robolectric.buildActivity(BioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BioActivity.class).putExtra("aimee.intent.EXTRA_INT1", dan)).setup();
        waitUntil(() -> closed.get().findViewById(R.id.connect_button) != null);
        closed.pause().stop().destroy();
        BioActivity bio = bio(dan);
        // LocalBroadcastManager's private mActions maps each action to its receivers; one
        // disconnect receiver means only the open bio's is registered.
        Map<String, List<?>> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(bio), "mActions");
        assertEquals(1, receivers.get(UserViewHolder.ACTION_DISCONNECT).size());
        PopupMenu more = (PopupMenu) field(bio, "mMorePopup");
        assertTrue(more.getMenu().findItem(R.id.bio_disconnect).isVisible());
        assertFalse(more.getMenu().findItem(R.id.bio_cancel_request).isVisible());
        // The menu item is passed to onMenuItemClick directly, skipping the popup.
        bio.onMenuItemClick(more.getMenu().findItem(R.id.bio_disconnect));
        waitUntil(() -> bio.getString(R.string.connect).equals(text(bio, R.id.connect_button))
                && bio.findViewById(R.id.connect_button).getVisibility() == View.VISIBLE);
        // Disconnecting deletes the row, so the map inserted earlier is no longer in the table.
        assertFalse(server.store.table("connections").rows.contains(connected));
    }

    @Test
    public void connectionListOpensAConnectionsBio() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob");
        connection(ann, bob, 1);
        connection(user("Cid"), ann, 1);
        connection(ann, user("Dan"), 0);

        // The count holds accepted connections in either direction: two of the three rows, not the
        // pending one.
        BioActivity bio = bio(ann);
        assertEquals(bio.getString(R.string.n_connections, "2"), text(bio, R.id.connections_count));
        click(bio, R.id.connections_count);
        ConnectionListActivity list = follow(ConnectionListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is the connection the other user started.
        assertEquals("Cid Tester", text(item(rows, 1), R.id.text));
        item(rows, 0).performClick();
        assertEquals(bob, waitForStart(BioActivity.class).getLongExtra("aimee.intent.EXTRA_INT1", 0));
    }

    @Test
    public void bioIsSharedUnderAUrlNameTheUserChooses() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        // Another user already holds the url name "bob", so saving it later must fail.
        server.store.users.get(user("Bob")).put("urlname", "bob");
        Map<String, Object> row = server.store.users.get(ann);
        // Share URLs are this prefix followed by the url name.
        String prefix = "https://www.bioshare.example/app#/bio/";

        click(bio(ann), R.id.share_button);
        ShareBioActivity share = follow(ShareBioActivity.class);
        EditText url = (EditText) share.findViewById(R.id.url_edit_text);
        assertEquals(View.GONE, url.getVisibility());
        // Checking the box sets isShared to 1 and shows the field prefilled with the current url
        // name.
        click(share, R.id.share_checkbox);
        waitUntil(() -> url.getVisibility() == View.VISIBLE);
        assertEquals(1, row.get("isShared"));
        assertEquals(prefix + "ann", url.getText().toString());
        // The button reads Share while the URL is unchanged and Save once it is edited.
        assertEquals(share.getString(R.string.share), text(share, R.id.share_button));
        click(share, R.id.share_button);
        // Share starts a chooser that wraps a text intent holding the URL.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(prefix + "ann", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        url.setText(prefix + "bob");
        assertEquals(share.getString(R.string.save), text(share, R.id.share_button));
        click(share, R.id.share_button);
        waitUntil(() -> "This URL name is already taken.".equals(ShadowToast.getTextOfLatestToast()));
        // The prefix alone leaves an empty url name, which fails on the input layout two parents
        // up.
        url.setText(prefix);
        click(share, R.id.share_button);
        assertEquals(share.getString(R.string.msg_share_bio_empty_url_name), ((TextInputLayout) url.getParent().getParent()).getError());
        // A free name is saved, and the store holds only the part after the prefix, "ann.t".
        url.setText(prefix + "ann.t");
        click(share, R.id.share_button);
        waitUntil(() -> share.getString(R.string.msg_bio_url_changed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ann.t", row.get("urlname"));

        // Unchecking sets isShared back to 0 and hides the field.
        click(share, R.id.share_checkbox);
        waitUntil(() -> url.getVisibility() == View.GONE);
        assertEquals(0, row.get("isShared"));
    }

    /**
     * Screens and requests made after this act as that user.
     */
    private static void as(String token, long userId) {
        AuthStore.setAccessToken(token);
        AuthStore.setUserId(userId);
    }

    /** The bio of a user, once its header has loaded. */
    private static BioActivity bio(long userId) {
        BioActivity bio = launch(BioActivity.class, new Intent(RuntimeEnvironment.getApplication(), BioActivity.class)
                .putExtra("aimee.intent.EXTRA_INT1", userId));
        // connect_button exists only once the bio's header has loaded.
        waitUntil(() -> bio.findViewById(R.id.connect_button) != null);
        return bio;
    }

    /** The announcements screen, with its notifications and connections tabs. */
    private static HolderActivity announcements() {
        HolderActivity holder = launch(HolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), HolderActivity.class)
                .setAction(HolderActivity.ACTION_VIEW_ANNOUNCEMENTS));
        // The connections tab's fragment appears after the holder has set up its tabs.
        waitUntil(() -> find(holder, ConnectionFragment.class) != null);
        return holder;
    }

    /** The list of a fragment, once loaded. */
    private static RecyclerView list(Fragment fragment) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        // Waits only for an adapter, so unlike list(Activity) the list may be empty.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }
}
