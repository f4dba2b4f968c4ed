/*
 * Robolectric tests that drive the app's bio screens against a server store seeded per test: the
 * own bio reached from Home, another user's bio reached from search, the profile editor with its
 * email and phone verification, and an entry's view and media preview. Each test calls signInAnn
 * first, which sets mMe, then inserts rows keyed by mMe into server.store tables before launching
 * a screen, because the screens load from the store when they open. Results are read through
 * shown(), which joins the visible texts of the bio list with '|', and through the store rows the
 * screens write back.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bio.aimee.aimee.composites.PinView;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.fragments.BioFragment;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * Bio jobs, part 1: the own bio, another user's bio, the profile and its pictures, and viewing an
 * entry. The entry types are in BioEntryJobsTest.
 */
public class BioJobsTest extends BioTestCase {

    @Test
    public void ownBioFromHomeShowsHeaderEntriesAndSectionsInAdapterOrder() throws Exception {
        // mMe, set here, is the key of the user row and of every entry row inserted below, so this
        // must come first.
        signInAnn();
        Map<String, Object> ann = server.store.users.get(mMe);
        ann.put("summary", "I like maths.");
        // The header assertion below expects city id 2 to render as "Boston, United States".
        ann.put("city_id", 2L);
        // Rows go in before launch so the bio's first load already contains them.
        server.store.table("educations").insert(row("user_id", mMe, "pagename", "Lake College", "degreename", "BSc",
                "fromdate", "2015-09-01 00:00:00", "visibility", 1L));
        server.store.table("memberships").insert(row("user_id", mMe, "pagename", "Chess Club", "position", "Captain",
                "isvalidated", 1, "visibility", 1L));
        launch(SplashActivity.class);
        HomeActivity home = follow(HomeActivity.class);
        click(home.findViewById(R.id.home_navigation_profile));
        View bio = fragment(home, BioFragment.class);
        String shown = shown(bio);
        RecyclerView list = (RecyclerView) bio.findViewById(R.id.recycler_view);
        // Positions 0 to 10 must carry view types 0 to 10, so each row's type equals its position
        // in the adapter.
        for (int i = 0; i < 11; i++) assertEquals(i, list.getAdapter().getItemViewType(i));
        assertTrue(shown, shown.startsWith("Ann Tester|Boston, United States|"));
        assertTrue(shown, shown.contains("|I like maths.|"));
        // A section header is followed by its add text and then its entries; the empty text
        // between "Captain" and "Volunteering" is a visible TextView with nothing in it, and a
        // fromdate without a todate ends in "Present".
        assertTrue(shown, shown.contains("|Education|Add education|Lake College|BSc|Sep 01, 2015 - Present|Club memberships|"
                + "Add membership|Chess Club|Captain||Volunteering"));
        // The test expects the cached current user to report these filled counts once the bio has
        // loaded.
        assertTrue(User.getCurrentUser().getMembershipFilled() == 2 && User.getCurrentUser().getEmploymentFilled() == 1);
    }

    @Test
    public void anotherUsersBioFromSearchShowsWhatTheirVisibilityAllowsAndTheConnectState() throws Exception {
        signInAnn();
        server.store.addUser("Bob", "Stone", "bob@example.org", "secret2");
        // Status 0 from the signed-in user to user 2 is a pending outgoing request, expected as
        // "Request sent" with the connect button disabled.
        server.store.table("connections").insert(row("usera_id", mMe, "userb_id", 2L, "status", 0));
        SearchActivity search = launch(SearchActivity.class);
        ((TextView) search.findViewById(R.id.search_view)).setText("Bob");
        // Search results arrive asynchronously, so the row is waited for before tap climbs from
        // the text to the clickable row.
        waitUntil(() -> find(search.getWindow().getDecorView(), "Bob Stone") != null);
        tap(find(search.getWindow().getDecorView(), "Bob Stone"));
        BioActivity bio = follow(BioActivity.class);
        String shown = shown(bio);
        assertTrue(shown, shown.startsWith("Bob Stone|") && shown.contains("|Request sent|"));
        // inBio returns a text inside the list; getRootView reaches the window, where
        // connect_button lives.
        assertFalse(inBio(bio, "Bob Stone").getRootView().findViewById(R.id.connect_button).isEnabled());
    }

    /** Confirms the change popup, enters the code sent to the address and hands VerifyActivity's result back. */
    private static void verify(EditActivity edit, Dialog popup, String address) {
        // The positive button confirms the address change and starts VerifyActivity for a result.
        click(((android.support.v7.app.AlertDialog) popup).getButton(Dialog.BUTTON_POSITIVE));
        VerifyActivity verify = follow(VerifyActivity.class);
        // The last digit submits the code.
        ((PinView) verify.findViewById(R.id.pin_view)).setPin(server.store.codeFor(address));
        waitUntil(verify::isFinishing);
        // Robolectric does not pass results between activities by itself, so VerifyActivity's
        // result is handed to the editor by hand, matched to the intent the editor started.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        // An '@' selects the email field, otherwise the mobile field: "+15550100" is checked in
        // mobile_edit_text.
        int field = address.contains("@") ? R.id.email_edit_text : R.id.mobile_edit_text;
        assertEquals(address, ((TextView) edit.findViewById(field)).getText().toString());
    }

