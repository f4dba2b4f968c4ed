/*
 * Lists the members of one page in a vertical list. The page travels through the fragment
 * arguments from newInstance to getExtras, and setUp then calls attemptLoad. attemptLoad fetches
 * the members for the signed-in user and that page. On success it builds an adapter from the
 * response's member list, and on failure it shows the error with a retry button that repeats the
 * request.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.PageMembersRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageMembers;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import retrofit2.Response;

public class PageMembersFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * This is set only by getExtras. attemptLoad reads its id, so a missing argument makes loading
     * throw.
     */
    private Page mPage;

    private PageMembersRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    public static PageMembersFragment newInstance(Page page) {
        PageMembersFragment fragment = new PageMembersFragment();
        Bundle args = new Bundle();
        // The key is shared with getExtras; both must use the same string for the page to come
        // back out.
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

    public void attemptLoad() {
        mProgressView.show();
        // Every retry sends a fresh request. Whichever success arrives sets the adapter, replacing
        // the one from any earlier load.
        Api.getPageService().getPageMembersByPageId(AuthStore.getUserId(), mPage.getId())
                .enqueue(new ApiCallback<PageMembers>(getContext()) {
                    @Override
                    public void onApiSuccess(PageMembers response, Response<PageMembers> raw) {
                        super.onApiSuccess(response, raw);
                        mProgressView.hide();
                        // Unlike the groups screen, only the member list from the response goes to
                        // the adapter, along with the page.
                        mRecyclerAdapter = new PageMembersRecyclerAdapter(PageMembersFragment.this.getContext(), mPage, response.getMembers());
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }

                    @Override
                    public void onApiFailure(boolean networkError, String error, String title) {
                        super.onApiFailure(networkError, error, title);
                        // The progress view stays on screen for the error. The retry listener
                        // below restarts the whole load, including show.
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
        // This screen reuses a shared list layout, which must hold both recycler_view and
        // progress_view for binding to succeed.
        return R.layout.fragment_holder_list;
    }
}
