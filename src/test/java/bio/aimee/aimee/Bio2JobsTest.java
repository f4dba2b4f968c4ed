/*
 * Drives Ann's own bio through Robolectric. Each test seeds rows in the server's store and opens
 * the bio, the home feed or the More screen. It walks the add and edit forms by tapping real
 * views, then checks both the stored rows and what the screens show afterwards. Forms are reached
 * through a section row's add or edit button and captured with follow. Pickers are driven through
 * the latest dialog that ShadowDialog reports, so a picker helper only acts on the dialog the
 * previous click opened. Most steps poll with waitUntil because loading and saving finish after
 * the click returns.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.data.models.Award;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The unchecked warning is suppressed for casts of stored row values, such as the medias list cast
 * to List<Map<String, Object>>.
 */
@SuppressWarnings("unchecked")
public class Bio2JobsTest extends BioTestCase {
    /** Positions of the own bio's sections (BioEntriesRecyclerAdapter.ViewType). */
    private static final int INTERESTS = 1, DAILEES = 2, CONFERENCES = 8, AWARDS = 9, ACTIVITIES = 10;
    /**
     * Runs before every test, so each one acts as the signed-in Ann.
     */
    @Before
    public void setUpUser() {
        signInAnn();
    }

    /**
     * Takes a conference through the required-field check, a full add with a picked date and a
     * gallery picture, an edit of the description and a delete, checking the courses table after
     * each save.
     */
    @Test
    public void conferenceIsAddedFromTheBioEditedAndDeleted() throws Exception {
        HolderActivity bio = ownBio();
        bioRow(bio, CONFERENCES).findViewById(R.id.add_button).performClick();
        EditActivity add = follow(EditActivity.class);
        // Called on the still-empty form, so the submit must be refused; once fields are filled
        // the same check would fail.
        assertRequired(add, R.id.type_edit_text, R.id.title_edit_text, R.id.organization_edit_text);
        pick(add, R.id.type_edit_text, "Conference");
        pick(add, R.id.title_edit_text, "Model United Nations");
        pick(add, R.id.location_edit_text, "Boston");
        // The organization is typed and confirmed rather than picked, so the value need not exist
        // in the picker's list.
        type(add, R.id.organization_edit_text, "City Hall");
        pick(add, R.id.interest_edit_text, "Programming");
        ((DatePickerView) add.findViewById(R.id.date_picker)).setDate(date(2019, 5, 4));
        galleryPhoto(add, R.id.edit_image_button, "conference.jpg");
        // Waits for the picked photo to show in the form before submitting, since the saved row is
        // expected to carry one media.
        waitForPicture(add, R.id.image);
        click(add, R.id.submit_button);
        waitUntil(add::isFinishing);
        Map<String, Object> row = server.store.table("courses").rows.get(0);
        // The expected values are what the picks should become: Conference as coursetype_id 2,
        // Programming as interest_id 10, and one media entry from the gallery photo.
        assertEquals(Arrays.asList("Model United Nations", 2L, "Boston", "City Hall", 10L, "2019-05-04 00:00:00", 1),
                Arrays.asList(row.get("name"), row.get("coursetype_id"), row.get("location"), row.get("pagename"),
                        row.get("interest_id"), row.get("date"), ((List<?>) row.get("medias")).size()));
        // The bio refreshes after the form finishes, so the new title is polled for, and the date
        // then shows as "May 04, 2019".
        waitUntil(() -> find(bioRow(bio, CONFERENCES), "Model United Nations") != null);
        assertNotNull(find(bioRow(bio, CONFERENCES), "May 04, 2019"));

        bioRow(bio, CONFERENCES).findViewById(R.id.edit_button).performClick();
        EditActivity edit = follow(EditActivity.class);
        // The edit form fills its fields after it opens, so the title is polled before any other
        // field is read.
        waitUntil(() -> text(edit, R.id.title_edit_text).equals("Model United Nations"));
        assertEquals("Boston", text(edit, R.id.location_edit_text));
        ((EditText) edit.findViewById(R.id.description_edit_text)).setText("Delegate of France");
        click(edit, R.id.submit_button);
        waitUntil(edit::isFinishing);
        // Reads the map fetched before the edit, so the edit is expected to change that stored row
        // in place rather than add another.
        assertEquals("Delegate of France", row.get("description"));

        bioRow(bio, CONFERENCES).findViewById(R.id.edit_button).performClick();
        // The row's edit button opens the same course again, and delete uses that form's delete
        // action, leaving the table empty and the title gone from the bio.
        delete(follow(EditActivity.class));
        assertTrue(server.store.table("courses").rows.isEmpty());
        waitUntil(() -> find(bioRow(bio, CONFERENCES), "Model United Nations") == null);
    }

