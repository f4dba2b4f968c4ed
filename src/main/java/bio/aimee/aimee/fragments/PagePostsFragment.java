/*
 * Shows one page's posts in a vertical list and cleans up after the list adapter when the fragment
 * is destroyed. The page comes through the arguments via newInstance and getExtras. setUp then
 * calls attemptLoad, which fetches the posts for the signed-in user and page. On success it builds
 * an adapter from the post list and gives it this fragment's child fragment manager. On failure
 * the progress view shows the error and a retry button.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.PagePostsRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PagePosts;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import retrofit2.Response;

public class PagePostsFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    private Page mPage;

    /**
     * This is null until the first successful load. It is replaced on every later success, and
     * onDestroy uses whichever adapter is current.
     */
    private PagePostsRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    public static PagePostsFragment newInstance(Page page) {
        PagePostsFragment fragment = new PagePostsFragment();
        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only if a load succeeded, so the null check covers a fragment
        // destroyed before or after a failed request.
        if (mRecyclerAdapter != null) {
            // This destroys the broadcasts object owned by the current adapter. Adapters replaced
            // by earlier loads are not reached here.
            mRecyclerAdapter.getBroadcasts().destroy();
        }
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
        // This runs only after getExtras has set mPage, because the page id is read without a null
        // check.
        Api.getPageService().getPagePostsByPageId(AuthStore.getUserId(), mPage.getId())
                .enqueue(new ApiCallback<PagePosts>(getContext()) {
                    @Override
                    public void onApiSuccess(PagePosts response, Response<PagePosts> raw) {
                        super.onApiSuccess(response, raw);
                        mProgressView.hide();
                        // Unlike the groups and members screens, this adapter gets only the post
                        // list, not the page itself.
                        mRecyclerAdapter = new PagePostsRecyclerAdapter(PagePostsFragment.this.getContext(), response.getPosts());
                        // The fragment manager is set before the adapter is attached, so it is
                        // already in place when the list first binds rows.
                        mRecyclerAdapter.setFragmentManager(getChildFragmentManager());
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }

                    @Override
                    public void onApiFailure(boolean networkError, String error, String title) {
                        super.onApiFailure(networkError, error, title);
                        // On failure the progress view stays visible to show the error, and its
                        // button calls attemptLoad again.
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
        return R.layout.fragment_page_posts;
    }
}
