/*
 * Loads the events of a Page passed in the arguments and lists them, with a progress view that
 * covers loading and failure. attemptLoad sends the current user id together with the page id. On
 * success it hides the progress view and builds a new adapter from the page and the event list
 * inside the returned PageEvents wrapper. A failure shows the error in the progress view, whose
 * button calls attemptLoad again.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.PageEventsRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageEvents;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import retrofit2.Response;

public class PageEventsFragment extends BaseFragment {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.progress_view)
	ProgressView mProgressView;

	private LinearLayoutManager mLayoutManager;

	private PageEventsRecyclerAdapter mRecyclerAdapter;

	private Page mPage;

	public static PageEventsFragment newInstance(Page page) {
		PageEventsFragment fragment = new PageEventsFragment();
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

	public void attemptLoad() {
		mProgressView.show();
		// mPage must already be set by getExtras, since its id is part of the request.
		Api.getPageService().getPageEventsByPageId(AuthStore.getUserId(), mPage.getId())
				.enqueue(new ApiCallback<PageEvents>(getContext()) {
					@Override
					public void onApiSuccess(PageEvents events, Response<PageEvents> response) {
						super.onApiSuccess(events, response);

						mProgressView.hide();

						// Each success replaces the adapter, so a retry or repeat load discards
						// the previous list.
						mRecyclerAdapter = new PageEventsRecyclerAdapter(PageEventsFragment.this.getContext(), mPage, events.getEvents());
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
		return R.layout.fragment_page_events;
	}


}