    /**
     * Seeds a page with one page award and a course linked to that page, so the award form can
     * reach the award through the bio entry it belongs to.
     */
    @Test
    public void awardOfAPageIsPickedThroughTheBioEntryItIsLinkedTo() throws Exception {
        long page = id(server.store.pages.insert(row("name", "Youth Council")));
        server.store.table("page_awards").insert(row("page_id", page, "name", "Best Delegate", "pageawardtype_id", 2L));
        long course = id(server.store.table("courses").insert(row("user_id", mMe, "coursetype_id", 2L,
                "name", "Model United Nations", "page_id", page, "medias", new ArrayList<>())));
        HolderActivity bio = ownBio();
        bioRow(bio, AWARDS).findViewById(R.id.add_button).performClick();
        EditActivity add = follow(EditActivity.class);
        // Only type and title are expected to be required on the award form.
        assertRequired(add, R.id.type_edit_text, R.id.title_edit_text);
        pick(add, R.id.type_edit_text, "Award");
        // The entry is picked before the title, and the title picker then offers "Best Delegate",
        // the award seeded for the course's page.
        pick(add, R.id.entry_edit_text, "Model United Nations");
        pick(add, R.id.title_edit_text, "Best Delegate");
        pick(add, R.id.organization_edit_text, "Youth Council");
        ((DatePickerView) add.findViewById(R.id.date_picker)).setDate(date(2019, 5, 5));
        galleryPhoto(add, R.id.edit_image_button, "award.jpg");
        waitForPicture(add, R.id.image);
        click(add, R.id.submit_button);
        waitUntil(add::isFinishing);
        Map<String, Object> row = server.store.table("awards").rows.get(0);
        // The stored award is expected to point to the seeded course through entity_id and to its
        // page through page_id, with section_id 8, award_id and awardtype_id 1, and one media.
        assertEquals(Arrays.asList("Best Delegate", 1L, 1L, course, 8L, page, 1), Arrays.asList(row.get("name"), row.get("award_id"),
                row.get("awardtype_id"), row.get("entity_id"), row.get("section_id"), row.get("page_id"), ((List<?>) row.get("medias")).size()));
        waitUntil(() -> find(bioRow(bio, AWARDS), "Best Delegate") != null);
        assertNotNull(find(bioRow(bio, AWARDS), "Youth Council"));

        bioRow(bio, AWARDS).findViewById(R.id.edit_button).performClick();
        EditActivity edit = follow(EditActivity.class);
        // Reopening the award waits for the linked entry's name to load into its field before the
        // title is read.
        waitUntil(() -> text(edit, R.id.entry_edit_text).equals("Model United Nations"));
        assertEquals("Best Delegate", text(edit, R.id.title_edit_text));
        delete(edit);
        assertTrue(server.store.table("awards").rows.isEmpty());
    }

