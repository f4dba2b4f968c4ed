/*
 * Drives the home screen, news feed, reactions, comments and post creation end to end under
 * Robolectric: each test seeds rows into the in-process server store, signs a user in, opens the
 * home activity and checks both what the screens show and what is written back to the store. The
 * static helpers insert connections and posts, find the feed's RecyclerView, wait until its
 * adapter has finished the first load, and flatten the adapter's data set into strings so tests
 * can compare row order. Asynchronous work is awaited with waitUntil and idle before each
 * assertion.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bio.aimee.aimee.adapters.NewsFeedRecyclerAdapter;
import bio.aimee.aimee.composites.reactions.ReactButton;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Home, the news feed, reactions, comments and new posts. */
public class HomeFeedJobsTest extends AppTestCase {

    /**
     * Inserts a connections row between a and b with status 1; the feed test relies on such a row,
     * since Bob's post and story appear for Ann while those of the unconnected Carl do not.
     */
    static void connect(long a, long b) {
        server.store.table("connections").insert(row("usera_id", a, "userb_id", b, "status", 1));
    }

    /**
     * Returns the new post's id. createdAt decides feed order, newest first, as the paging test
     * shows with post 12 leading.
     */
    static long post(long userId, String text, String createdAt) {
        return id(server.store.table("posts").insert(row("user_id", userId, "text", text, "created_at", createdAt)));
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    static NewsFeedRecyclerAdapter feed(HomeActivity home) {
        // Both conditions are needed: the adapter can exist before the first page arrives, and the
        // progress view goes GONE only after loading. A refresh installs a new adapter, so callers
        // call feed again instead of keeping an old reference.
        waitUntil(() -> list(home).getAdapter() != null && home.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        return (NewsFeedRecyclerAdapter) list(home).getAdapter();
    }

    /** The texts of the feed's posts in order, with "users" / "pages" for the suggestion rows. */
    static List<String> rows(NewsFeedRecyclerAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.mDataSet.size(); i++) {
            int type = adapter.mDataSet.get(i).type;
            // Suggestion rows carry no news item, so they are mapped by type before getNewsItemRow
            // is called; for example a data set of post, user suggestion, post yields "mine",
            // "users", "bob's".
            out.add(type == NewsFeedRecyclerAdapter.TYPE_SUGGESTION_USER ? "users"
                    : type == NewsFeedRecyclerAdapter.TYPE_SUGGESTION_PAGE ? "pages"
                    : adapter.getNewsItemRow(i).get(0).getText());
        }
        return out;
    }

    /** Taps an item of the list dialog on top (helpers.Dialogs). */
    static void chooseListItem(int index) {
        // The dialog is read once, so the index refers to whichever list dialog is on top when
        // this is called.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's RecyclerView may not have bound the holder yet, and
        // findViewHolderForAdapterPosition returns null until it has.
        waitUntil(() -> dialog.getRecyclerView().findViewHolderForAdapterPosition(index) != null);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        // The short idle lets the work started by the click run before the caller asserts.
        idle(10);
    }

    static void clickIn(View parent, int id) {
        // Searching inside the parent reaches the button of one particular list card rather than
        // the first match in the whole activity.
        parent.findViewById(id).performClick();
        idle(10);
    }

    @Test
    public void homeTabsToolbarAndButtons() {
        signIn("Ann", "ann@example.org", "secret1");
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        TextView title = (TextView) home.findViewById(R.id.toolbar_title);
        // Each row holds a bottom-navigation item, the pager page it must select and the toolbar
        // title it must show; the feed tab comes last so the loop ends back on the news page.
        int[][] tabs = {{R.id.home_navigation_profile, HomeActivity.HomePages.BIO, R.string.title_bio},
                {R.id.home_navigation_chat, HomeActivity.HomePages.CHAT, R.string.title_chat},
                {R.id.home_navigation_settings, HomeActivity.HomePages.SETTINGS, R.string.title_more},
                {R.id.home_navigation_feed, HomeActivity.HomePages.NEWS, R.string.title_newsfeed}};
        for (int[] tab : tabs) {
            click(home, tab[0]);
            assertEquals(tab[1], pager.getCurrentItem());
            assertEquals(home.getString(tab[2]), title.getText().toString());
        }
        // Starting from settings shows that the add button opens a chooser without moving the
        // pager or changing the selected tab.
        click(home, R.id.home_navigation_settings);
        click(home, R.id.home_navigation_add);
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of(home.getString(R.string.add_post), home.getString(R.string.add_bio_entry)),
                List.of(chooser.getItems().get(0).toString(), chooser.getItems().get(1).toString()));
        assertEquals(HomeActivity.HomePages.SETTINGS, pager.getCurrentItem());
        // Index 1 is the bio entry item and index 0 the add post item, in the order asserted
        // above.
        chooseListItem(1);
        waitForStart(BioEntryActivity.class);
        assertEquals(R.id.home_navigation_settings, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        click(home, R.id.home_navigation_add);
        chooseListItem(0);
        assertEquals(EditActivity.ACTION_ADD_POST, waitForStart(EditActivity.class).getAction());

        // Each toolbar button starts its own screen, and HolderActivity is told apart by the
        // action it receives.
        click(home, R.id.profile_image);
        assertEquals(HolderActivity.ACTION_VIEW_BIO, waitForStart(HolderActivity.class).getAction());
        click(home, R.id.search_button);
        waitForStart(SearchActivity.class);
        click(home, R.id.more_button);
        assertEquals(HolderActivity.ACTION_VIEW_MORE, waitForStart(HolderActivity.class).getAction());
        click(home, R.id.notification_button);
        assertEquals(HolderActivity.ACTION_VIEW_ANNOUNCEMENTS, waitForStart(HolderActivity.class).getAction());
    }

    @Test
    public void feedShowsOwnConnectionsAndFollowedPagesPostsWithDaileesAndSuggestions() {
        // Ann is connected to Bob and follows Chess Club; Carl is not connected, so his post and
        // story must stay out, and Drama Club is not followed.
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob");
        long carl = user("Carl");
        connect(bob, ann);
        long club = id(server.store.pages.insert(row("name", "Chess Club")));
        server.store.pages.insert(row("name", "Drama Club"));
        server.store.table("page_followers").insert(row("page_id", club, "user_id", ann));
        post(ann, "mine", "2024-05-01 10:00:00");
        post(bob, "bob's", "2024-05-02 10:00:00");
        post(carl, "stranger's", "2024-05-03 10:00:00");
        server.store.table("posts").insert(row("user_id", ann, "page_id", club, "text", "club news", "created_at", "2024-05-04 10:00:00"));
        server.store.table("stories").insert(row("user_id", bob, "description", "today", "created_at", "2024-05-02 09:00:00"));
        server.store.table("stories").insert(row("user_id", carl, "description", "hidden", "created_at", "2024-05-02 09:00:00"));

        HomeActivity home = home();
        NewsFeedRecyclerAdapter adapter = feed(home);
        // Five rows: three posts plus one user suggestion row and one page suggestion row, with
        // Carl's post excluded.
        waitUntil(() -> rows(adapter).size() == 5);
        List<String> rows = rows(adapter);
        // Three posts put the user suggestions at 1 and the page ones at 3, in order of arrival.
        assertEquals("users", rows.get(1));
        // Only a lower bound is checked for the page row, so it may land at index 3 or later.
        assertTrue(rows.indexOf("pages") >= 3);
        rows.removeAll(List.of("users", "pages"));
        assertEquals(List.of("club news", "bob's", "mine"), rows);
        // List position 0 holds the dailees header, so list positions run one ahead of data
        // indexes; position 1 is the club post, titled with its page's name.
        assertEquals("Chess Club", text(item(list(home), 1), R.id.title_view));

        ViewPager dailees = (ViewPager) item(list(home), 0).findViewById(R.id.view_pager);
        // Carl's story is excluded, leaving two pages in the dailees pager; the idle below lets
        // the pager lay out its children before child 1, Bob's, is read.
        assertEquals(2, dailees.getAdapter().getCount());
        idle(100);
        assertEquals("Bob Tester", text(dailees.getChildAt(1), R.id.title_view));
    }

    @Test
    public void pagingLoadsOlderPostsAndPullToRefreshReloads() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        // Day numbers rise with i, so post 12 is the newest and post 1 the oldest.
        for (int i = 1; i <= 12; i++) post(ann, "post " + i, String.format("2024-05-%02d 10:00:00", i));
        HomeActivity home = home();
        NewsFeedRecyclerAdapter adapter = feed(home);
        // The first load brings ten of the twelve posts.
        assertEquals(10, adapter.mDataSet.size());
        assertEquals("post 12", rows(adapter).get(0));

        // Scrolling to the last item makes the feed load the next page, which holds the remaining
        // two, so post 1 ends at index 11.
        list(home).scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.mDataSet.size() == 12);
        assertEquals("post 1", rows(adapter).get(11));
        list(home).scrollToPosition(adapter.getItemCount() - 1);
        // A second scroll finds nothing older, and the adapter turns off its private
        // mLoadingEnabled flag, read through reflection; the size stays 12.
        waitUntil(() -> !ReflectionHelpers.<Boolean>getField(adapter, "mLoadingEnabled"));
        assertEquals(12, adapter.mDataSet.size());

