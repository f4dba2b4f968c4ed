/*
 * Shows search results of one type, given by the int argument, and loads them when the search box
 * sends ACTION_SEARCH broadcasts. Each broadcast stores its text in mLastQuery. When the text has
 * at least three characters, the broadcast schedules attemptLoad on a Handler after a short delay,
 * replacing any search not yet started. attemptLoad runs the search call asynchronously; its
 * callback drops results whose query no longer matches mLastQuery, then fills the list with a
 * fresh adapter. mNewLoadingPending is set when a load starts and cleared when one succeeds, and
 * it lengthens the next delay.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.PageActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.SearchRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.SearchResult;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.responses.DataWrapper;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.receivers.AnyActivityReceiver;
import bio.aimee.aimee.utils.LogUtils;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchResultFragment extends BaseFragment implements AnyActivityReceiver.AnyActivityCallback {

	@BindView(R.id.recycler_view) RecyclerView mRecyclerView;
	@BindView(R.id.progress_view) ProgressView mProgressView;

	// Custom
	private SearchRecyclerAdapter mRecyclerAdapter;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Search type sent with each request and checked on click: 1 opens BioActivity, 5 opens
	 * PageActivity, any other value does nothing.
	 */
	private int mTypeId;
	private AnyActivityReceiver mReceiver;
	private Handler mHandler;
	/**
	 * Latest text received by broadcast; compared with each response's query to drop stale
	 * results.
	 */
	private String mLastQuery;
	private boolean mNewLoadingPending;


	public static SearchResultFragment newInstance(int typeId) {
		SearchResultFragment fragment = new SearchResultFragment();
		Bundle args = new Bundle();
		args.putInt("aimee.intent.EXTRA_INT1", typeId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override @LayoutRes
	public int getLayoutResId() {
		return R.layout.fragment_search_result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and released in onDestroy, so the receiver lives as long as the
		// fragment, not just its view.
		mReceiver = AnyActivityReceiver.register(getContext(), this, SearchFragment.ACTION_SEARCH);
		// Created on the main thread, so delayed searches run there and can touch views.
		mHandler = new Handler();
	}

	@Override
	public void onDestroy() {
		AnyActivityReceiver.unregister(getContext(), mReceiver);
		super.onDestroy();
	}

	@Override
	public void getExtras(Bundle args) {
		super.getExtras(args);
		mTypeId = args.getInt("aimee.intent.EXTRA_INT1");
	}

	@Override
	public void setUp() {
		super.setUp();

		mProgressView.hideLoading();
		mLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	public void attemptLoad(final String query) {

		mNewLoadingPending = true;

		mProgressView.show();
		mRecyclerView.setVisibility(View.INVISIBLE);

		// Initiate search call
		Call<DataWrapper<List<SearchResult>>> call = Api.getUserServiceSingleRequest().search(AuthStore.getUserId(), query, mTypeId);
		// The callback captures query, the text this request was made for, which may differ from
		// mLastQuery by the time the answer arrives.
		call.enqueue(new ApiCallback<DataWrapper<List<SearchResult>>>(getContext()) {

			@Override
			public void onApiSuccess(DataWrapper<List<SearchResult>> result, Response<DataWrapper<List<SearchResult>>> response) {
				super.onApiSuccess(result, response);

				LogUtils.log("Search", query);

				// Checked again on arrival because the box may have been cut below three
				// characters while the request ran; a request for "abc" that answers after the
				// text became "ab" clears the list instead.
				if (isQueryEmpty()) {
					clearResults();
					mNewLoadingPending = false;
					return;
				}

				// Drop these results if a newer query has been requested meanwhile
				if (!mLastQuery.equals(query)) {
					return;
				}
				mNewLoadingPending = false;


				if (!mNewLoadingPending) {
					mProgressView.hide();
					mRecyclerView.setVisibility(View.VISIBLE);
				}

				// Show search recyclerView here
				mRecyclerAdapter = new SearchRecyclerAdapter(getContext(), result.getData());
				mRecyclerView.setAdapter(mRecyclerAdapter);
				mRecyclerAdapter.setClickListener(new SearchRecyclerAdapter.ItemClickListener() {
					@Override
					public void onItemClick(View view, int position, SearchResult model) {
						// Open the bio or page of the clicked result
						if (mTypeId == 1) {
							long bioId = model.getId();
							String title = model.getTitle();
							Bundle args = new Bundle();
							args.putLong("aimee.intent.EXTRA_INT1", bioId);
							args.putString("aimee.intent.EXTRA_TEXT1", title);
							Activities.start(getContext(), BioActivity.class, args);
						} else if (mTypeId == 5) {
							long pageId = model.getId();
							String title = model.getTitle();
							Bundle args = new Bundle();
							args.putLong("aimee.intent.EXTRA_INT1", pageId);
							args.putString("aimee.intent.EXTRA_TEXT1", title);
							Activities.start(getContext(), PageActivity.class, args);
						}
					}

					@Override
					public boolean onLongClick(View view, int position, SearchResult model) {
						return false;
					}
				});
			}

			@Override
			public void onApiFailure(boolean isNetworkError, String title, String description) {
				super.onApiFailure(isNetworkError, title, description);

				mProgressView.hideLoading();
				mProgressView.showError(title);
				mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
					@Override
					public void onButtonClick(ProgressView progressView) {
						// Retry reuses the failed request's query, not mLastQuery.
						attemptLoad(query);
					}
				});

				// Hide search results recyclerview here
				mRecyclerView.setVisibility(View.INVISIBLE);
			}
		}.setShowErrorDialog(false));
	}

	@Override
	public void onActionReceived(String action, Bundle data) {
		mLastQuery = data.getString("aimee.intent.EXTRA_TEXT1", "");
		if (isQueryEmpty()) {
			clearResults();
		} else {
			// Cancel any search still waiting to start
			mHandler.removeCallbacksAndMessages(null);
			// Typing "abc" and then "abcd" within 300 ms leaves a single search, for "abcd"; the
			// delay is 500 ms instead while an earlier load has not succeeded.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					attemptLoad(mLastQuery);
				}
			}, mNewLoadingPending ? 500 : 300);
		}
	}

	private boolean isQueryEmpty() {
		// Null, empty and fewer than three characters all count as empty: "ab" is empty, "abc" is
		// not.
		return TextUtils.isEmpty(mLastQuery) || mLastQuery.length() < 3;
	}

	private void clearResults() {
		mProgressView.hide();
		// An empty adapter replaces the old one instead of the list being hidden, so previous
		// results disappear while the list stays visible.
		mRecyclerAdapter = new SearchRecyclerAdapter(getContext(), new ArrayList<SearchResult>());
		mRecyclerView.setVisibility(View.VISIBLE);
		mRecyclerView.setAdapter(mRecyclerAdapter);
	}
}
