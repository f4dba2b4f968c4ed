/*
 * Exercises page, member, group, award, event and page-post screens end to end under Robolectric,
 * tapping and typing on real views and then reading rows back from server.store. Most tests seed a
 * page and an admin membership row with page(String, long), sign in, and open PageActivity with
 * the intent that page(long) builds. tab waits for the tabs before switching the pager. Views are
 * found by their visible text, and rowOf climbs to the clickable list row so that clickRow and
 * menu can act on it. Many asserts keep the live row maps and wait for the app's asynchronous
 * calls to change them in place. The 2000dp-high screen qualifier gives lists room to lay out more
 * rows at once.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.chat.models.ChatGroup;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.DatePickerView;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pages and events, through the app's own screens against the stand-in server. */
@Config(qualifiers = "h2000dp")
public class PageJobsTest extends AppTestCase {

    @Test
    public void ownPagesAreListedCreatedAndEdited() throws Exception {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        HolderActivity pages = launch(HolderActivity.class, holder(HolderActivity.ACTION_VIEW_OWN_PAGES));
        click(pages, R.id.fab);
        HolderActivity editor = follow(HolderActivity.class);
        // The first submit leaves the name empty, so validation must stop it before any page row
        // is written.
        click(editor, R.id.submit_button);
        assertEquals(editor.getString(R.string.validator_field_required), error(editor, R.id.name_edit_text));
        assertTrue(server.store.pages.rows.isEmpty());

        type(editor, R.id.name_edit_text, "Chess Club");
        type(editor, R.id.description_edit_text, "We play chess.");
        // The type is picked by its label, and the app stores it as the id string checked below.
        pick(editor, R.id.type_edit_text, "Club");
        galleryPhoto(editor, R.id.logo_image, "logo.jpg");
        editImage(editor);
        click(editor, R.id.submit_button);
        waitUntil(editor::isFinishing);
        Map<String, Object> page = server.store.pages.rows.get(0);
        assertEquals("Chess Club", page.get("name"));
        assertEquals("3", page.get("pagetype_id"));
        // Uploaded files are recognised by the /uploads/ part of the stored URL.
        assertTrue(String.valueOf(page.get("logo")).contains("/uploads/"));
        // Creating a page also has to make its creator a member.
        assertEquals(ann, num(server.store.table("page_members").rows.get(0), "user_id"));
        waitUntil(() -> find(pages, "Chess Club") != null);

        clickRow(find(pages, "Chess Club"));
        PageActivity pageScreen = follow(PageActivity.class);
        // The creator sees the admin tab set, so the ABOUT position comes from PageAdminPages.
        tab(pageScreen, PageActivity.PageAdminPages.ABOUT);
        waitUntil(() -> find(pageScreen, "We play chess.") != null);
        click(pageScreen, R.id.fab);
        HolderActivity edit = follow(HolderActivity.class);
        assertEquals("Chess Club", ((EditText) edit.findViewById(R.id.name_edit_text)).getText().toString());
        type(edit, R.id.description_edit_text, "We play chess on Fridays.");
        click(edit, R.id.submit_button);
        waitUntil(edit::isFinishing);
        // page is the live server row, so the edit shows in it without another lookup.
        assertEquals("We play chess on Fridays.", page.get("description"));
        // The page screen that is still open must refresh to show the new description.
        waitUntil(() -> find(pageScreen, "We play chess on Fridays.") != null);
    }