    /**
     * Adds a club activity with two gallery pictures, removes one picture in an edit and finally
     * deletes the activity.
     */
    @Test
    public void activityIsAddedFromTheBioWithPicturesEditedAndDeleted() throws Exception {
        // The seeded page lets the location picker find "Chess House".
        server.store.pages.insert(row("name", "Chess House"));
        HolderActivity bio = ownBio();
        bioRow(bio, ACTIVITIES).findViewById(R.id.add_button).performClick();
        EditActivity add = follow(EditActivity.class);
        assertRequired(add, R.id.name_edit_text, R.id.type_edit_text);
        ((EditText) add.findViewById(R.id.name_edit_text)).setText("Chess club");
        pick(add, R.id.type_edit_text, "Club");
        pick(add, R.id.location_edit_text, "Chess House");
        // "Chess" is typed, not picked, and the interests table is later checked for a row with
        // that name.
        type(add, R.id.interest_edit_text, "Chess");
        ((DatePickerView) add.findViewById(R.id.from_date_picker)).setDate(date(2018, 9, 1));
        // Each photo is added as its own media item and passed through editImage, and two children
        // in media_content then confirm that both were kept.
        for (String name : new String[] {"board.jpg", "match.jpg"}) {
            galleryPhoto(add, R.id.add_media_button, name);
            editImage(add);
        }
        assertEquals(2, ((ViewGroup) add.findViewById(R.id.media_content)).getChildCount());
        click(add, R.id.submit_button);
        waitUntil(add::isFinishing);
        Map<String, Object> row = server.store.table("activities").rows.get(0);
        List<Map<String, Object>> medias = (List<Map<String, Object>>) row.get("medias");
        // The row is expected to hold Club as activitytype_id 3, the from date at midnight, both
        // pictures, and filetype_id 1 on the first media.
        assertEquals(Arrays.asList("Chess club", 3L, "Chess House", "2018-09-01 00:00:00", 2, 1L), Arrays.asList(row.get("name"),
                row.get("activitytype_id"), row.get("location"), row.get("fromdate"), medias.size(), medias.get(0).get("filetype_id")));
        assertEquals("Chess", server.store.table("interests").get((Long) row.get("interest_id")).get("name"));
        // With only a from date set, the bio shows an open span: date(2018, 9, 1) appears as "Sep
        // 01, 2018 - Present".
        waitUntil(() -> find(bioRow(bio, ACTIVITIES), "Sep 01, 2018 - Present") != null);

        bioRow(bio, ACTIVITIES).findViewById(R.id.edit_button).performClick();
        EditActivity edit = follow(EditActivity.class);
        // The edit form rebuilds the media list after it opens, so both items are awaited before
        // the first one is deleted.
        waitUntil(() -> ((ViewGroup) edit.findViewById(R.id.media_content)).getChildCount() == 2);
        assertEquals("Club", text(edit, R.id.type_edit_text));
        ((ViewGroup) edit.findViewById(R.id.media_content)).getChildAt(0).findViewById(R.id.delete_button).performClick();
        click(edit, R.id.submit_button);
        waitUntil(edit::isFinishing);
        // After the save, the same stored row is expected to hold only one media.
        assertEquals(1, ((List<?>) row.get("medias")).size());

        bioRow(bio, ACTIVITIES).findViewById(R.id.edit_button).performClick();
        delete(follow(EditActivity.class));
        assertTrue(server.store.table("activities").rows.isEmpty());
    }