        post(ann, "fresh", "2024-06-01 10:00:00");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        // setRefreshing(true) alone does not notify the refresh listener, so the listener is taken
        // from the layout and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The refresh installs a new adapter holding ten posts again, now led by the fresh one,
        // and clears the refreshing indicator.
        waitUntil(() -> list(home).getAdapter() != adapter && feed(home).mDataSet.size() == 10);
        assertEquals("fresh", rows(feed(home)).get(0));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void shortFeedShowsPageSuggestionsAfterItsPosts() {
        post(signIn("Ann", "ann@example.org", "secret1"), "mine", "2024-05-01 10:00:00");
        server.store.pages.insert(row("name", "Chess Club"));
        NewsFeedRecyclerAdapter adapter = feed(home());
        // With a single post the page suggestion row follows it and no user suggestion row
        // appears, giving exactly two rows.
        waitUntil(() -> adapter.mDataSet.size() == 2);
        assertEquals(List.of("mine", "pages"), rows(adapter));
    }

    @Test
    public void emptyFeedShowsOnlySuggestionsUntilRemoved() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long carl = user("Carl");
        HomeActivity home = home();
        NewsFeedRecyclerAdapter adapter = feed(home);
        // With no posts the data set still gets the user suggestion row, and the progress view is
        // hidden anyway.
        waitUntil(() -> !adapter.mDataSet.isEmpty());
        assertEquals(List.of("users"), rows(adapter));
        assertEquals(View.GONE, home.findViewById(R.id.progress_view).getVisibility());

