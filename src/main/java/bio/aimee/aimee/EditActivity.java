/*
 * Hosts one profile editor chosen by the intent's action: setUp maps each add or edit action
 * string to a fragment, adds it into R.id.content and sets a matching title. Add actions create an
 * empty editor, while edit actions pass on the record to change, either as a parcelable extra or
 * as an id read from a long extra. The title is written to the saved state and read back on
 * recreation, when no fragment is added. An unrecognised or missing action leaves the container
 * empty and the title unchanged.
 */
package bio.aimee.aimee;

import android.os.Bundle;

import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.data.models.UserInterest;
import bio.aimee.aimee.fragments.EditActivityFragment;
import bio.aimee.aimee.fragments.EditConferenceFragment;
import bio.aimee.aimee.fragments.EditDaileeFragment;
import bio.aimee.aimee.fragments.EditEducationFragment;
import bio.aimee.aimee.fragments.EditEmploymentFragment;
import bio.aimee.aimee.fragments.EditInterestFragment;
import bio.aimee.aimee.fragments.EditMembershipFragment;
import bio.aimee.aimee.fragments.EditPostFragment;
import bio.aimee.aimee.fragments.EditUserAwardFragment;
import bio.aimee.aimee.fragments.EditUserFragment;
import bio.aimee.aimee.fragments.EditVolunteeringFragment;
import bio.aimee.aimee.fragments.EditWritingFragment;

import java.util.ArrayList;

public class EditActivity extends BaseActivity {
    /**
     * Action strings mostly come in add and edit pairs; setUp matches them against the intent
     * action, so a caller must set one as the action, not as an extra.
     */
    public static final String ACTION_EDIT_USER = "bio.aimee.aimee.ACTION_EDIT_USER";

    public static final String ACTION_ADD_INTEREST = "bio.aimee.aimee.ACTION_ADD_INTEREST";
    public static final String ACTION_EDIT_INTEREST = "bio.aimee.aimee.ACTION_EDIT_INTEREST";

    public static final String ACTION_ADD_DAILEE = "bio.aimee.aimee.ACTION_ADD_DAILEE";
    public static final String ACTION_EDIT_DAILEE = "bio.aimee.aimee.ACTION_EDIT_DAILEE";

    public static final String ACTION_ADD_MEMBERSHIP =
        "bio.aimee.aimee.ACTION_ADD_MEMBERSHIP";
    public static final String ACTION_EDIT_MEMBERSHIP =
        "bio.aimee.aimee.ACTION_EDIT_MEMBERSHIP";

    public static final String ACTION_ADD_ACTIVITY =
        "bio.aimee.aimee.ACTION_ADD_ACTIVITY";
    public static final String ACTION_EDIT_ACTIVITY =
        "bio.aimee.aimee.ACTION_EDIT_ACTIVITY";

    public static final String ACTION_ADD_SERVICE =
        "bio.aimee.aimee.ACTION_ADD_SERVICE";
    public static final String ACTION_EDIT_SERVICE =
        "bio.aimee.aimee.ACTION_EDIT_SERVICE";

    public static final String ACTION_ADD_WRITING =
        "bio.aimee.aimee.ACTION_ADD_WRITING";
    public static final String ACTION_EDIT_WRITING =
        "bio.aimee.aimee.ACTION_EDIT_WRITING";

    public static final String ACTION_ADD_EMPLOYMENT =
        "bio.aimee.aimee.ACTION_ADD_EMPLOYMENT";
    public static final String ACTION_EDIT_EMPLOYMENT =
        "bio.aimee.aimee.ACTION_EDIT_EMPLOYMENT";

    public static final String ACTION_ADD_CONFERENCE =
        "bio.aimee.aimee.ACTION_ADD_CONFERENCE";
    public static final String ACTION_EDIT_CONFERENCE =
        "bio.aimee.aimee.ACTION_EDIT_CONFERENCE";

    public static final String ACTION_ADD_AWARD =
        "bio.aimee.aimee.ACTION_ADD_AWARD";

