/*
 * Shows one page's groups in a vertical list fetched from the page service. newInstance stores the
 * page in the arguments, and getExtras reads it back into mPage. setUp sets up the list and calls
 * attemptLoad, which needs mPage to be set first. attemptLoad shows the progress view and requests
 * the groups for the signed-in user and page. On success it gives the whole response to a new
 * adapter. On failure it shows the error with a retry button that calls attemptLoad again.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.PageGroupsRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageGroups;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import retrofit2.Response;

public class PageGroupsFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * This is the page whose groups are listed. It is null until getExtras runs, and attemptLoad
     * dereferences it without a check.
     */
    private Page mPage;

    private PageGroupsRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    public static PageGroupsFragment newInstance(Page page) {
        PageGroupsFragment fragment = new PageGroupsFragment();
        Bundle args = new Bundle();
        // This key must match the one getExtras reads, or mPage stays null and attemptLoad throws.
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
        // The view is hidden first so that attemptLoad's show call starts from a known state.
        mProgressView.hide();
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        attemptLoad();
    }

    public void attemptLoad() {
        mProgressView.show();
        // Each call sends a new request. A later success replaces any previous adapter, so a retry
        // rebuilds the list rather than adding to it.
        Api.getPageService().getPageGroupsByPageId(AuthStore.getUserId(), mPage.getId())
                .enqueue(new ApiCallback<PageGroups>(getContext()) {
                    @Override
                    public void onApiSuccess(PageGroups response, Response<PageGroups> raw) {
                        super.onApiSuccess(response, raw);
                        mProgressView.hide();
                        // The adapter receives the whole PageGroups response plus the page, not a
                        // list taken out of it.
                        mRecyclerAdapter = new PageGroupsRecyclerAdapter(PageGroupsFragment.this.getContext(), mPage, response);
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }

                    @Override
                    public void onApiFailure(boolean networkError, String error, String title) {
                        super.onApiFailure(networkError, error, title);
                        // The success path calls hide, but this path keeps the progress view up,
                        // replacing its loading state with the error message and retry button.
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
        return R.layout.fragment_page_groups;
    }
}