        // Position 1 is the suggestion row because position 0 is the header; the first card of its
        // pager shows Carl.
        View card = ((ViewPager) item(list(home), 1).findViewById(R.id.user_view_pager)).getChildAt(0);
        assertEquals("Carl Tester", text(card, R.id.title_view));
        clickIn(card, R.id.remove_button);
        // Removing the only suggested user both empties the data set and stores a
        // suggestion_removals row whose userb_id is Carl.
        waitUntil(() -> adapter.mDataSet.isEmpty() && !server.store.table("suggestion_removals").rows.isEmpty());
        assertEquals(carl, ((Number) server.store.table("suggestion_removals").rows.get(0).get("userb_id")).longValue());
    }

    @Test
    public void reactToAPostAndListWhoReacted() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob");
        connect(ann, bob);
        long postId = post(bob, "bob's", "2024-05-02 10:00:00");
        // Bob's existing reaction makes the card's count start at one.
        server.store.table("reactions").insert(row("post_id", postId, "user_id", bob, "reaction_id", ReactButton.HATS_OFF));
        HomeActivity home = home();
        feed(home);
        View card = item(list(home), 1);
        assertEquals(home.getResources().getQuantityString(R.plurals.reaction, 1, 1), text(card, R.id.reactions_count));

        // The react button opens a popup window, and tapping "great" in its content adds Ann's
        // reaction.
        clickIn(card, R.id.react_button);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.great).performClick();
        waitUntil(() -> server.store.table("reactions").rows.size() == 2);
        // Ann's stored reaction is GREAT, the count shows the plural for two, and the button shows
        // the same emoji.
        assertEquals(ReactButton.GREAT, ((Number) server.store.table("reactions").where("user_id", ann).get(0).get("reaction_id")).intValue());
        assertEquals(home.getResources().getQuantityString(R.plurals.reaction, 2, 2), text(card, R.id.reactions_count));
        assertEquals(ReactButton.GREAT, ((ReactButton) card.findViewById(R.id.react_button)).getCurrentEmojiType());

        // The count opens ReactorsActivity, which lists Bob before Ann.
        clickIn(card, R.id.react_count);
        ReactorsActivity reactors = follow(ReactorsActivity.class);
        waitUntil(() -> list(reactors).getAdapter() != null && list(reactors).getChildCount() == 2);
        assertEquals("Bob Tester", text(list(reactors).getChildAt(0), R.id.text));
        assertEquals("Ann Tester", text(list(reactors).getChildAt(1), R.id.text));

        // A plain tap while Ann has reacted removes her row, and the count drops back to one.
        clickIn(card, R.id.react_button);
        waitUntil(() -> server.store.table("reactions").rows.size() == 1);
        assertEquals(home.getResources().getQuantityString(R.plurals.reaction, 1, 1), text(card, R.id.reactions_count));
    }

    @Test
    public void openANewsItemWithItsMediaAndComments() {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        long bob = user("Bob");
        connect(ann, bob);
        Map<String, Object> media = row("id", 1, "filename", "http://127.0.0.1:1/a.jpg", "thumb", "http://127.0.0.1:1/a.jpg", "filetype_id", 1);
        // The same media map is listed twice, so the post carries two media items.
        long postId = id(server.store.table("posts").insert(row("user_id", bob, "text", "look", "created_at", "2024-05-02 10:00:00",
                "medias", List.of(media, media))));
        server.store.table("comments").insert(row("post_id", postId, "user_id", bob, "text", "first!", "created_at", "2024-05-02 11:00:00"));
        HomeActivity home = home();
        feed(home);
        View card = item(list(home), 1);
        assertEquals(home.getResources().getQuantityString(R.plurals.comment, 1, 1), text(card, R.id.comments_count));
        clickIn(card, R.id.comment_button);
        NewsItemActivity item = follow(NewsItemActivity.class);
        View header = item(list(item), 0);
        // The header's body_media holds a ViewPager with both media items, and the indicator
        // starts at "1/2".
        assertEquals(2, ((ViewPager) ((ViewGroup) header.findViewById(R.id.body_media)).getChildAt(0)).getAdapter().getCount());
        assertEquals("1/2", text(header, R.id.body_pager_indicator));
        assertEquals("first!", text(item(list(item), 1), R.id.text1));

        // Sending with empty input and then with whitespace only must add no comment; the idle
        // gives any request time to reach the store before the count is checked.
        click(item, R.id.send_button);
        ((EditText) item.findViewById(R.id.text_input)).setText("   ");
        click(item, R.id.send_button);
        idle(500);
        assertEquals(1, server.store.table("comments").rows.size());

        ((EditText) item.findViewById(R.id.text_input)).setText("Nice one");
        click(item, R.id.send_button);
        // After a valid send the list grows to four items with the new comment at position 2, and
        // the card back on the home feed shows two comments.
        waitUntil(() -> list(item).getAdapter().getItemCount() >= 4);
        idle(100);
        assertEquals(2, server.store.table("comments").rows.size());
        assertEquals(4, list(item).getAdapter().getItemCount());
        assertEquals("Nice one", text(item(list(item), 2), R.id.text1));
        assertEquals(home.getResources().getQuantityString(R.plurals.comment, 2, 2), text(item(list(home), 1), R.id.comments_count));
    }

    @Test
    public void addAPostWithTextThenDeleteIt() throws Exception {
        long ann = signIn("Ann", "ann@example.org", "secret1");
        HomeActivity home = home();
        feed(home);
        click(home, R.id.home_navigation_add);
        // The chooser is kept so the wait below can tell a new dialog apart from it.
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        chooseListItem(0);
        EditActivity edit = follow(EditActivity.class);

        // Submitting with no text shows a new dialog and stores no post; the dialog is dismissed
        // before the next try.
        shadowOf(edit).clickMenuItem(R.id.submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.store.table("posts").rows.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) edit.findViewById(R.id.description_edit_text)).setText("Hello all");
        shadowOf(edit).clickMenuItem(R.id.submit);
        // With text, submit stores the post under Ann's id and finishes the editor.
        waitUntil(edit::isFinishing);
        Map<String, Object> post = server.store.table("posts").rows.get(0);
        assertEquals("Hello all", post.get("text"));
        assertEquals(ann, ((Number) post.get("user_id")).longValue());

        // feed is called again inside the wait because the home list's adapter may be replaced
        // before the new post shows.
        waitUntil(() -> list(home).getAdapter() != null && rows(feed(home)).contains("Hello all"));

        // The card's edit_button opens an AlertDialog; its positive button deletes the post from
        // the store and empties the feed.
        clickIn(item(list(home), 1), R.id.edit_button);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.store.table("posts").rows.isEmpty());
        assertTrue(feed(home).mDataSet.isEmpty());
    }
}
