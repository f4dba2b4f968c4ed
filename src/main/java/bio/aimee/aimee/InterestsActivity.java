/*
 * Third registration-flow screen for picking interests. setUp calls attemptLoad, which fetches the
 * interest categories and builds one titled flow layout of tappable chips per category. Each tap
 * toggles a chip's colours and its entry in mSelectedInterests. The submit button sends the
 * selection only when it holds at least three interests, then closes earlier screens and moves on
 * to AccomplishmentActivity.
 */
package bio.aimee.aimee;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.InterestCategory;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.requests.SetInterestsBody;
import bio.aimee.aimee.data.net.api.responses.InterestWrapper;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Mixpanel;
import bio.aimee.aimee.receivers.KillActivityReceiver;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import retrofit2.Response;

public class InterestsActivity extends BaseActivity {

	@BindView(R.id.flow_content) protected LinearLayout mFlowContent;
	@BindView(R.id.scroll_view) protected ScrollView mScrollView;
	@BindView(R.id.progress_view) protected ProgressView mProgressView;

	/**
	 * Interests the user has picked, in tap order. It stays null until the first chip tap, and
	 * setInterests treats null as an empty selection.
	 */
	private ArrayList<Interest> mSelectedInterests;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interests);
		setUpToolbar(false, false, false);
	}

	@Override
	protected void setUp() {
		super.setUp();
		attemptLoad();
	}

	@Override
	protected void track() {
		super.track();
		Mixpanel.track(Mixpanel.MIXPANEL_FORTH_REGISTRATION_SCREEN, null);
	}

	@OnClick(R.id.submit_button)
	void onSubmitButton() {
		setInterests();
	}

	/**
	 * Children are appended, so each call adds its categories below any already shown.
	 */
	void populateCategories(List<InterestCategory> categories) {
		for (InterestCategory category : categories) {
			View categoryView = LayoutInflater.from(getContext())
				.inflate(R.layout.interest_flow_layout, mFlowContent, false);
			AppCompatTextView categoryName = (AppCompatTextView) categoryView.findViewById(R.id.title_view);
			FlowLayout flowLayout = (FlowLayout) categoryView.findViewById(R.id.flow_layout);
			categoryName.setText(category.getDisplayText());
			populateList(category.getInterests(), flowLayout);
			mFlowContent.addView(categoryView);
		}
	}

	/**
	 * Chips start unselected, with a transparent background and white text. The chip's background
	 * must be a GradientDrawable for the casts here and in the click handler to work.
	 */
	void populateList(List<Interest> interests, FlowLayout flowLayout) {
		for (Interest interest : interests) {
			TextView interestView = (TextView) LayoutInflater.from(getContext())
				.inflate(R.layout.interest_layout, flowLayout, false);
			interestView.setText(interest.getName());
			GradientDrawable background = (GradientDrawable) interestView.getBackground();
			background.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
			interestView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
			// The chip carries its own model, so the shared click handler reads it back from the
			// tag and needs no index.
			interestView.setTag(R.id.TAG_INTEREST, interest);
			// Toggle the selection state of the tapped interest
			interestView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mSelectedInterests == null) {
						mSelectedInterests = new ArrayList<>();
					}
					// A missing TAG_SELECTED counts as unselected. The first tap marks the chip
					// selected, with a white fill and blue text, and adds its interest; a second
					// tap reverses both.
					boolean isSelected = view.getTag(R.id.TAG_SELECTED) != null
						&& (boolean) view.getTag(R.id.TAG_SELECTED);
					Interest interest = (Interest) view.getTag(R.id.TAG_INTEREST);
					if (isSelected) {
						view.setTag(R.id.TAG_SELECTED, false);
						GradientDrawable background = (GradientDrawable) view.getBackground();
						background.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
						((TextView) view).setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
						// The tag holds the same instance that was added, so remove finds it in
						// the list.
						mSelectedInterests.remove(interest);
					} else {
						view.setTag(R.id.TAG_SELECTED, true);
						GradientDrawable background = (GradientDrawable) view.getBackground();
						background.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
						((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.app_color_blue));
						mSelectedInterests.add(interest);
					}
				}
			});
			flowLayout.addView(interestView);
		}
	}

	/**
	 * Hides the list and shows the spinner until the request finishes. The callback's error dialog
	 * is off, so a failure appears only in the progress view.
	 */
	void attemptLoad() {
		mScrollView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.show();
		Api.getBioService().getInterestCategories().enqueue(new ApiCallback<List<InterestCategory>>(getContext()) {
			@Override
			public void onApiSuccess(List<InterestCategory> categories, Response<List<InterestCategory>> response) {
				super.onApiSuccess(categories, response);
				mProgressView.hide();
				mScrollView.setVisibility(View.VISIBLE);
				populateCategories(categories);
			}

			@Override
			public void onApiFailure(boolean isNetworkError, String errorMessage, String errorBody) {
				mProgressView.showError(errorMessage);
				// The retry button runs the whole load again, including the spinner.
				mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
					@Override
					public void onButtonClick(ProgressView progressView) {
						attemptLoad();
					}
				});
			}
		}.setShowErrorDialog(false));
	}

	private void setInterests() {
		// Needs at least three picks. With none or two, a toast appears and no request is sent.
		if (mSelectedInterests == null || mSelectedInterests.size() < 3) {
			Toast.makeText(this, R.string.interests_title, Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		Api.getBioService().setInterests(AuthStore.getUserId(), new SetInterestsBody(mSelectedInterests))
			.enqueue(new ApiCallback<InterestWrapper>(getContext()) {
				@Override
				public void onApiSuccess(InterestWrapper interestWrapper, Response<InterestWrapper> response) {
					super.onApiSuccess(interestWrapper, response);
					InterestsActivity.this.hideProgress();
					// Kill previous screens
					KillActivityReceiver.kill(InterestsActivity.this.getContext(), 8);
					// Go on to the accomplishments step (FIFTH), which ends at the homepage
					Activities.startThenFinish(InterestsActivity.this.getContext(), AccomplishmentActivity.class);
				}

				@Override
				public void onApiFailure(boolean isNetworkError, String errorMessage, String errorBody) {
					// Hiding progress after the default failure handling lets the user submit
					// again.
					super.onApiFailure(isNetworkError, errorMessage, errorBody);
					InterestsActivity.this.hideProgress();
				}
			});
	}
}
