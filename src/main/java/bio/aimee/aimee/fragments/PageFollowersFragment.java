/*
 * Loads the followers of a Page passed in the arguments and lists them, with a progress view that
 * covers loading and failure. attemptLoad sends the current user id together with the page id. On
 * success it hides the progress view and builds a new adapter from the page and the follower list
 * inside the returned PageFollowers wrapper. A failure shows the error in the progress view, whose
 * button calls attemptLoad again.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.PageFollowersRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageFollowers;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import retrofit2.Response;

public class PageFollowersFragment extends BaseFragment {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.progress_view)
	ProgressView mProgressView;

	private LinearLayoutManager mLayoutManager;

	private PageFollowersRecyclerAdapter mRecyclerAdapter;

	private Page mPage;

	public static PageFollowersFragment newInstance(Page page) {
		PageFollowersFragment fragment = new PageFollowersFragment();
		Bundle args = new Bundle();
		args.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void getExtras(Bundle args) {
		super.getExtras(args);
		mPage = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
	}

	@Override
	public void setUp() {
		super.setUp();

		// attemptLoad shows the progress view again right after this, so it stays visible while
		// the first request runs.
		mProgressView.hide();
		mLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);

		attemptLoad();
	}

	/**
	 * Can be called again after a failure. Each call shows the progress view afresh and sends a
	 * new request built from the page id, so mPage must already be set by getExtras.
	 */
	public void attemptLoad() {
		mProgressView.show();
		Api.getPageService().getPageFollowersByPageId(AuthStore.getUserId(), mPage.getId())
				.enqueue(new ApiCallback<PageFollowers>(getContext()) {
					@Override
					public void onApiSuccess(PageFollowers followers, Response<PageFollowers> response) {
						super.onApiSuccess(followers, response);

						mProgressView.hide();

						// Each success replaces the adapter, so a retry or repeat load discards
						// the previous list.
						mRecyclerAdapter = new PageFollowersRecyclerAdapter(PageFollowersFragment.this.getContext(), mPage, followers.getFollowers());
						mRecyclerView.setAdapter(mRecyclerAdapter);
					}

					@Override
					public void onApiFailure(boolean authError, String error, String message) {
						super.onApiFailure(authError, error, message);
						mProgressView.hideLoading();
						mProgressView.showError(error);
						mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
							@Override
							public void onButtonClick(ProgressView progressView) {
								attemptLoad();
							}
						});
					}
				}.setShowErrorDialog(false));
	}

	@Override
	public int getLayoutResId() {
		// This layout must still contain the recycler_view and progress_view ids bound above, or
		// view binding fails.
		return R.layout.fragment_holder_list;
	}
}
