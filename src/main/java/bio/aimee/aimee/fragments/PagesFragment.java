/*
 * Lists the signed-in user's own pages and opens a page when its row is tapped. setUp registers
 * for a local refresh broadcast, sets up the list and calls attemptLoad. attemptLoad runs again
 * whenever that broadcast arrives or the user presses retry after a failure. Each successful load
 * builds a new adapter with a click listener that starts PageActivity for the tapped page. The
 * floating button opens HolderActivity to edit page info.
 */
package bio.aimee.aimee.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bio.aimee.aimee.HolderActivity;
import bio.aimee.aimee.PageActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.PageRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import retrofit2.Response;

public class PagesFragment extends BaseFragment {
    /**
     * Local broadcast action that makes this fragment reload its page list. setUp registers it and
     * onBroadcastReceived checks it.
     */
    public static final String ACTION_REFRESH = "bio.aimee.aimee.ACTION_REFRESH_PAGES";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;
    @BindView(R.id.fab)
    FloatingActionButton mFab;

    private PageRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * No arguments are needed, because the pages are looked up by the signed-in user's id alone.
     */
    public static PagesFragment newInstance() {
        PagesFragment fragment = new PagesFragment();
        return fragment;
    }

    @Override
    public void setUp() {
        super.setUp();
        // The receiver is registered before the first load, so a refresh sent during setup still
        // triggers a reload.
        getBroadcasts().registerLocalReceiver(ACTION_REFRESH);
        mProgressView.hide();
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        attemptLoad();
    }

    public void attemptLoad() {
        mProgressView.show();
        // The request depends only on the stored user id. A refresh or retry sends a new request,
        // and its success replaces the current adapter.
        Api.getPageService().getOwnPages(AuthStore.getUserId())
                .enqueue(new ApiCallback<List<Page>>(getContext()) {
                    @Override
                    public void onApiSuccess(List<Page> response, Response<List<Page>> raw) {
                        super.onApiSuccess(response, raw);
                        mProgressView.hide();
                        mRecyclerAdapter = new PageRecyclerAdapter(PagesFragment.this.getContext(), response);
                        mRecyclerAdapter.setClickListener(new PageRecyclerAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View v, int pos, Page body) {
                                Bundle extras = new Bundle();
                                // The page id goes in as a long and the name as text, under the
                                // keys that PageActivity is started with.
                                extras.putLong("aimee.intent.EXTRA_INT1", body.getId());
                                extras.putString("aimee.intent.EXTRA_TEXT1", body.getName());
                                Activities.start(PagesFragment.this.getContext(), PageActivity.class, extras);
                            }

                            @Override
                            public boolean onLongClick(View v, int pos, Page body) {
                                return false;
                            }
                        });
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }

                    @Override
                    public void onApiFailure(boolean networkError, String error, String title) {
                        super.onApiFailure(networkError, error, title);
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

    @OnClick(R.id.fab)
    void onAddClick() {
        // The action string is handed to HolderActivity to say which screen it should host.
        Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_INFO");
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
        // Other broadcasts reach the superclass but trigger no reload here. Only ACTION_REFRESH
        // calls attemptLoad.
        if (ACTION_REFRESH.equals(action)) {
            attemptLoad();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pages;
    }
}
