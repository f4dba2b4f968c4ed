/*
 * Runs the add, edit and delete cycle for five bio sections on Ann's own bio. Each test seeds any
 * page its form must find, then opens the section's form with entryForm at a fixed index. It
 * expects a submit with a required field still blank to show the required error and store nothing.
 * It then completes the form, waits for the bio to show the entry as a bar-separated text, and
 * checks the stored row. Finally it edits one field and deletes the entry through deleteFromBio.
 * The date helper takes a month counted from zero, as the expected texts show.
 */
package bio.aimee.aimee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import bio.aimee.aimee.fragments.EditEducationFragment;
import bio.aimee.aimee.fragments.EditEmploymentFragment;
import bio.aimee.aimee.fragments.EditMembershipFragment;
import bio.aimee.aimee.fragments.EditVolunteeringFragment;
import bio.aimee.aimee.fragments.EditWritingFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Bio jobs, part 1: adding, editing and deleting education, membership, volunteering, writing and
 * employment entries.
 */
public class BioEntryJobsTest extends BioTestCase {

    @Test
    public void educationAddEditAndDelete() throws Exception {
        signInAnn();
        // Lake College is seeded with pagetype_id 2 so that the organization picker can find it.
        server.store.pages.insert(row("name", "Lake College", "pagetype_id", 2));
        HolderActivity bio = ownBio();
        shown(bio);
        View form = entryForm(0, EditEducationFragment.class);
        // Submitting the untouched form must mark type as required and store no education.
        click(form.findViewById(R.id.submit_button));
        assertEquals(bio.getString(R.string.validator_field_required), error(form, R.id.type_edit_text));
        assertTrue(rows("educations").isEmpty());

        pick(form.findViewById(R.id.type_edit_text), "University");
        pick(form.findViewById(R.id.organization_edit_text), "Lake College");
        type(form, R.id.degree_edit_text, "BSc");
        // The month counts from zero, so (2015, 8, 1) shows as "Sep 01, 2015", and with no end
        // date the span ends in "Present".
        date(form.findViewById(R.id.from_date_picker), 2015, 8, 1);
        click(form.findViewById(R.id.submit_button));
        waitForBio(bio, "|Lake College|BSc|Sep 01, 2015 - Present|");
        // The education is expected to be linked to the picked page, the first one inserted, as
        // page_id 1.
        assertEquals(1L, rows("educations").get(0).get("page_id"));

        // Opens the entry's edit form, passing the degree field together with its stored value,
        // BSc.
        View edit = editForm(bio, "Lake College", R.id.degree_edit_text, "BSc");
        assertNotNull(find(edit, "Edit education"));
        type(edit, R.id.degree_edit_text, "MSc");
        click(edit.findViewById(R.id.submit_button));
        waitForBio(bio, "|Lake College|MSc|Sep 01, 2015 - Present|");
        deleteFromBio(bio, "Lake College", "educations", "|Education|Schools and studies|Add education|");
    }

