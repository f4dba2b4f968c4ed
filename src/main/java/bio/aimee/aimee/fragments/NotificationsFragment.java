/*
 * Lists the user's notifications and keeps their read state in step with the server. setUp starts
 * the first fetch through primaryCallback, which drives the progress view and offers a retry on
 * failure. Pull-to-refresh fetches again through secondaryCallback, which only stops the refresh
 * spinner. Both callbacks extend NotificationCallback, which on each success builds a fresh
 * adapter from the returned list and attaches the click handling. The same two callback objects
 * are reused for every request they serve.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.NotificationRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Announcement;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.UiHelper;

import butterknife.BindView;

import java.util.List;

import retrofit2.Response;

public class NotificationsFragment extends BaseFragment {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.progress_view)
	ProgressView mProgressView;

	private LinearLayoutManager mLayoutManager;
	private NotificationRecyclerAdapter mRecyclerAdapter;

	/**
	 * Android recreates fragments through a public no-argument constructor, so arguments travel
	 * through newInstance and not through constructor parameters.
	 */
	public NotificationsFragment() {
	}

	public static NotificationsFragment newInstance() {
		NotificationsFragment fragment = new NotificationsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_notifications;
	}

	@Override
	public void setUp() {
		super.setUp();

		mLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// The error-dialog flag is set on the shared callback object before each enqueue.
		// primaryCallback already holds its value here, because field initializers run when the
		// fragment is constructed.
		Api.getNotificationService()
				.getNotifications(AuthStore.getUserId())
				.enqueue(primaryCallback.setShowErrorDialog(false));

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Api.getNotificationService()
						.getNotifications(AuthStore.getUserId())
						.enqueue(secondaryCallback.setShowErrorDialog(false));
			}
		});
	}

	// Initial load, driving the progress view
	private NotificationCallback primaryCallback = new NotificationCallback() {
		@Override
		public void onApiSuccess(List<Announcement> announcements, Response<List<Announcement>> response) {
			super.onApiSuccess(announcements, response);
			mProgressView.hide();
		}

		@Override
		public void onApiFailure(boolean authError, String error, String message) {
			super.onApiFailure(authError, error, message);
			mProgressView.hideLoading();
			mProgressView.showError(message);
			// The retry listener shows the progress view again and re-sends the same request
			// through primaryCallback, so every repeated failure offers another retry.
			mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
				@Override
				public void onButtonClick(ProgressView progressView) {
					mProgressView.show();
					Api.getNotificationService()
							.getNotifications(AuthStore.getUserId())
							.enqueue(primaryCallback.setShowErrorDialog(false));
				}
			});
		}
	};

	// Pull-to-refresh load, driving the swipe refresh indicator
	private NotificationCallback secondaryCallback = new NotificationCallback() {
		@Override
		public void onApiSuccess(List<Announcement> announcements, Response<List<Announcement>> response) {
			super.onApiSuccess(announcements, response);
			mSwipeRefreshLayout.setRefreshing(false);
		}

		@Override
		public void onApiFailure(boolean authError, String error, String message) {
			super.onApiFailure(authError, error, message);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	};

	private class NotificationCallback extends ApiCallback<List<Announcement>> {

		protected NotificationCallback() {
			super(NotificationsFragment.this);
		}

		@Override
		public void onApiSuccess(List<Announcement> announcements, Response<List<Announcement>> response) {
			super.onApiSuccess(announcements, response);

			// Each success replaces the adapter, so a refresh discards the previous list together
			// with its click listener.
			mRecyclerAdapter = new NotificationRecyclerAdapter(NotificationsFragment.this.getContext(), announcements);
			mRecyclerView.setAdapter(mRecyclerAdapter);

			mRecyclerAdapter.setClickListener(new NotificationRecyclerAdapter.ItemClickListener() {
				@Override
				public void onItemClick(View view, final int position, final Announcement announcement) {
					// Only unread items are reported to the server. The row is marked read and
					// redrawn only after that call succeeds, using the position captured at click
					// time.
					if (announcement.isUnread()) {
						Api.getNotificationService()
								.setNotificationClicked(AuthStore.getUserId(), announcement.getId())
								.enqueue(new ApiCallback<Void>(NotificationsFragment.this.getContext()) {
									@Override
									public void onApiSuccess(Void body, Response<Void> response) {
										super.onApiSuccess(body, response);
										announcement.setRead(true);
										mRecyclerAdapter.notifyItemChanged(position);
									}
								}
									.setShowErrorDialog(false));
					}
					// Opening the notification does not wait for the read request, so it runs for
					// read and unread items alike.
					UiHelper.openNotification(NotificationsFragment.this.getContext(), announcement.getNotificationData(), false);
				}

				// Returning false leaves the long press unconsumed.
				@Override
				public boolean onLongClick(View view, final int position, final Announcement announcement) {
					return false;
				}
			});
		}

		@Override
		public void onApiFailure(boolean authError, String error, String message) {
			super.onApiFailure(authError, error, message);
		}
	}
}