    @Test
    public void editProfileSavesAndTheBioShowsIt() throws Exception {
        signInAnn();
        HolderActivity bio = ownBio();
        click(inBio(bio, "Ann Tester").getRootView().findViewById(R.id.bio_edit));
        EditActivity edit = follow(EditActivity.class);
        View form = edit.getWindow().getDecorView();
        // An empty first name must fail before any save: the field shows the required error and
        // the store keeps "Ann".
        type(form, R.id.firstname_edit_text, "");
        click(form.findViewById(R.id.submit));
        assertEquals(edit.getString(R.string.validator_field_required), error(form, R.id.firstname_edit_text));
        assertEquals("Ann", server.store.users.get(mMe).get("firstname"));

        type(form, R.id.firstname_edit_text, "Anna");
        type(form, R.id.about_edit_text, "Maths and chess.");
        // The month is zero-based, as DatePickerDialog.updateDate takes it, so 4 is May and the
        // store later holds "2004-05-12 00:00:00".
        date(form.findViewById(R.id.dob_date_picker), 2004, 4, 12);
        pick(form.findViewById(R.id.gender_edit_text), "Female");
        pick(form.findViewById(R.id.country_edit_text), "Canada");
        pick(form.findViewById(R.id.city_edit_text), "Toronto");

        click(form.findViewById(R.id.email_edit_text));
        Dialog popup = dialog();
        ((TextView) popup.findViewById(R.id.email_edit_text)).setText("anna@example.org");
        verify(edit, popup, "anna@example.org");
        click(form.findViewById(R.id.mobile_edit_text));
        popup = dialog();
        // The saved number is the picked country code followed by the typed digits: "+1" and
        // "5550100" give "+15550100", the address verify looks up.
        pick(popup.findViewById(R.id.country_code_edit_text), "+1 Canada");
        ((TextView) popup.findViewById(R.id.mobile_edit_text)).setText("5550100");
        verify(edit, popup, "+15550100");

        click(form.findViewById(R.id.submit));
        // Submitting saves asynchronously; the editor finishing marks the save as done before the
        // store is read.
        waitUntil(edit::isFinishing);
        Map<String, Object> ann = server.store.users.get(mMe);
        assertEquals("anna@example.org", ann.get("email"));
        assertEquals("+15550100", ann.get("phonenumber"));
        assertEquals("2004-05-12 00:00:00", ann.get("dateofbirth"));
        assertEquals(2L, ann.get("gender_id"));
        assertEquals(7L, ann.get("city_id"));
        // The open bio reloads after the edit, so waitForBio polls until the new header shows.
        waitForBio(bio, "Anna Tester|Toronto, Canada|");
        assertTrue(shown(bio).contains("|Maths and chess.|"));
        // Age comes from the date of birth and today's date, so only the "N years old" form is
        // checked.
        assertTrue(shown(bio).matches(".*\\|\\d+ years old\\|.*"));
    }

    @Test
    public void viewAnEntryAndPreviewItsMedia() throws Exception {
        signInAnn();
        // The same URL serves as filename and thumb, so both image taps must pass it as the
        // preview extra.
        String picture = BuildConfig.API_URL + "uploads/cafe.png";
        // jobtitle is a nested row whose name, "Waiter", is what the entry view shows.
        server.store.table("employments").insert(row("user_id", mMe, "pagename", "Cafe Blue", "jobtitle", row("name", "Waiter"),
                "description", "Coffee and cakes.", "fromdate", "2019-06-01 00:00:00", "visibility", 1L,
                "medias", Arrays.asList(row("id", 1L, "filename", picture, "thumb", picture, "filetype_id", 1L))));
        HolderActivity bio = ownBio();
        View title = inBio(bio, "Cafe Blue");
        // Two parents up from the title text is the row that holds the thumbnail.
        click(((View) title.getParent().getParent()).findViewById(R.id.image_view));
        // The thumbnail tap is only checked for the intent it starts; nothing is launched from it.
        assertEquals(picture, waitForStart(PreviewActivity.class).getStringExtra("aimee.intent.EXTRA_TEXT1"));
        tap(title);
        ViewActivity view = follow(ViewActivity.class);
        assertEquals("Cafe Blue", ((TextView) view.findViewById(R.id.text1)).getText().toString());
        assertEquals("Waiter", ((TextView) view.findViewById(R.id.text2)).getText().toString());
        assertEquals("Coffee and cakes.", ((TextView) view.findViewById(R.id.description_view)).getText().toString());
        click(view.findViewById(R.id.image_view));
        PreviewActivity preview = follow(PreviewActivity.class);
        assertFalse(preview.isFinishing());
        assertEquals(picture, preview.getIntent().getStringExtra("aimee.intent.EXTRA_TEXT1"));
    }
}