    @Test
    public void membershipWithBadgesAddEditAndDelete() throws Exception {
        signInAnn();
        server.store.pages.insert(row("name", "Chess Club", "pagetype_id", 3));
        // Two awards of the seeded page with different pageawardtype_id values; the badge picker
        // is later expected to list Champion (type 1) but not Sponsor.
        server.store.table("page_awards").insert(row("page_id", 1L, "name", "Champion", "pageawardtype_id", 1));
        server.store.table("page_awards").insert(row("page_id", 1L, "name", "Sponsor", "pageawardtype_id", 2));
        HolderActivity bio = ownBio();
        shown(bio);
        View form = entryForm(1, EditMembershipFragment.class);
        click(form.findViewById(R.id.submit_button));
        assertEquals(bio.getString(R.string.validator_field_required), error(form, R.id.organization_edit_text));
        assertTrue(rows("memberships").isEmpty());

        pick(form.findViewById(R.id.organization_edit_text), "Chess Club");
        // pick on the add-badge button opens the badge picker, and the positive button then adds
        // the one badge picked.
        pick(form.findViewById(R.id.add_badge_button), "Champion");
        assertNull(find(dialog().getWindow().getDecorView(), "Sponsor"));
        click(button(Dialog.BUTTON_POSITIVE));
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.badge_content)).getChildCount());
        type(form, R.id.position_edit_text, "Captain");
        click(form.findViewById(R.id.submit_button));
        waitForBio(bio, "|Chess Club|Captain|");
        // The stored badge holds its award as a nested map, whose name is checked.
        Map<?, ?> badge = (Map<?, ?>) ((List<?>) rows("memberships").get(0).get("badges")).get(0);
        assertEquals("Champion", ((Map<?, ?>) badge.get("award")).get("name"));

        View edit = editForm(bio, "Chess Club", R.id.position_edit_text, "Captain");
        // The edit form restores the badge after it opens, so it is awaited before editing, and
        // the save is expected to keep exactly one badge.
        waitUntil(() -> ((ViewGroup) edit.findViewById(R.id.badge_content)).getChildCount() == 1);
        type(edit, R.id.position_edit_text, "Coach");
        click(edit.findViewById(R.id.submit_button));
        waitForBio(bio, "|Chess Club|Coach|");
        assertEquals(1, ((List<?>) rows("memberships").get(0).get("badges")).size());
        deleteFromBio(bio, "Chess Club", "memberships", "|Club memberships|Clubs and groups you belong to|Add membership|");
    }

    @Test
    public void volunteeringAddEditAndDelete() throws Exception {
        signInAnn();
        HolderActivity bio = ownBio();
        waitUntil(() -> find(bio.getWindow().getDecorView(), "Ann Tester") != null); // its section not yet in view
        View form = entryForm(3, EditVolunteeringFragment.class);
        // The type is picked first, so that the position is the one field left blank.
        pick(form.findViewById(R.id.type_edit_text), "Mentoring");
        click(form.findViewById(R.id.submit_button));
        assertEquals(bio.getString(R.string.validator_field_required), error(form, R.id.position_edit_text));
        assertTrue(rows("communityservices").isEmpty());

        // The organization is entered as free text, since no page is seeded for it.
        typeIn(form.findViewById(R.id.organization_edit_text), "Reading Club");
        type(form, R.id.position_edit_text, "Tutor");
        type(form, R.id.hours_edit_text, "12");
        typeIn(form.findViewById(R.id.interest_edit_text), "Reading");
        click(form.findViewById(R.id.submit_button));
        waitForBio(bio, "|Reading Club|Tutor|");
        // The hours text "12" is expected to be stored as the number 12.
        assertEquals(12L, rows("communityservices").get(0).get("numberofhours"));
        assertEquals("Reading", ((Map<?, ?>) rows("communityservices").get(0).get("interest")).get("name"));

        View edit = editForm(bio, "Reading Club", R.id.hours_edit_text, "12");
        type(edit, R.id.position_edit_text, "Head tutor");
        click(edit.findViewById(R.id.submit_button));
        waitForBio(bio, "|Reading Club|Head tutor|");
        deleteFromBio(bio, "Reading Club", "communityservices", "|Volunteering and community service|Add volunteering|");
    }

    @Test
    public void writingAddEditAndDelete() throws Exception {
        signInAnn();
        HolderActivity bio = ownBio();
        shown(bio);
        View form = entryForm(4, EditWritingFragment.class);
        // The title is filled first, leaving type as the missing field.
        type(form, R.id.title_edit_text, "My essay");
        click(form.findViewById(R.id.submit_button));
        assertEquals(bio.getString(R.string.validator_field_required), error(form, R.id.type_edit_text));
        assertTrue(rows("publications").isEmpty());

        pick(form.findViewById(R.id.type_edit_text), "Article");
        typeIn(form.findViewById(R.id.location_edit_text), "School Paper");
        type(form, R.id.url_edit_text, "http://example.org/essay");
        // (2020, 2, 3) shows as "Mar 03, 2020" because the month counts from zero; a single date
        // shows without a span.
        date(form.findViewById(R.id.date_picker), 2020, 2, 3);
        click(form.findViewById(R.id.submit_button));
        waitForBio(bio, "|My essay|School Paper|Mar 03, 2020|");

        View edit = editForm(bio, "My essay", R.id.url_edit_text, "http://example.org/essay");
        type(edit, R.id.title_edit_text, "My long essay");
        click(edit.findViewById(R.id.submit_button));
        waitForBio(bio, "|My long essay|School Paper|Mar 03, 2020|");
        deleteFromBio(bio, "My long essay", "publications", "|Articles, essays and publications|Add writing & publications|");
    }

    @Test
    public void employmentAddEditAndDelete() throws Exception {
        signInAnn();
        server.store.pages.insert(row("name", "Cafe Blue", "pagetype_id", 4));
        HolderActivity bio = ownBio();
        shown(bio);
        View form = entryForm(5, EditEmploymentFragment.class);
        // Type and employer are set first, so only the title is left blank.
        pick(form.findViewById(R.id.type_edit_text), "Part-time");
        pick(form.findViewById(R.id.employer_edit_text), "Cafe Blue");
        click(form.findViewById(R.id.submit_button));
        assertEquals(bio.getString(R.string.validator_field_required), error(form, R.id.title_edit_text));
        assertTrue(rows("employments").isEmpty());

        pick(form.findViewById(R.id.title_edit_text), "Waiter");
        date(form.findViewById(R.id.from_date_picker), 2019, 5, 1);
        click(form.findViewById(R.id.submit_button));
        waitForBio(bio, "|Cafe Blue|Waiter|Jun 01, 2019 - Present|");

        View edit = editForm(bio, "Cafe Blue", R.id.title_edit_text, "Waiter");
        pick(edit.findViewById(R.id.title_edit_text), "Cashier");
        // Setting a to date replaces "Present": (2019, 8, 30) shows as "Sep 30, 2019".
        date(edit.findViewById(R.id.to_date_picker), 2019, 8, 30);
        click(edit.findViewById(R.id.submit_button));
        waitForBio(bio, "|Cafe Blue|Cashier|Jun 01, 2019 - Sep 30, 2019|");
        deleteFromBio(bio, "Cafe Blue", "employments", "|Jobs and internships|Add employment|");
    }
}