    /**
     * Seeds three visible interests for Ann, changes one, adds a typed one and finally hides the
     * last one from the bio.
     */
    @Test
    public void bioInterestIsChangedAddedAndHidden() {
        for (long interest : new long[] {1, 5, 8}) {
            server.store.table("user_interests").insert(row("user_id", mMe, "interest_id", interest, "isvisible", 1, "isactive", 1));
        }
        HolderActivity bio = ownBio();
        // Football is one of the seeded interests, and tapping it opens the form for that row.
        waitUntil(() -> find(bioRow(bio, INTERESTS), "Football") != null);
        clickText(bio, "Football");
        EditActivity change = follow(EditActivity.class);
        assertEquals("Sports", text(change, R.id.category_edit_text));
        pick(change, R.id.category_edit_text, "Arts");
        pick(change, R.id.interest_edit_text, "Painting"); // id 2, as the edited row's own id
        click(change, R.id.submit_button);
        waitUntil(change::isFinishing);
        // interestIds sorts, so going from the seeded 1, 5 and 8 to the expected 1, 2 and 8 shows
        // the edited row held 5 and now holds Painting's 2, with no new row added.
        assertEquals(Arrays.asList(1L, 2L, 8L), interestIds());
        waitUntil(() -> find(bioRow(bio, INTERESTS), "Painting") != null);

        // add_view opens an empty interest form; Chess is typed, so it is expected as a fourth
        // user interest.
        click(bio, R.id.add_view);
        EditActivity add = follow(EditActivity.class);
        type(add, R.id.interest_edit_text, "Chess");
        click(add, R.id.submit_button);
        waitUntil(add::isFinishing);
        assertEquals(4, interestIds().size());

        waitUntil(() -> find(bioRow(bio, INTERESTS), "Chess") != null);
        // Hiding the last interest, after three shown ones, keeps the third in the strip.
        clickText(bio, "Chess");
        delete(follow(EditActivity.class));
        // Waits until Chess has left the strip while Painting is still listed.
        waitUntil(() -> find(bioRow(bio, INTERESTS), "Chess") == null && find(bioRow(bio, INTERESTS), "Painting") != null);
        List<Map<String, Object>> rows = server.store.table("user_interests").where("user_id", mMe);
        // The newest of Ann's user interest rows is expected to stay in the table with isvisible
        // set to 0, not to be removed.
        assertEquals(0, rows.get(rows.size() - 1).get("isvisible"));
    }

    @Test
    public void daileeIsAddedFromTheBioAndPagedThroughInItsPreview() throws Exception {
        // One stored story exists first, so the pager row appears and the new dailee becomes the
        // second stories row.
        story("Packing", "2019-07-01 10:00:00", 0);
        HolderActivity bio = ownBio();
        waitUntil(() -> bioRow(bio, DAILEES).findViewById(R.id.dailee_view_pager) != null);
        bioRow(bio, DAILEES).findViewById(R.id.add_button).performClick();
        EditActivity add = follow(EditActivity.class);
        // Only the description is expected to be required on the dailee form.
        assertRequired(add, R.id.description_edit_text);
        ((EditText) add.findViewById(R.id.description_edit_text)).setText("First day at camp");
        click(add, R.id.submit_button);
        // Submitting text without a picture is expected to open a dialog asking for one, which is
        // dismissed before a photo is added.
        waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please add a picture to your dailee.") != null);
        ShadowDialog.getLatestDialog().dismiss();
        galleryPhoto(add, R.id.edit_image_button, "camp.jpg");
        waitForPicture(add, R.id.image);
        click(add, R.id.submit_button);
        waitUntil(add::isFinishing);
        // Index 1, because the seeded Packing story takes index 0.
        Map<String, Object> row = server.store.table("stories").rows.get(1);
        assertEquals(Arrays.asList("First day at camp", 0, 1), Arrays.asList(row.get("description"), row.get("isarchived"),
                ((List<?>) row.get("medias")).size()));

        ViewPager dailees = (ViewPager) bioRow(bio, DAILEES).findViewById(R.id.dailee_view_pager);
        // Both the adapter count and the pager's child views must reach 2 before getChildAt(0) can
        // be tapped.
        waitUntil(() -> dailees.getAdapter().getCount() == 2 && dailees.getChildCount() == 2);
        dailees.getChildAt(0).performClick();
        BioDaileePreviewActivity preview = follow(BioDaileePreviewActivity.class);
        // The preview opened from the first page shows the new dailee; one swipe right moves to
        // Packing, and a swipe past it finishes the preview.
        waitUntil(() -> find(preview.getWindow().getDecorView(), "First day at camp") != null);
        click(preview, R.id.swipe_right_button);
        waitUntil(() -> find(preview.getWindow().getDecorView(), "Packing") != null);
        click(preview, R.id.swipe_right_button);
        assertTrue(preview.isFinishing());
    }

