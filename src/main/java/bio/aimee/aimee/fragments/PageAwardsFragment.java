/*
 * Loads the awards of a Page passed in the arguments and lists them beneath a progress view. setUp
 * prepares the list layout and calls attemptLoad. attemptLoad shows the progress view and requests
 * the awards for the page id. On success it hides the progress view and sets a new adapter built
 * from the page and the awards. On failure the progress view shows the error with a retry button
 * that runs attemptLoad again.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.PageAwardsRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import java.util.List;

import retrofit2.Response;

public class PageAwardsFragment extends BaseFragment {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.progress_view)
	ProgressView mProgressView;

	private LinearLayoutManager mLayoutManager;

	private PageAwardsRecyclerAdapter mRecyclerAdapter;

	private Page mPage;

	public static PageAwardsFragment newInstance(Page page) {
		PageAwardsFragment fragment = new PageAwardsFragment();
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

		mProgressView.hide();
		mLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);

		attemptLoad();
	}

	/**
	 * Can be called again after a failure. Each call shows the progress view afresh and sends a
	 * new request, and a success replaces any earlier adapter.
	 */
	public void attemptLoad() {
		mProgressView.show();
		Api.getPageService().getAwardsByPage(mPage.getId())
				.enqueue(new ApiCallback<List<Award>>(getContext()) {
					@Override
					public void onApiSuccess(List<Award> awards, Response<List<Award>> response) {
						super.onApiSuccess(awards, response);

						mProgressView.hide();

						mRecyclerAdapter = new PageAwardsRecyclerAdapter(PageAwardsFragment.this.getContext(), mPage, awards);
						mRecyclerView.setAdapter(mRecyclerAdapter);
					}

					@Override
					public void onApiFailure(boolean authError, String error, String message) {
						super.onApiFailure(authError, error, message);
						mProgressView.hideLoading();
						// The error argument is shown, not message. The request is enqueued with
						// the error-dialog flag set to false, and the failure is reported here in
						// the progress view.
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
		return R.layout.fragment_page_awards;
	}


}