    public static final String ACTION_EDIT_AWARD =
        "bio.aimee.aimee.ACTION_EDIT_AWARD";

    public static final String ACTION_ADD_EDUCATION =
            "bio.aimee.aimee.ACTION_ADD_EDUCATION";

    public static final String ACTION_EDIT_EDUCATION =
            "bio.aimee.aimee.ACTION_EDIT_EDUCATION";

    /**
     * Posts can only be added here; setUp has no edit case for them.
     */
    public static final String ACTION_ADD_POST =
            "bio.aimee.aimee.ACTION_ADD_POST";

    /**
     * Bundle key for the title, which setUp sets only on the pass that adds a fragment.
     */
    private static final String STATE_TITLE = "bio.aimee.aimee.STATE_TITLE";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_edit);
        setUpToolbar(true, true, true);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getTitle returns the text setUp chose, so the same title comes back in setUp after
        // recreation.
        outState.putCharSequence(STATE_TITLE, getTitle());
    }

    @Override protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        // The action alone picks the editor; each case reads only the extras it needs.
        String action = getIntent().getAction();
        if (action != null) {
            // After recreation the fragment manager restores the editor already in R.id.content,
            // so adding it again would stack a second copy. The title is then restored from the
            // saved state instead.
            if (savedInstanceState == null) {
                switch (action) {
                    case ACTION_EDIT_USER:
                        // The user editor takes no arguments, so no extras are read for this
                        // action.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, new EditUserFragment())
                            .commit();
                        setTitle(R.string.edit_profile);
                        break;
                    case ACTION_ADD_INTEREST: {
                        // Interest list from EXTRA_OBJECT2, passed with null in place of an
                        // existing interest; it is null if the caller left the extra out.
                        ArrayList interests =
                            getIntent().getParcelableArrayListExtra("aimee.intent.EXTRA_OBJECT2");
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditInterestFragment.newInstance(null, interests))
                            .commit();
                        setTitle(R.string.add_interest);
                        break;
                    }
                    case ACTION_EDIT_INTEREST: {
                        // The interest to edit comes from EXTRA_OBJECT1 and the list of interests
                        // from EXTRA_OBJECT2; either is null if the caller left it out.
                        UserInterest userInterest = getIntent().getParcelableExtra
                            ("aimee.intent.EXTRA_OBJECT1");
                        ArrayList interests = getIntent().getParcelableArrayListExtra
                            ("aimee.intent.EXTRA_OBJECT2");
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditInterestFragment.newInstance(userInterest,
                                interests))
                            .commit();
                        setTitle(R.string.edit_interest);
                        break;
                    }
                    case ACTION_ADD_DAILEE:
                        // Add actions call the no-argument newInstance, giving an editor with no
                        // record.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditDaileeFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_dailee);
                        break;
                    case ACTION_EDIT_DAILEE: {
                        // Dailee editing passes the whole parcelable from EXTRA_OBJECT1, unlike
                        // the edit cases below, which pass only an id.
                        UserDailee userDailee = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditDaileeFragment.newInstance(userDailee))
                            .commit();
                        setTitle(R.string.edit_dailee);
                        break;
                    }
                    case ACTION_ADD_MEMBERSHIP:
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditMembershipFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_membership);
                        break;
                    case ACTION_EDIT_MEMBERSHIP:
                        // The id comes from EXTRA_INT1 read as a long: a missing extra yields 0,
                        // and so does a value stored there as an int, because getLongExtra returns
                        // its default on a type mismatch.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content,
                                EditMembershipFragment.newInstance(getIntent().getLongExtra
                                    ("aimee.intent.EXTRA_INT1", 0)))
                            .commit();
                        setTitle(R.string.edit_membership);
                        break;
                    case ACTION_ADD_ACTIVITY:
                        // Activity records use their own editor fragment and add_activity title.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditActivityFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_activity);
                        break;
                    case ACTION_EDIT_ACTIVITY:
                        // Same id rule as the membership edit: EXTRA_INT1 as a long, 0 if absent.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditActivityFragment.newInstance(getIntent().getLongExtra
                                ("aimee.intent.EXTRA_INT1", 0)))
                            .commit();
                        setTitle(R.string.edit_activity);
                        break;
                    case ACTION_ADD_SERVICE:
                        // Both service actions open the volunteering editor under the service
                        // titles.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditVolunteeringFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_service);
                        break;
                    case ACTION_EDIT_SERVICE:
                        // For example, ACTION_EDIT_SERVICE with EXTRA_INT1 set to 42L adds
                        // EditVolunteeringFragment.newInstance(42) and sets the edit_service
                        // title.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditVolunteeringFragment.newInstance(getIntent().getLongExtra
                                ("aimee.intent.EXTRA_INT1", 0)))
                            .commit();
                        setTitle(R.string.edit_service);
                        break;
                    case ACTION_ADD_WRITING:
                        // Writing records start from an empty editor here.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditWritingFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_writing);
                        break;
                    case ACTION_EDIT_WRITING:
                        // Edit writing reads the id from EXTRA_INT1 as a long, like the other
                        // id-based edits.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditWritingFragment.newInstance(getIntent().getLongExtra
                                ("aimee.intent.EXTRA_INT1", 0)))
                            .commit();
                        setTitle(R.string.edit_writing);
                        break;
                    case ACTION_ADD_EMPLOYMENT:
                        // Employment records start from an empty editor here.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditEmploymentFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_employment);
                        break;
                    case ACTION_EDIT_EMPLOYMENT:
                        // Edit employment passes the EXTRA_INT1 long id; an absent extra gives id
                        // 0.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditEmploymentFragment.newInstance(getIntent().getLongExtra
                                ("aimee.intent.EXTRA_INT1", 0)))
                            .commit();
                        setTitle(R.string.edit_employment);
                        break;
                    case ACTION_ADD_CONFERENCE:
                        // Conference records start from an empty editor here.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditConferenceFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_conference);
                        break;
                    case ACTION_EDIT_CONFERENCE:
                        // Edit conference passes the EXTRA_INT1 long id; an absent extra gives id
                        // 0.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditConferenceFragment.newInstance(getIntent().getLongExtra
                                ("aimee.intent.EXTRA_INT1", 0)))
                            .commit();
                        setTitle(R.string.edit_conference);
                        break;
                    case ACTION_ADD_AWARD:
                        // Both award actions use the award/honor/certificate titles.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditUserAwardFragment.newInstance())
                            .commit();
                        setTitle(R.string.add_award_honor_certificate);
                        break;
                    case ACTION_EDIT_AWARD:
                        // Edit award passes the EXTRA_INT1 long id; an absent extra gives id 0.
                        getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditUserAwardFragment.newInstance(getIntent().getLongExtra
                                ("aimee.intent.EXTRA_INT1", 0)))
                            .commit();
                        setTitle(R.string.edit_award_honor_certificate);
                        break;
                    case ACTION_ADD_EDUCATION:
                        // Both education actions use the academic titles.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.content, EditEducationFragment.newInstance())
                                .commit();
                        setTitle(R.string.add_academic);
                        break;
                    case ACTION_EDIT_EDUCATION:
                        // Edit education passes the EXTRA_INT1 long id; an absent extra gives id
                        // 0.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.content, EditEducationFragment.newInstance(getIntent().getLongExtra
                                        ("aimee.intent.EXTRA_INT1", 0)))
                                .commit();
                        setTitle(R.string.edit_academic);
                        break;
                    case ACTION_ADD_POST:
                        // The post editor is created with no arguments, matching the other add
                        // actions.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.content, EditPostFragment.newInstance())
                                .commit();
                        setTitle(R.string.add_post);
                        break;
                }
            } else {
                // No fragment is added on this path, so only the title needs restoring from the
                // value stored in onSaveInstanceState.
                setTitle(savedInstanceState.getCharSequence(STATE_TITLE));
            }
        }
    }
}