    /**
     * Stores two stories for Ann and one for Bo, who is connected to her, and checks that the
     * feed's first item pages through them user by user in a single preview.
     */
    @Test
    public void feedDaileeRowOpensThePreviewOfEachUsersDailees() throws Exception {
        story("Packing", "2019-07-01 10:00:00", 0);
        story("First day at camp", "2019-07-02 10:00:00", 0);
        long bo = user("Bo");
        server.store.table("connections").insert(row("usera_id", mMe, "userb_id", bo, "status", 1));
        // story always stores the row under mMe, so the user_id of the returned row is overwritten
        // to make this Bo's story.
        story("Hiking", "2019-06-30 10:00:00", 0).put("user_id", bo);
        HomeActivity home = home();
        HomeFeedJobsTest.feed(home);
        ViewPager tiles = (ViewPager) item(HomeFeedJobsTest.list(home), 0).findViewById(R.id.view_pager);
        // Waits for three tile views before tapping the one at index 1, which the assertions
        // expect to open Ann's dailees.
        waitUntil(() -> tiles.getChildCount() == 3);
        click(tiles.getChildAt(1).findViewById(R.id.container));
        DaileePreviewActivity preview = follow(DaileePreviewActivity.class);
        View root = preview.getWindow().getDecorView();
        // Ann's newer dailee shows first, Packing after one swipe and Bo's after another, and one
        // more swipe past Bo's only story finishes the preview.
        waitUntil(() -> find(root, "Ann Tester") != null && find(root, "First day at camp") != null);
        click(preview, R.id.swipe_right_button);
        waitUntil(() -> find(root, "Packing") != null);
        click(preview, R.id.swipe_right_button);
        waitUntil(() -> find(root, "Bo Tester") != null);
        click(preview, R.id.swipe_right_button);
        assertTrue(preview.isFinishing());
    }

