/*
 * Exercises search, notifications, the More preferences and feedback under Robolectric, seeding
 * the in-process server store and checking both the screens and the rows written back. The helpers
 * find the RecyclerView inside a given ViewPager page, wait for a list's first row, open
 * MoreFragment through the more button and HolderActivity, and tap or read preferences by their
 * string keys.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.fragments.MoreFragment;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search, notifications, the More settings and feedback. */
public class HomeMoreJobsTest extends AppTestCase {

    /** The list of the pager's page at the given position (pages are added in order). */
    private static RecyclerView pageList(View root, int page) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.view_pager);
        // Pages are added in position order, so the page at index 1 exists only once the pager has
        // more than one child.
        waitUntil(() -> pager.getChildCount() > page);
        return (RecyclerView) pager.getChildAt(page).findViewById(R.id.recycler_view);
    }

    private static View firstRow(RecyclerView list) {
        // Waiting for visibility and a child keeps getChildAt(0) from returning null on an empty
        // or still loading list.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static MoreFragment more(HomeActivity home) {
        click(home, R.id.more_button);
        HolderActivity holder = follow(HolderActivity.class);
        // Each call opens a new HolderActivity, so a second call in the same test reads the
        // preferences as they are loaded again.
        return (MoreFragment) holder.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void tap(PreferenceFragmentCompat prefs, int key) {
        // Preferences are found by the string value of the key resource, not by the resource id
        // itself.
        prefs.findPreference(prefs.getString(key)).performClick();
        idle(10);
    }

    private static boolean checked(PreferenceFragmentCompat prefs, int key) {
        return ((CheckBoxPreference) prefs.findPreference(prefs.getString(key))).isChecked();
    }

    @Test
    public void searchFindsUsersAndPagesByTabAndOpensThem() {
        signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob");
        user("Carl");
        server.store.pages.insert(row("name", "Bobby's Bakery"));
        server.store.pages.insert(row("name", "Chess Club"));
        HomeActivity home = home();
        click(home, R.id.search_button);
        SearchActivity search = follow(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_view)).setText("bo");
        idle(500);
        assertEquals(0, pageList(search.getWindow().getDecorView(), 0).getChildCount());
        ((EditText) search.findViewById(R.id.search_view)).setText("bob");
        idle(500);

        View bio = firstRow(pageList(search.getWindow().getDecorView(), 0));
        assertEquals(1, pageList(search.getWindow().getDecorView(), 0).getChildCount());
        assertEquals("Bob Tester", text(bio, R.id.text));
        View page = firstRow(pageList(search.getWindow().getDecorView(), 1));
        assertEquals(1, pageList(search.getWindow().getDecorView(), 1).getChildCount());
        assertEquals("Bobby's Bakery", text(page, R.id.text));

        // A user row passes the user id as a long extra, and a page row passes the page name as a
        // text extra.
        bio.performClick();
        assertEquals(bob, waitForStart(BioActivity.class).getLongExtra("aimee.intent.EXTRA_INT1", 0));
        page.performClick();
        assertEquals("Bobby's Bakery", waitForStart(PageActivity.class).getStringExtra("aimee.intent.EXTRA_TEXT1"));
    }

    @Test
    public void notificationsShowReadStateAndOpenWhatTheyPointTo() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob");
        // The first notification is already read; the second is unread and carries a connection
        // request whose user is Bob.
        server.store.notifications.insert(row("user_id", ann, "data", row("message", "Welcome!"),
                "read_at", "2024-05-01 10:00:00", "created_at", "2024-05-01 09:00:00"));
        Map<String, Object> request = row("id", 1, "usera_id", bob, "status", 0,
                "user", row("id", bob, "firstname", "Bob", "familyname", "Tester"));
        long unread = id(server.store.notifications.insert(row("user_id", ann,
                "data", row("message", "Bob wants to connect", "connection", request), "created_at", "2024-05-02 09:00:00")));
        HomeActivity home = home();
        click(home, R.id.notification_button);
        HolderActivity holder = follow(HolderActivity.class);
        RecyclerView list = pageList(holder.getWindow().getDecorView(), 0);
        View first = firstRow(list);
        // Both notifications are listed with the unread one first, and only that one shows the
        // unread marker.
        assertEquals(2, list.getChildCount());
        assertEquals("Bob wants to connect", text(first, R.id.text));
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread_view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.unread_view).getVisibility());

        // Opening the connection-request notification starts Bob's bio, then sets read_at on the
        // server and hides the marker.
        first.performClick();
        assertEquals(bob, waitForStart(BioActivity.class).getLongExtra("aimee.intent.EXTRA_INT1", 0));
        waitUntil(() -> server.store.notifications.get(unread).get("read_at") != null);
        waitUntil(() -> list.getChildAt(0).findViewById(R.id.unread_view).getVisibility() == View.GONE);
    }

    @Test
    public void moreSwitchesAreSavedAndShownAgain() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        HomeActivity home = home();
        MoreFragment prefs = more(home);
        // The private switch starts checked; tapping it stores ispublic as 0 for Ann.
        assertTrue(checked(prefs, R.string.pref_key_private));
        tap(prefs, R.string.pref_key_private);
        waitUntil(() -> Integer.valueOf(0).equals(server.store.users.get(ann).get("ispublic")));
        assertTrue(checked(prefs, R.string.pref_key_push));
        tap(prefs, R.string.pref_key_push);
        // Ann's first stored device token is kept so the change of instance token can be detected.
        String token = server.store.devices.get(ann).get(0);
        // The instance id is deleted off the main thread, where the blocking call is refused.
        waitUntil(() -> !token.equals(FirebaseInstanceId.getInstance().getToken()));

        // Reopening the screen shows both switches unchecked, so their state is restored; turning
        // push back on stores a second, different device token.
        prefs = more(home);
        assertFalse(checked(prefs, R.string.pref_key_private));
        assertFalse(checked(prefs, R.string.pref_key_push));
        tap(prefs, R.string.pref_key_push);
        waitUntil(() -> server.store.devices.get(ann).size() == 2);
        assertNotEquals(token, server.store.devices.get(ann).get(1));
    }

    @Test
    public void moreEntriesOpenTheirScreens() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        HomeActivity home = home();
        MoreFragment prefs = more(home);
        // Journal and share-bio start their activities directly; pages opens HolderActivity with
        // the own pages action, and share starts a chooser intent.
        Object[][] entries = {{R.string.pref_key_journal, JournalActivity.class}, {R.string.pref_key_share_bio, ShareBioActivity.class}};
        for (Object[] entry : entries) {
            tap(prefs, (Integer) entry[0]);
            waitForStart((Class<? extends android.app.Activity>) entry[1]);
        }
        tap(prefs, R.string.pref_key_pages);
        assertEquals(HolderActivity.ACTION_VIEW_OWN_PAGES, waitForStart(HolderActivity.class).getAction());
        tap(prefs, R.string.pref_key_share_aimee);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsCaught() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        HomeActivity home = home();
        tap(more(home), R.string.pref_key_feedback);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        // An empty submit sets an error on the input layout and stores no feedback row.
        click(feedback, R.id.submit_button);
        idle(500);
        assertNotNull(AppInputLayout.get(feedback.findViewById(R.id.feedback_edit_text)).getError());
        assertTrue(server.store.feedback.rows.isEmpty());

        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("Love the app");
        // A non-empty submit stores Ann's id and the text, then shows an AlertDialog; dismissing
        // it finishes the activity.
        click(feedback, R.id.submit_button);
        waitUntil(() -> !server.store.feedback.rows.isEmpty());
        assertEquals(List.of(ann, "Love the app"), List.of(server.store.feedback.rows.get(0).get("user_id"),
                server.store.feedback.rows.get(0).get("text")));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        idle(10);
        assertTrue(feedback.isFinishing());
    }
}
