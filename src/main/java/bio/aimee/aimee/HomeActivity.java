/*
 * Runs the main home screen: a five-page ViewPager driven by a bottom navigation bar, with a
 * toolbar title and a check mark that follow the current page. Taps on the bar move the pager, and
 * page changes update the title and the checked item, so the two listeners keep each other in
 * step. The ADD page is never kept as current: selecting it opens a choice dialog and sends the
 * pager back to the page saved in mCurrentPageBuffer. setUp also registers the push token,
 * connects chat for the current user, opens a chat room passed in the launch intent and loads the
 * profile picture, and onDestroy disconnects chat.
 */
package bio.aimee.aimee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.adapters.HomePagerAdapter;
import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.composites.AppNavigationView;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.cache.DataStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Dialogs;
import bio.aimee.aimee.helpers.Mixpanel;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

public class HomeActivity extends BaseActivity {

	/**
	 * Pager positions for the home pages. Handlers also use them as bottom menu indices, so the
	 * menu items must stay in this order.
	 */
	public interface HomePages {
		int COUNT = 5;
		int NEWS = 0;
		int BIO = 1;
		int ADD = 2;
		int CHAT = 3;
		int SETTINGS = 4;
	}

	@BindView(R.id.view_pager) ViewPager mViewPager;
	@BindView(R.id.navigation) AppNavigationView mNavigationView;
	@BindView(R.id.profile_image) ImageView mProfileImage;

	private User mCurrentUser;
	/**
	 * Index of the last page that stayed selected, used to return from the ADD page. It never
	 * holds ADD, because only the other cases store it.
	 */
	private int mCurrentPageBuffer;
	/**
	 * Chat channel from the launch intent; when it is non-empty, setUp opens that room at once.
	 */
	private String mChannelUrl;

