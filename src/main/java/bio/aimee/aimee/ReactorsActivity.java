/*
 * Lists the users who reacted to a post. setUp reads a NewsRow and a parent position from the
 * intent and calls load. load fetches the post for the row's first entry and fills the
 * RecyclerView with that post's user reactions. On failure the ProgressView shows the error, and
 * its button calls load again, so every retry goes through the same request and callback.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import bio.aimee.aimee.adapters.ReactorsRecyclerAdapter;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.v2.PostData;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;

import butterknife.BindView;

import retrofit2.Response;

public class ReactorsActivity extends BaseActivity {

  @BindView(R.id.progress_view)
  ProgressView mProgressView;

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  NewsRow mNewsRow;
  int mParentPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reactors);
  }

  @Override
  protected void setUp() {
    super.setUp();

    mNewsRow = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
    mParentPosition = getIntent().getIntExtra("aimee.intent.EXTRA_INT1", 0);

    load();
  }

  void load() {
    mProgressView.show();
    // Only the row's first entry is used, so the row must be non-null and hold at least one item.
    Api.getFeedService().getNewsPost(AuthStore.getUserId(), mNewsRow.get(0).getPost().getId())
        .enqueue(new ApiCallback<PostData>(getContext()) {
          @Override
          public void onApiSuccess(PostData data, Response<PostData> response) {
            super.onApiSuccess(data, response);
            mProgressView.hide();
            mRecyclerView.setAdapter(new ReactorsRecyclerAdapter(ReactorsActivity.this.getContext(), data.getUserReactions()));
          }

          @Override
          public void onApiFailure(boolean connectionError, String title, String description) {
            super.onApiFailure(connectionError, title, description);
            // The spinner is hidden, but the ProgressView stays visible to show the message and
            // the retry button.
            mProgressView.hideLoading();
            mProgressView.showError(description);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
              @Override
              public void onButtonClick(ProgressView progressView) {
                load();
              }
            });
          }
        }.setShowErrorDialog(false));
  }

}
