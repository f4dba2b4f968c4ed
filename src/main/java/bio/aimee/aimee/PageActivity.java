/*
 * Displays one page as a header with cover, logo, follower and member counts, above tabbed content
 * from PagePagerAdapter. setUp reads the page id and name from the intent and calls attemptLoad.
 * On success, primaryCallback stores the fetched Page and calls setUpPage, which fills the pager,
 * header and follow button. Follow taps update the local Page and redraw the header. An
 * ACTION_PAGE_UPDATED broadcast either replaces the Page or reloads it. The selected tab and the
 * admin flag decide which floating buttons appear. mPage stays null until the first load succeeds.
 */
package bio.aimee.aimee;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bio.aimee.aimee.adapters.PagePagerAdapter;
import bio.aimee.aimee.chat.models.ChatGroup;
import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiMessage;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class PageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tab indices 0 to 3 for a layout without a members tab. COUNT is their number.
     */
    public interface PagePages {
        int POSTS = 0;
        int EVENTS = 1;
        int AWARDS = 2;
        int ABOUT = 3;
        int COUNT = 4;
    }

    /**
     * Tab indices when a members tab sits at 1, which shifts events, awards and about up by one.
     * onPageSelected compares positions against these, and the literals in onFabMenuClick match
     * the same values.
     */
    public interface PageAdminPages {
        int POSTS = 0;
        int MEMBERS = 1;
        int EVENTS = 2;
        int AWARDS = 3;
        int ABOUT = 4;
        int COUNT = 5;
    }

    public static final String ACTION_PAGE_UPDATED = "bio.aimee.aimee.ACTION_PAGE_UPDATED";

    @BindView(R.id.tabs) TabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.header_view) View mHeaderView;
    @BindView(R.id.more_button) View mMoreButton;

    @BindView(R.id.followers_count) TextView mFollowersCount;
    @BindView(R.id.members_count) TextView mMembersCount;
    @BindView(R.id.follow_button) AppCompatButton mFollowBtn;
    @BindView(R.id.communicate_button) AppCompatButton mCommunicateBtn;

    @BindView(R.id.cover_image) ImageView mCoverImage;
    @BindView(R.id.profile_image) ImageView mProfileImage;

    @BindView(R.id.progress_view) ProgressView mProgressView;

    @BindView(R.id.fab) FloatingActionButton mFloatingMenuButton;
    @BindView(R.id.fab1) FloatingActionButton mFloatingActionButton1;
    @BindView(R.id.fab2) FloatingActionButton mFloatingActionButton2;
    /**
     * True while fab1 and fab2 are slid out above the main button. showFabMenu and hideFabMenu
     * check it so that each animation runs only on a real state change.
     */
    private boolean isFabOpen;
    private long mPageId;
    private Page mPage;
    private String mPageName;

    /**
     * Current tab position, updated by onPageSelected and captured before a rebuild so setUpPage
     * can return to it.
     */
    private int mSelectedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        setUpToolbar(false, false, true);
    }

    @Override
    protected void setUp() {
        super.setUp();
        // Registering here lets onBroadcastReceived see page edits made elsewhere.
        getBroadcasts().registerLocalReceiver(ACTION_PAGE_UPDATED);

        // The id defaults to 0 when the extra is missing. The intent's name is the title until
        // setUpPage replaces it with the loaded page's name.
        mPageId = getIntent().getLongExtra("aimee.intent.EXTRA_INT1", 0);
        mPageName = getIntent().getStringExtra("aimee.intent.EXTRA_TEXT1");
        mToolbarTitle.setText(mPageName);

        mMoreButton.setVisibility(View.GONE);

        // Removing before adding keeps a single registration if setUp runs more than once.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);

        // All floating buttons start hidden, and onPageSelected decides which ones appear for each
        // tab.
        mFloatingMenuButton.setVisibility(View.GONE);
        mFloatingActionButton1.setVisibility(View.GONE);
        mFloatingActionButton2.setVisibility(View.GONE);

        attemptLoad();
    }

    private void setUpPage() {
        // Each call builds a new adapter, so an update rebuilds every tab from the current mPage.
        mViewPager.setAdapter(new PagePagerAdapter(getContext(), getSupportFragmentManager(), mPage));
        // Keeps two pages on each side of the current tab alive instead of recreating them on
        // swipes.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);

        mHeaderView.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);

        mToolbarTitle.setText(mPage.getName());

        // Position 0 is the pager's default, so only a saved later tab needs restoring, as after
        // ACTION_PAGE_UPDATED.
        if (mSelectedPage > 0) mViewPager.setCurrentItem(mSelectedPage);

        setUpPics();
        setUpCounters();
        setUpCTAButtons();

    }

    public void attemptLoad() {
        // Header and tabs stay hidden while loading, and setUpPage makes them visible again.
        mProgressView.show();
        mTabLayout.setVisibility(View.GONE);
        mHeaderView.setVisibility(View.GONE);
        Api.getPageService().getPageById(AuthStore.getUserId(), mPageId).enqueue(primaryCallback);
    }

    private void setUpPics() {
        // Each image loads only when its URL is non-empty; otherwise the view keeps its current
        // content. Each loaded image is also passed with its URL to PreviewActivity.bind.
        if (!TextUtils.isEmpty(mPage.getCover())) {
            Picasso.with(getContext())
                    .load(mPage.getCover())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                    .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                    .fit()
                    .centerCrop()
                    .into(mCoverImage);
            PreviewActivity.bind(mCoverImage, mPage.getCover());
        }

        if (!TextUtils.isEmpty(mPage.getLogo())) {
            Picasso.with(getContext())
                    .load(mPage.getLogo())
                    .transform(new RoundedTransformation())
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(mProfileImage);
            PreviewActivity.bind(mProfileImage, mPage.getLogo());
        }
    }

    private void setUpCounters() {
        // Picks a string by count: 0 gives the no-followers text and 1 the singular text. Any
        // other value, say 12, is formatted into n_followers as "12". Members follow the same
        // rule.
        if (mPage.getNumberFollowers() == 0) {
            mFollowersCount.setText(R.string.no_followers);
        } else if (mPage.getNumberFollowers() == 1) {
            mFollowersCount.setText(R.string.one_follower);
        } else {
            mFollowersCount.setText(getString(R.string.n_followers, String.valueOf(mPage.getNumberFollowers())));
        }

        if (mPage.getNumberMembers() == 0) {
            mMembersCount.setText(R.string.no_members);
        } else if (mPage.getNumberMembers() == 1) {
            mMembersCount.setText(R.string.one_member);
        } else {
            mMembersCount.setText(getString(R.string.n_members, String.valueOf(mPage.getNumberMembers())));
        }
    }

    private void setUpCTAButtons() {
        // The button offers the opposite of the current state: unfollow for a follower, follow
        // otherwise.
        if (mPage.isFollower()) {
            mFollowBtn.setText(getString(R.string.unfollow));
        } else {
            mFollowBtn.setText(getString(R.string.follow));
        }
    }

    @OnClick(R.id.communicate_button) void onCommunicateClick() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", ChatGroup.from(mPage));
        Activities.start(getContext(), ChatRoomActivity.class, bundle);
    }

    @OnClick(R.id.follow_button) void onFollowClick() {
        // followPage is called whether or not the user already follows. The success handler then
        // flips the local state and shows the server's message.
        showProgress();
        Api.getPageService().followPage(AuthStore.getUserId(), mPageId).enqueue(new ApiCallback<ApiMessage>(getContext()) {
            @Override
            public void onApiSuccess(ApiMessage message, Response<ApiMessage> response) {
                super.onApiSuccess(message, response);
                hideProgress();
                Toast.makeText(PageActivity.this.getContext(), message.getMessage(), Toast.LENGTH_SHORT).show();

                // The count changes based on the state before the toggle. With 5 followers and not
                // following, the count becomes 6 and the followed broadcast is sent. An existing
                // follower at 5 drops it to 4 with no broadcast. The flag is flipped afterwards so
                // the redraw shows the new state.
                if (mPage.isFollower()) {
                    mPage.setNumberFollowers(mPage.getNumberFollowers() - 1);
                } else {
                    mPage.setNumberFollowers(mPage.getNumberFollowers() + 1);
                    Bundle bundle = new Bundle();
                    bundle.putLong("aimee.intent.EXTRA_INT2", mPage.getId());
                    Broadcasts.sendBroadcast(PageActivity.this.getContext(), bundle, "bio.aimee.aimee.ACTION_PAGE_FOLLOWED");
               }
                mPage.setFollower(!mPage.isFollower());
                setUpCounters();
                setUpCTAButtons();
            }

            @Override
            public void onApiFailure(boolean shouldRetry, String errorMessage, String unauthorizedMessage) {
                super.onApiFailure(shouldRetry, errorMessage, unauthorizedMessage);
                // On failure the local count and follow flag are left unchanged.
                hideProgress();
            }
        }.setShowErrorDialog(true));
    }

    @OnClick(R.id.members_count) void onMembersCountClick() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_VIEW_PAGE_MEMBERS", bundle);
    }

    @OnClick(R.id.followers_count) void onFollowersCountClick() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_VIEW_PAGE_FOLLOWERS", bundle);
    }

    @OnClick(R.id.more_button) void onMoreButtonClick() {
        // Does nothing until a page has loaded.
        if (mPage == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_INFO", bundle);
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
        if (ACTION_PAGE_UPDATED.equals(action)) {
            // The tab is saved before setUpPage rebuilds the adapter, so the user stays on the
            // same tab.
            mSelectedPage = mViewPager.getCurrentItem();
            Page page = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            // An update without a Page payload triggers a full reload from the server.
            if (page == null) {
                attemptLoad();
                return;
            }
            // Updates for a different page id are ignored.
            if (page.getId() != mPage.getId()) return;
            // An admin flag set on the current page is copied onto the incoming one, so the admin
            // buttons stay after the swap. A non-admin current page leaves the incoming flag as it
            // is.
            if (mPage.isAdmin()) {
                page.setIsAdmin(1);
            }
            mPage = page;
            setUpPage();
        }
    }

    /**
     * One callback serves every attemptLoad call. Instead of a dialog, failures are shown inside
     * mProgressView.
     */
    private final ApiCallback<Page> primaryCallback = new ApiCallback<Page>(getContext()) {
        @Override
        public void onApiSuccess(Page page, Response<Page> response) {
            super.onApiSuccess(page, response);
            mProgressView.hide();
            mPage = page;
            setUpPage();
        }

        @Override
        public void onApiFailure(boolean shouldRetry, String errorMessage, String unauthorizedMessage) {
            super.onApiFailure(shouldRetry, errorMessage, unauthorizedMessage);
            mProgressView.hideLoading();
            mProgressView.showError(errorMessage);
            // The retry button simply runs attemptLoad again with the same callback.
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView progressView) {
                    attemptLoad();
                }
            });
        }

    }.setShowErrorDialog(false);

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageSelected(int position) {
        mSelectedPage = position;
        // The posts tab hides all three buttons and closes the menu. Every other tab shows the
        // main button only to admins, and only the members tab also shows fab1 and fab2.
        if (position == PageAdminPages.POSTS) {
            mFloatingMenuButton.setVisibility(View.GONE);
            mFloatingActionButton1.setVisibility(View.GONE);
            mFloatingActionButton2.setVisibility(View.GONE);
            hideFabMenu();
        } else if (position == PageAdminPages.MEMBERS) {
            // The menu is not closed on the members tab, because that tab's main button is the one
            // that opens it.
            mFloatingMenuButton.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);
            mFloatingActionButton1.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);
            mFloatingActionButton2.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);
            mFloatingMenuButton.setImageResource(R.drawable.ic_more_horizontal_white_24dp);
        } else if (position == PageAdminPages.EVENTS) {
            mFloatingMenuButton.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);
            mFloatingActionButton1.setVisibility(View.GONE);
            mFloatingActionButton2.setVisibility(View.GONE);
            mFloatingMenuButton.setImageResource(R.drawable.ic_add_white_24dp);
            hideFabMenu();
        } else if (position == PageAdminPages.AWARDS) {
            mFloatingMenuButton.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);
            mFloatingActionButton1.setVisibility(View.GONE);
            mFloatingActionButton2.setVisibility(View.GONE);
            mFloatingMenuButton.setImageResource(R.drawable.ic_add_white_24dp);
            hideFabMenu();
        } else if (position == PageAdminPages.ABOUT) {
            mFloatingMenuButton.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);
            mFloatingActionButton1.setVisibility(View.GONE);
            mFloatingActionButton2.setVisibility(View.GONE);
            mFloatingMenuButton.setImageResource(R.drawable.ic_more_horizontal_white_24dp);
            hideFabMenu();
        }
    }
    @Override public void onPageScrollStateChanged(int state) {}

    @OnClick(R.id.fab) void onFabMenuClick() {
        // Literal positions follow PageAdminPages: 1 toggles the menu, while 3, 2 and 4 open the
        // HolderActivity editor for awards, events or page info with the current page. Position 0
        // does nothing.
        if (mSelectedPage == 1) {
            if (!isFabOpen) showFabMenu(); else hideFabMenu();
        } else if (mSelectedPage == 3) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
            Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_AWARD", bundle);
        } else if (mSelectedPage == 2) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
            Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_EVENT", bundle);
        } else if (mSelectedPage == 4) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
            Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_INFO", bundle);
        }
    }

    @OnClick(R.id.fab1) void onFab1Click() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_GROUP", bundle);
        // Either sub-button closes the menu after starting its screen.
        if (isFabOpen) hideFabMenu();
    }
    @OnClick(R.id.fab2) void onFab2Click() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_INVITE_PAGE_MEMBER", bundle);
        if (isFabOpen) hideFabMenu();
    }

    private void showFabMenu() {
        if (isFabOpen) return;
        isFabOpen = true;
        // fab2 rises by the dim_56dp dimension and fab1 by dim_104dp, stacking them above the main
        // button, which turns 90 degrees.
        mFloatingActionButton2.animate().translationY(-getResources().getDimension(R.dimen.dim_56dp));
        mFloatingActionButton1.animate().translationY(-getResources().getDimension(R.dimen.dim_104dp));
        mFloatingMenuButton.animate().rotationBy(90);
    }

    /**
     * rotationBy is relative, so the isFabOpen guards keep the +90 and -90 turns paired and the
     * main button returns to its starting angle.
     */
    private void hideFabMenu() {
        if (!isFabOpen) return;
        isFabOpen = false;
        mFloatingActionButton1.animate().translationY(0);
        mFloatingActionButton2.animate().translationY(0);
        mFloatingMenuButton.animate().rotationBy(-90);
    }
}