	/**
	 * Every tap moves the pager with smooth scrolling, and the pager listener then sets the title
	 * and check mark. Returning true lets the bar show the tapped item as selected.
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
		= new BottomNavigationView.OnNavigationItemSelectedListener() {
		@Override
		public boolean onNavigationItemSelected(@NonNull MenuItem item) {
			switch (item.getItemId()) {
				case R.id.home_navigation_feed:
					mViewPager.setCurrentItem(HomePages.NEWS, true);
					break;
				case R.id.home_navigation_profile:
					mViewPager.setCurrentItem(HomePages.BIO, true);
					break;
				case R.id.home_navigation_add:
					mViewPager.setCurrentItem(HomePages.ADD, true);
					break;
				case R.id.home_navigation_chat:
					mViewPager.setCurrentItem(HomePages.CHAT, true);
					break;
				case R.id.home_navigation_settings:
					mViewPager.setCurrentItem(HomePages.SETTINGS, true);
					break;
			}
			return true;
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener
		= new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// Each regular page shows the text title, hides the toolbar image, checks its own menu
		// item and stores its index in mCurrentPageBuffer.
		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case HomePages.NEWS:
					mToolbarTitle.setVisibility(View.VISIBLE);
					mToolbarImage.setVisibility(View.GONE);
					mToolbarTitle.setText(R.string.title_newsfeed);
					mNavigationView.getMenu().getItem(0).setChecked(true);
					mCurrentPageBuffer = position;
					break;
				case HomePages.BIO:
					mToolbarTitle.setVisibility(View.VISIBLE);
					mToolbarImage.setVisibility(View.GONE);
					mToolbarTitle.setText(R.string.title_bio);
					mNavigationView.getMenu().getItem(1).setChecked(true);
					mCurrentPageBuffer = position;
					break;
				// Example: from CHAT (3), tapping add moves the pager to 2; the dialog opens and
				// the pager goes back to 3, whose case runs again and leaves mCurrentPageBuffer at
				// 3.
				case HomePages.ADD:
					// Show dialog
					Dialogs.Builder builder = new Dialogs.Builder(getContext())
						.addItem(getString(R.string.add_post))
						.addItem(getString(R.string.add_bio_entry))
						.setOnItemClickListener(new Dialogs.OnItemClickListener() {
							// Both dialog callbacks move the check mark from the add item back to
							// the item at index mCurrentPageBuffer. Choice 0 opens EditActivity
							// with the add-post action, and choice 1 opens BioEntryActivity.
							@Override
							public void onDialogItemClick(int index, int which) {
								// Reset the previously checked item
								mNavigationView.getMenu().getItem(mCurrentPageBuffer).setChecked(true);

								if (which == 0) {
									Activities.start(getContext(), EditActivity.class, "bio.aimee.aimee.ACTION_ADD_POST");
								} else if (which == 1) {
									Activities.start(getContext(), BioEntryActivity.class);
								}
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								// Reset the previously checked item
								mNavigationView.getMenu().getItem(mCurrentPageBuffer).setChecked(true);
							}
						});
					builder.show();

					// go back to previous view
					mViewPager.setCurrentItem(mCurrentPageBuffer);
					break;
				case HomePages.CHAT:
					mToolbarTitle.setVisibility(View.VISIBLE);
					mToolbarImage.setVisibility(View.GONE);
					mToolbarTitle.setText(R.string.title_chat);
					mNavigationView.getMenu().getItem(3).setChecked(true);
					mCurrentPageBuffer = position;
					break;
				case HomePages.SETTINGS:
					mToolbarTitle.setVisibility(View.VISIBLE);
					mToolbarImage.setVisibility(View.GONE);
					mToolbarTitle.setText(R.string.title_more);
					mNavigationView.getMenu().getItem(4).setChecked(true);
					mCurrentPageBuffer = position;
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setUpToolbar(false, false, true);
	}

	@Override
	protected void setUp() {
		super.setUp();
		mCurrentUser = User.getCurrentUser();
		mChannelUrl = getIntent().getStringExtra("aimee.intent.EXTRA_URL");
		mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		// Keeps every page alive: the feed's rows hold pagers of child fragments, which cannot be
		// put back into a recreated feed view.
		mViewPager.setOffscreenPageLimit(HomePages.COUNT - 1);
		// Matches the pager's starting page (NEWS). The title is set by hand because the page
		// listener only runs when the page changes.
		mCurrentPageBuffer = 0;
		mToolbarTitle.setText(R.string.title_newsfeed);
		mNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
		mNavigationView.setSelectedItemId(R.id.home_navigation_feed);
		mNavigationView.disableShiftingMode();

		// Lets onBroadcastReceived reload the cached user when the current user changes.
		getBroadcasts().registerLocalReceiver("bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED");

		// Send the Firebase push token to the notification service
		FirebaseInstanceId fii = FirebaseInstanceId.getInstance();
		// The token is sent with the stored user id, and the callback's error dialog is switched
		// off, so a failed upload shows nothing to the user.
		if (fii != null) {
			String firebaseToken = fii.getToken();
			Api.getNotificationService()
				.sendPushToken(AuthStore.getUserId(), firebaseToken)
				.enqueue(new ApiCallback<Void>(getContext()){}.setShowErrorDialog(false));
		}

		// Chat connects only when a user is signed in. onDestroy disconnects it again.
		if (mCurrentUser != null) {
			ChatManager.getInstance(mCurrentUser).connect(null, false);
		}

		if (!TextUtils.isEmpty(mChannelUrl)) {
			openChatRoom(mChannelUrl);
		}

		// The picture loads only when there is a user with a non-empty picture URL. Otherwise the
		// layout's default image stays. The same icon is used while loading and on error.
		if (mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getProfilePic())) {
			Picasso.with(getContext())
				.load(mCurrentUser.getProfilePic())
				.transform(new RoundedTransformation(
					ContextCompat.getColor(getContext(), R.color.app_color_orange)
				))
				.placeholder(R.drawable.ic_profile_white_70dp)
				.error(R.drawable.ic_profile_white_70dp)
				.fit()
				.centerCrop()
				.into(mProfileImage);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatManager.getInstance().disconnect();
	}

	@Override
	protected void track() {
		// The flag defaults to true when it has never been stored, so the first-landing event is
		// sent once and then turned off.
		if (DataStore.get(Mixpanel.MIXPANEL_FIRST_BIO_LANDING, true)) {
			Mixpanel.track(Mixpanel.MIXPANEL_FIRST_BIO_LANDING, null);
			DataStore.set(Mixpanel.MIXPANEL_FIRST_BIO_LANDING, false);
		}
	}

	@Override
	public void onBroadcastReceived(Intent intent, String intentAction) {
		super.onBroadcastReceived(intent, intentAction);
		// Reloads the user. The toolbar shows the full name only when the pager's current item is
		// ADD.
		if ("bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED".equals(intentAction)) {
			mCurrentUser = User.getCurrentUser();
			if (mViewPager.getCurrentItem() == HomePages.ADD) {
				mToolbarTitle.setText(mCurrentUser.getFullName());
			}
		}
	}

	@OnClick(R.id.search_button)
	void onSearchClick() {
		Activities.start(getContext(), SearchActivity.class);
	}

	@OnClick(R.id.more_button)
	void onMoreClick() {
		Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_VIEW_MORE");
	}

	@OnClick(R.id.notification_button)
	void onNotificationClick() {
		Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_VIEW_ANNOUNCEMENTS");
	}

	@OnClick(R.id.profile_image)
	void onProfileImageClick() {
		Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_VIEW_BIO");
	}

	/**
	 * Passes the channel URL to ChatRoomActivity under the EXTRA_TEXT1 key.
	 */
	void openChatRoom(String channelUrl) {
		Bundle b = new Bundle();
		b.putString("aimee.intent.EXTRA_TEXT1", channelUrl);
		Activities.start(getContext(), ChatRoomActivity.class, b);
	}
}