    /**
     * Seeds three dailees on separate days, one of them archived, opens the journal from the More
     * screen, and checks the newest-first order and that pinning moves an entry to the top.
     */
    @Test
    public void journalFromMoreListsDaileesByDateAndPins() throws Exception {
        story("First day", "2019-03-01 10:00:00", 0);
        // The last argument 1 archives this story, yet the journal is still expected to list it.
        story("Science fair", "2019-04-02 10:00:00", 1);
        story("Graduation", "2019-06-03 10:00:00", 0);
        HolderActivity more = launch(HolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), HolderActivity.class)
                .setAction(HolderActivity.ACTION_VIEW_MORE));
        clickText(more, more.getString(R.string.my_journal));
        JournalActivity journal = follow(JournalActivity.class);
        RecyclerView list = (RecyclerView) journal.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Titles are the creation dates in long form, newest first.
        assertEquals(Arrays.asList("June 3, 2019", "April 2, 2019", "March 1, 2019"), texts(list, R.id.title_view));
        assertEquals(Arrays.asList("Graduation", "Science fair", "First day"), texts(list, R.id.description_view));

        // Kept to detect the refresh after the pin, which is expected to install a new adapter
        // rather than update this one.
        RecyclerView.Adapter before = list.getAdapter();
        item(list, 2).findViewById(R.id.edit_button).performClick();
        // The pin item goes straight to onMenuItemClick after the third item's edit button is
        // tapped, so no popup has to be shown.
        journal.onMenuItemClick(menuItem(journal, R.id.journal_pin));
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(1, server.store.table("stories").get(1).get("ispinned"));
        // After the pin, First day leads while the other two keep their newest-first order.
        assertEquals(Arrays.asList("First day", "Graduation", "Science fair"), texts(list, R.id.description_view));
    }

    // ---------------------------------------------------------------------------------------------

    private List<Long> interestIds() {
        // Collects the interest ids of Ann's user interest rows; sort(null) uses natural order, so
        // the assertions do not depend on row order.
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> row : server.store.table("user_interests").where("user_id", mMe)) ids.add((Long) row.get("interest_id"));
        ids.sort(null);
        return ids;
    }

    /** A stored dailee with a picture. */
    private Map<String, Object> story(String description, String createdAt, int archived) throws Exception {
        String picture = "file://" + photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), description + ".jpg"));
        List<Map<String, Object>> medias = new ArrayList<>();
        medias.add(row("id", 90L, "filename", picture, "thumb", picture, "filetype_id", 1L));
        // The row is stored under mMe with ispinned 0 and isactive 1, and the map from insert is
        // returned so callers can read or change it.
        return server.store.table("stories").insert(row("user_id", mMe, "description", description, "isarchived", archived,
                "ispinned", 0, "isactive", 1, "created_at", createdAt, "medias", medias));
    }

    /** Submitting the empty form marks the required fields and sends nothing. */
    private static void assertRequired(Activity form, int... fields) {
        click(form, R.id.submit_button);
        for (int field : fields) {
            // String.valueOf turns a missing error into "null", so a field without an error fails
            // the comparison instead of throwing.
            assertEquals(form.getString(R.string.validator_field_required),
                    String.valueOf(AppInputLayout.get(form.findViewById(field)).getError()));
        }
        // An unfinished form shows the refused submit did not save and close it.
        assertFalse(form.isFinishing());
    }

    /** Deletes the entry the form loaded. */
    private static void delete(Activity form) {
        String delete = form.getString(R.string.delete);
        // clickText asserts that the text is present, so the delete label is waited for first.
        waitUntil(() -> find(form.getWindow().getDecorView(), delete) != null);
        clickText(form, delete);
        waitUntil(form::isFinishing);
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // The PopupMenu is built only to inflate journal_menu and hand back a real MenuItem; it is
        // never shown.
        PopupMenu menu = new PopupMenu(activity, activity.getWindow().getDecorView());
        menu.inflate(R.menu.journal_menu);
        return menu.getMenu().findItem(id);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Reads the text of the given view at every adapter position, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(((TextView) item(list, i).findViewById(id)).getText().toString());
        return out;
    }

    /** The own bio's row at the position, scrolled into view. */
    private static View bioRow(HolderActivity bio, int position) {
        RecyclerView list = (RecyclerView) bio.findViewById(R.id.recycler_view);
        // The adapter is set only after the bio loads, so item is called once it exists.
        waitUntil(() -> list.getAdapter() != null);
        return item(list, position);
    }

    /** Taps the view that shows the text (or its nearest clickable parent). */
    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // The idle gives the click's work time to run before the caller continues.
        idle(300);
    }

    private static java.util.Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight.
        calendar.clear();
        // Calendar months count from zero, so month 5 is stored as 4, which is May.
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /** Opens the picker of a field, searches for the text and taps the row that shows it. */
    private static void pick(Activity activity, int field, String text) {
        openPicker(activity, field);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_view)).setText(text);
        // Search results appear after the text changes, so the row is polled; row stays null until
        // the picker is showing and has a matching child.
        waitUntil(() -> row(text) != null);
        row(text).performClick();
        idle(300);
    }

    /** Opens the picker of a field, types into its search box and presses Done. */
    private static void type(Activity activity, int field, String text) {
        openPicker(activity, field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_view)).setText(text);
        // The positive button accepts the typed text itself, which lets tests enter values the
        // list does not contain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    private static void openPicker(Activity activity, int field) {
        activity.findViewById(field).performClick();
        // The short idle lets the picker dialog show before callers look up its search box.
        idle(100);
    }

    /** The row of the showing picker whose text is the given one. */
    private static View row(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null while no picker is open or once it is dismissed, so callers can poll.
        if (dialog == null || !dialog.isShowing()) return null;
        ViewGroup list = dialog.findViewById(R.id.recycler_view);
        // Only child views currently laid out in the list are searched, so a matching row outside
        // the shown part is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }
}
