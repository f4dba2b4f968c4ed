/*
 * Hosts a single fragment in R.id.content, chosen by the intent action, and gives the toolbar a
 * matching title. Callers pick a screen with one of the ACTION_ constants and pass models as
 * parcelable extras under EXTRA_OBJECT1 and EXTRA_OBJECT2. EventActivity uses these same keys when
 * it opens the event editor. The fragment is added only on a fresh start; after recreation, the
 * one the fragment manager restores is kept. Where an extra may be null, the title switches
 * between an add string and an edit string.
 */
package bio.aimee.aimee;

import android.os.Bundle;

import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageGroup;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.fragments.AnnouncementFragment;
import bio.aimee.aimee.fragments.BioFragment;
import bio.aimee.aimee.fragments.EditEventFragment;
import bio.aimee.aimee.fragments.EditPageAwardFragment;
import bio.aimee.aimee.fragments.EditPageFragment;
import bio.aimee.aimee.fragments.EditPageGroupFragment;
import bio.aimee.aimee.fragments.EventsFragment;
import bio.aimee.aimee.fragments.InvitePageMemberFragment;
import bio.aimee.aimee.fragments.MoreFragment;
import bio.aimee.aimee.fragments.PageFollowersFragment;
import bio.aimee.aimee.fragments.PageMembersFragment;
import bio.aimee.aimee.fragments.PagesFragment;

/**
 * Hosts universal fragments.
 */
public class HolderActivity extends BaseActivity {

    /**
     * setUp compares the intent action with these strings, and each one adds one fragment. An
     * action not listed here leaves the content empty.
     */
    public static final String ACTION_VIEW_OWN_PAGES =
            "bio.aimee.aimee.ACTION_VIEW_OWN_PAGES";

    public static final String ACTION_VIEW_EVENTS =
            "bio.aimee.aimee.ACTION_VIEW_EVENTS";

    public static final String ACTION_VIEW_PAGE_MEMBERS =
            "bio.aimee.aimee.ACTION_VIEW_PAGE_MEMBERS";

    public static final String ACTION_EDIT_PAGE_INFO =
            "bio.aimee.aimee.ACTION_EDIT_PAGE_INFO";

    public static final String ACTION_EDIT_PAGE_GROUP =
            "bio.aimee.aimee.ACTION_EDIT_PAGE_GROUP";

    public static final String ACTION_EDIT_PAGE_AWARD =
            "bio.aimee.aimee.ACTION_EDIT_PAGE_AWARD";

    /**
     * Sent by EventActivity with the page and the event; a null event means a new event is being
     * added.
     */
    public static final String ACTION_EDIT_PAGE_EVENT =
            "bio.aimee.aimee.ACTION_EDIT_PAGE_EVENT";

    public static final String ACTION_VIEW_PAGE_FOLLOWERS =
            "bio.aimee.aimee.ACTION_VIEW_PAGE_FOLLOWERS";

    public static final String ACTION_INVITE_PAGE_MEMBER =
            "bio.aimee.aimee.ACTION_INVITE_PAGE_MEMBER";

    public static final String ACTION_VIEW_BIO =
            "bio.aimee.aimee.ACTION_VIEW_BIO";

    public static final String ACTION_VIEW_MORE =
            "bio.aimee.aimee.ACTION_VIEW_MORE";

    public static final String ACTION_VIEW_ANNOUNCEMENTS =
            "bio.aimee.aimee.ACTION_VIEW_ANNOUNCEMENTS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is passed through here, and setUp receives it, so it can tell a fresh
        // start from a recreation.
        setContentView(savedInstanceState, R.layout.activity_holder);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        String action = getIntent().getAction();
        // On a configuration change, adding again would put a second copy beside the fragment the
        // manager restores. A null action adds nothing.
        if (action != null && savedInstanceState == null) {
            switch (action) {
                case ACTION_VIEW_OWN_PAGES: {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, PagesFragment.newInstance())
                            .commit();
                    mToolbarTitle.setText(R.string.pages);
                    break;
                }
                case ACTION_VIEW_ANNOUNCEMENTS: {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, AnnouncementFragment.newInstance())
                            .commit();
                    mToolbarTitle.setText(R.string.title_announcements);
                    break;
                }
                case ACTION_VIEW_MORE: {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, MoreFragment.newInstance())
                            .commit();
                    mToolbarTitle.setText(R.string.title_more);
                    break;
                }
                case ACTION_VIEW_BIO: {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, BioFragment.newInstance())
                            .commit();
                    // For this action, the title is the current user's full name rather than a
                    // string resource.
                    mToolbarTitle.setText(User.getCurrentUser().getFullName());
                    break;
                }
                case ACTION_VIEW_EVENTS: {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EventsFragment.newInstance())
                            .commit();
                    mToolbarTitle.setText(R.string.events);
                    break;
                }
                case ACTION_VIEW_PAGE_MEMBERS: {
                    // getName is called on the page below, so this action, like the followers
                    // action, needs a non-null page in EXTRA_OBJECT1.
                    Page page = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, PageMembersFragment.newInstance(page))
                            .commit();
                    mToolbarTitle.setText(page.getName());
                    break;
                }
                case ACTION_VIEW_PAGE_FOLLOWERS: {
                    Page page = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, PageFollowersFragment.newInstance(page))
                            .commit();
                    mToolbarTitle.setText(page.getName());
                    break;
                }
                case ACTION_EDIT_PAGE_INFO: {
                    // The same fragment serves both creating and editing, and the title follows
                    // the page. For example, a missing extra gives add_page, and a page gives
                    // edit_page.
                    Page page = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditPageFragment.newInstance(page))
                            .commit();
                    mToolbarTitle.setText(page == null ? R.string.add_page :R.string.edit_page);
                    break;
                }
                case ACTION_EDIT_PAGE_AWARD: {
                    Page page = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                    // Both extras go to the fragment as they are, but only the award decides the
                    // title, so a page with a null award shows add_award.
                    Award award = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT2");
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditPageAwardFragment.newInstance(page, award))
                            .commit();
                    mToolbarTitle.setText(award == null ? R.string.add_award : R.string.edit_award);
                    break;
                }
                case ACTION_EDIT_PAGE_EVENT: {
                    Page page = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                    // EventActivity's more button supplies a non-null event here, which gives the
                    // edit_event title.
                    Event event = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT2");
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditEventFragment.newInstance(page, event))
                            .commit();
                    mToolbarTitle.setText(event == null ? R.string.add_event : R.string.edit_event);
                    break;
                }
                case ACTION_EDIT_PAGE_GROUP: {
                    Page page = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                    // The same rule applies: a null group means a new group and the add_group
                    // title.
                    PageGroup group = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT2");
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, EditPageGroupFragment.newInstance(page, group))
                            .commit();
                    mToolbarTitle.setText(group == null ? R.string.add_group : R.string.edit_group);
                    break;
                }
                case ACTION_INVITE_PAGE_MEMBER: {
                    // The page goes to the invite fragment. The title is fixed and does not read
                    // the page.
                    Page page = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content, InvitePageMemberFragment.newInstance(page))
                            .commit();
                    mToolbarTitle.setText(R.string.invite_new_member);
                    break;
                }
            }
        }
    }
}