    @Test
    public void pageShowsItsTabsFollowsAndOpensChat() {
        // The page belongs to another user, so the signed-in user sees the visitor tab set of four
        // pages.
        long pageId = page("Chess Club", user("Bob"));
        long ann = signIn("Ann", "ann@example.org", "secret1");
        PageActivity page = launch(PageActivity.class, page(pageId));
        tab(page, PageActivity.PagePages.ABOUT);
        assertEquals(4, ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
        waitUntil(() -> find(page, "We play chess.") != null);

        // The follow button toggles. The first tap inserts a follower row and relabels the button,
        // and the second tap removes the row and resets the count text.
        click(page, R.id.follow_button);
        waitUntil(() -> "You now follow Chess Club.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.one_follower), text(page, R.id.followers_count));
        assertEquals(page.getString(R.string.unfollow), text(page, R.id.follow_button));
        assertEquals(ann, num(server.store.table("page_followers").rows.get(0), "user_id"));
        click(page, R.id.follow_button);
        waitUntil(() -> "You no longer follow Chess Club.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.no_followers), text(page, R.id.followers_count));
        assertTrue(server.store.table("page_followers").rows.isEmpty());

        click(page, R.id.communicate_button);
        // Communicate opens a chat room whose group carries the page's id and the PAGE_ONE2ONE
        // type.
        ChatGroup chat = waitForStart(ChatRoomActivity.class).getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
        assertEquals(pageId, chat.getId());
        assertEquals("PAGE_ONE2ONE", chat.getType());
    }

    @Test
    public void adminInvitesPromotesAndRemovesMembersAndSeesFollowers() {
        long bob = user("Bob");
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long pageId = page("Chess Club", ann);
        // The second user is only a follower, not a member, before the invite.
        server.store.table("page_followers").insert(row("page_id", pageId, "user_id", bob));
        PageActivity page = launch(PageActivity.class, page(pageId));
        tab(page, PageActivity.PageAdminPages.MEMBERS);
        click(page, R.id.fab);
        // The main button is tapped before fab2, which starts the invite screen.
        click(page, R.id.fab2);
        HolderActivity invite = follow(HolderActivity.class);
        // Three inputs are tried in turn: a malformed address fails validation, an address with no
        // account gets a dialog, and a known address sends the invite.
        type(invite, R.id.email_edit_text, "bob");
        click(invite, R.id.submit_button);
        assertEquals(invite.getString(R.string.validator_invalid_email), error(invite, R.id.email_edit_text));
        type(invite, R.id.email_edit_text, "cy@example.org");
        click(invite, R.id.submit_button);
        waitUntil(() -> dialogShows("No one has signed up with cy@example.org."));
        ShadowDialog.getLatestDialog().dismiss();
        type(invite, R.id.email_edit_text, "bob@example.org");
        click(invite, R.id.submit_button);
        waitUntil(invite::isFinishing);
        assertEquals(invite.getString(R.string.invitation_sent), ShadowToast.getTextOfLatestToast());
        // Row 0 is the admin membership that page() made, so the invite's row is row 1, and it
        // must not be an admin.
        Map<String, Object> member = server.store.table("page_members").rows.get(1);
        assertEquals(bob, num(member, "user_id"));
        assertEquals(0L, num(member, "isadmin"));

        // A new page screen is launched here, so the member and follower counts are read afresh.
        PageActivity again = launch(PageActivity.class, page(pageId));
        tab(again, PageActivity.PageAdminPages.MEMBERS);
        click(again, R.id.members_count);
        HolderActivity members = follow(HolderActivity.class);
        waitUntil(() -> find(members, "Ann Tester") != null && find(members, "Bob Tester") != null);
        click(again, R.id.followers_count);
        HolderActivity followers = follow(HolderActivity.class);
        waitUntil(() -> find(followers, "Bob Tester") != null);

        // Free Members lists members with no group; opening it shows their rows.
        waitUntil(() -> find(again, "Free Members") != null);
        clickRow(find(again, "Free Members"));
        waitUntil(() -> find(again, "Bob Tester") != null);
        menu(again, "Bob Tester", R.string.start_conversation);
        // The room is opened with the member's chat user id as its second text extra.
        assertEquals(ChatUser.getChatUserId(bob), waitForStart(ChatRoomActivity.class).getStringExtra("aimee.intent.EXTRA_TEXT2"));
        menu(again, "Bob Tester", R.string.make_admin);
        // member is the live row; make_admin flips its isadmin to 1 on the server.
        waitUntil(() -> num(member, "isadmin") == 1);
        menu(again, "Bob Tester", R.string.deactivate_member);
        // Deactivating deletes the row, which leaves only the admin's membership.
        waitUntil(() -> server.store.table("page_members").rows.size() == 1);
        waitUntil(() -> find(again, "Free Members") != null && find(again, "Bob Tester") == null);
    }

    @Test
    public void adminCreatesAGroupAssignsMembersEditsItAndChats() throws Exception {
        long bob = user("Bob");
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long pageId = page("Chess Club", ann);
        // The returned map is the live row, so the assignment below can be seen in its group_id.
        Map<String, Object> bobs = server.store.table("page_members").insert(row("page_id", pageId, "user_id", bob, "isadmin", 0));
        PageActivity page = launch(PageActivity.class, page(pageId));
        tab(page, PageActivity.PageAdminPages.MEMBERS);
        click(page, R.id.fab);
        click(page, R.id.fab1);
        HolderActivity editor = follow(HolderActivity.class);
        click(editor, R.id.submit_button);
        assertEquals(editor.getString(R.string.validator_field_required), error(editor, R.id.name_edit_text));
        type(editor, R.id.name_edit_text, "Openings");
        galleryPhoto(editor, R.id.group_image, "group.jpg");
        waitForPicture(editor, R.id.group_image);
        click(editor, R.id.submit_button);
        waitUntil(editor::isFinishing);
        Map<String, Object> group = server.store.table("page_groups").rows.get(0);
        assertEquals("Openings", group.get("name"));
        assertTrue(String.valueOf(group.get("picture")).contains("/uploads/"));

        waitUntil(() -> find(page, "Openings") != null);
        menu(page, "Openings", R.string.assign_member_to_group);
        waitUntil(() -> dialogShows("Bob Tester"));
        // The assign dialog lists members by name. A row is ticked first, and then the positive
        // button sends the assignment.
        clickRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bob Tester"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> bobs.get("group_id") != null && find(page, "Openings") != null);
        // The member's group_id must point at the new group's id.
        assertEquals(num(group, "id"), num(bobs, "group_id"));
        clickRow(find(page, "Openings"));
        waitUntil(() -> find(page, "Bob Tester") != null);
        // Opening the group listed below closes the open one first.
        clickRow(find(page, "Free Members"));
        waitUntil(() -> find(page, "Ann Tester") != null && find(page, "Bob Tester") == null);
        menu(page, "Openings", R.string.start_conversation);
        ChatGroup chat = waitForStart(ChatRoomActivity.class).getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
        // The group chat's user ids are exactly the group's one member.
        assertEquals(Arrays.asList(ChatUser.getChatUserId(bob)), chat.getUserIds());

        menu(page, "Openings", R.string.edit_group);
        HolderActivity edit = follow(HolderActivity.class);
        type(edit, R.id.name_edit_text, "Endgames");
        click(edit, R.id.submit_button);
        waitUntil(edit::isFinishing);
        // group is the live row, so the rename shows without another lookup.
        assertEquals("Endgames", group.get("name"));
        waitUntil(() -> find(page, "Endgames") != null);
    }

    @Test
    public void adminAddsAndEditsAPageAward() throws Exception {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long pageId = page("Chess Club", ann);
        PageActivity page = launch(PageActivity.class, page(pageId));
        tab(page, PageActivity.PageAdminPages.AWARDS);
        click(page, R.id.fab);
        HolderActivity editor = follow(HolderActivity.class);
        click(editor, R.id.submit_button);
        // Both name and type are required, so one empty submit flags both fields.
        assertEquals(editor.getString(R.string.validator_field_required), error(editor, R.id.name_edit_text));
        assertEquals(editor.getString(R.string.validator_field_required), error(editor, R.id.type_edit_text));
        type(editor, R.id.name_edit_text, "Champion");
        type(editor, R.id.description_edit_text, "Won the club cup.");
        pick(editor, R.id.type_edit_text, "Badge");
        galleryPhoto(editor, R.id.award_image, "award.jpg");
        waitForPicture(editor, R.id.award_image);
        click(editor, R.id.submit_button);
        waitUntil(editor::isFinishing);
        Map<String, Object> award = server.store.table("page_awards").rows.get(0);
        assertEquals("Won the club cup.", award.get("description"));
        // The type label is stored as a numeric id and read back as a long.
        assertEquals(1L, num(award, "pageawardtype_id"));
        assertTrue(String.valueOf(award.get("picture")).contains("/uploads/"));

        waitUntil(() -> find(page, "Champion") != null);
        clickRow(find(page, "Champion"));
        AwardActivity shown = follow(AwardActivity.class);
        // The award screen shows name, type label and description in three separate views.
        assertEquals(Arrays.asList("Champion", "Badge", "Won the club cup."),
                Arrays.asList(text(shown, R.id.text1), text(shown, R.id.text2), text(shown, R.id.description_view)));
        // The more button on the award screen hands off to the edit screen and finishes the award
        // screen.
        click(shown, R.id.more_button);
        assertEquals(HolderActivity.ACTION_EDIT_PAGE_AWARD, waitForStart(HolderActivity.class).getAction());
        assertTrue(shown.isFinishing());
        menu(page, "Champion", R.string.edit);
        HolderActivity edit = follow(HolderActivity.class);
        // The edit screen shows the stored type as its label again.
        assertEquals("Badge", text(edit, R.id.type_edit_text));
        type(edit, R.id.name_edit_text, "Club Champion");
        click(edit, R.id.submit_button);
        waitUntil(edit::isFinishing);
        assertEquals("Club Champion", award.get("name"));
        waitUntil(() -> find(page, "Club Champion") != null);
    }

    @Test
    public void pagePostsShowWithTheirCommentsAndTakeReactions() {
        long bob = user("Bob");
        long pageId = page("Chess Club", bob);
        signIn("Ann", "ann@example.org", "secret1");
        launch(SplashActivity.class);
        // Home and its feed are brought up through the splash start before the page post is
        // inserted.
        HomeFeedJobsTest.feed(follow(HomeActivity.class));
        long postId = num(server.store.table("posts").insert(row("user_id", bob, "page_id", pageId,
                "text", "Tournament on Friday!", "created_at", "2024-05-01 10:00:00")), "id");
        server.store.table("comments").insert(row("post_id", postId, "user_id", bob, "text", "Be there!", "created_at", "2024-05-01 11:00:00"));
        PageActivity page = launch(PageActivity.class, page(pageId));
        waitUntil(() -> find(page, "Tournament on Friday!") != null);
        // The comment count reads in the singular for one comment.
        assertNotNull(find(page, "1 comment"));
        click(page, R.id.react_button);
        // Reactions are picked from a popup window, so the item is tapped in the latest popup's
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.great).performClick();
        assertNotNull(find(page, "1 reaction"));

        click(page, R.id.comment_button);
        NewsItemActivity item = follow(NewsItemActivity.class);
        waitUntil(() -> find(item, "Be there!") != null);
        type(item, R.id.text_input, "See you");
        click(item, R.id.send_button);
        // An emptied input box shows that the comment went through.
        waitUntil(() -> text(item, R.id.text_input).isEmpty());
    }

    @Test
    public void eventsAreCreatedListedShownAndEdited() throws Exception {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long pageId = page("Chess Club", ann);
        PageActivity page = launch(PageActivity.class, page(pageId));
        tab(page, PageActivity.PageAdminPages.EVENTS);
        click(page, R.id.fab);
        HolderActivity editor = follow(HolderActivity.class);
        click(editor, R.id.submit_button);
        assertEquals(editor.getString(R.string.validator_field_required), error(editor, R.id.name_edit_text));
        type(editor, R.id.name_edit_text, "Club Night");
        type(editor, R.id.location_edit_text, "Town Hall");
        ((DatePickerView) editor.findViewById(R.id.from_date_picker)).setDate(new GregorianCalendar(2030, 2, 5).getTime());
        ((DatePickerView) editor.findViewById(R.id.to_date_picker)).setDate(new GregorianCalendar(2030, 2, 6).getTime());
        pick(editor, R.id.recurrence_edit_text, "Weekly");
        galleryPhoto(editor, R.id.event_image, "event.jpg");
        waitForPicture(editor, R.id.event_image);
        click(editor, R.id.submit_button);
        waitUntil(editor::isFinishing);
        Map<String, Object> event = server.store.table("events").rows.get(0);
        // The start date is stored at midnight in the server's date-time text form.
        assertEquals("2030-03-05 00:00:00", event.get("fromdate"));
        assertEquals("Weekly", event.get("recurrence"));
        assertTrue(String.valueOf(event.get("picture")).contains("/uploads/"));

        HolderActivity events = launch(HolderActivity.class, holder(HolderActivity.ACTION_VIEW_EVENTS));
        waitUntil(() -> find(events, "Club Night") != null);
        clickRow(find(events, "Club Night"));
        EventActivity shown = follow(EventActivity.class);
        assertEquals("Town Hall", text(shown, R.id.text2));
        assertEquals("Mar 05, 2030 - Mar 06, 2030", text(shown, R.id.text3));
        // Opened from the public events list, the event screen hides its more button; opened from
        // the admin's page below, it shows it.
        assertEquals(View.GONE, shown.findViewById(R.id.more_button).getVisibility());

        waitUntil(() -> find(page, "Club Night") != null);
        clickRow(find(page, "Club Night"));
        EventActivity admin = follow(EventActivity.class);
        click(admin, R.id.more_button);
        HolderActivity edit = follow(HolderActivity.class);
        assertEquals("Weekly", text(edit, R.id.recurrence_edit_text));
        type(edit, R.id.name_edit_text, "Club Night Live");
        click(edit, R.id.submit_button);
        waitUntil(edit::isFinishing);
        assertEquals("Club Night Live", event.get("name"));
        // The events list and the page screen are both still open, and each has to refresh to the
        // new name.
        waitUntil(() -> find(events, "Club Night Live") != null && find(page, "Club Night Live") != null);
        menu(page, "Club Night Live", R.string.delete);
        // Deleting must remove both the server row and the list entry.
        waitUntil(() -> server.store.table("events").rows.isEmpty() && find(events, "Club Night Live") == null);
    }

    // ---- helpers ----

    /** A page that the given user administers, as creating it through the app leaves it. */
    private static long page(String name, long adminId) {
        // The member count of 1 matches the single admin row inserted next.
        long pageId = num(server.store.pages.insert(row("name", name, "description", "We play chess.",
                "contact_email", "chess@example.org", "number_members", 1)), "id");
        server.store.table("page_members").insert(row("page_id", pageId, "user_id", adminId, "isadmin", 1));
        return pageId;
    }

    /** The intent the page lists start a page with. */
    private static Intent page(long pageId) {
        // The name extra is always Chess Club, the name every test here gives page().
        return new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("aimee.intent.EXTRA_INT1", pageId).putExtra("aimee.intent.EXTRA_TEXT1", "Chess Club");
    }

    /** Opens the more menu of the list row showing the text and taps the item. */
    private static void menu(Activity activity, String row, int item) {
        // The more button is looked up inside the row, so the text must sit in a row that has one.
        rowOf(find(activity, row)).findViewById(R.id.more_button).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String text = activity.getString(item);
        // The item is selected by calling the dialog's selection callback with the index of its
        // label in the dialog's items, instead of touching the list.
        dialog.onItemSelected(dialog, new View(activity), dialog.getItems().indexOf(text), text, false);
        // Running the main looper lets the selection's work happen before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity activity, int id) {
        // AppInputLayout.get finds the layout around the field, which is where the error lives; a
        // null error means the field passed.
        CharSequence error = AppInputLayout.get(activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static long num(Map<String, Object> row, String key) {
        // Stored values may be any Number subtype, so they are widened to long for comparing.
        return ((Number) row.get(key)).longValue();
    }

    /** Waits for the page to load, then selects a tab. */
    private static void tab(PageActivity page, int position) {
        // Tab positions come from PageAdminPages or PagePages, depending on whether the viewer
        // administers the page.
        waitUntil(() -> page.findViewById(R.id.tabs).getVisibility() == View.VISIBLE);
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(position);
        idle(100);
    }

    private static Intent holder(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), HolderActivity.class).setAction(action);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a picker field and taps the item with the given text. */
    private static void pick(Activity activity, int id, String item) {
        // The tap opens a picker dialog, whose rows are then searched for the item's text.
        click(activity, id);
        waitUntil(() -> dialogShows(item));
        clickRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    private static boolean dialogShows(String text) {
        // This returns false rather than failing while no dialog has been shown yet.
        return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    static View find(Activity activity, String text) {
        // The search covers the whole window, dialogs excluded, since they have their own windows.
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The list row (the nearest clickable parent) that holds the view. */
    static View rowOf(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // A view that has its own click listener is returned as it is.
        return view;
    }

    static void clickRow(View view) {
        rowOf(view).performClick();
        // The main looper is run so that the click's work, such as starting a screen, happens
        // before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
