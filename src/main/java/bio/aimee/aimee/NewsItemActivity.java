/*
 * Shows one news post's comment thread and lets the signed-in user add a comment. setUp reads the
 * post row and its position in the parent list from the launching intent, builds the comment
 * adapter around them, and shows the user's avatar beside the input. Sending posts the trimmed
 * text to the feed service. On success the newest comment is broadcast along with the post id and
 * the parent position. onDestroy releases the adapter's broadcast helper.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import bio.aimee.aimee.adapters.CommentRecyclerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.ProgressButton;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserComment;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.responses.CommentWrapper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import retrofit2.Response;

public class NewsItemActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.text_input)
    AppCompatEditText mTextInput;
    @BindView(R.id.send_button)
    AppCompatButton mSendButton;

    /**
     * Post data from the intent. Element 0 supplies both the entry id sent with a new comment and
     * the row id put in the broadcast.
     */
    NewsRow mNewsRow;

    CommentRecyclerAdapter mRecyclerAdapter;
    /**
     * Index of this post in the list that launched the screen. It goes back out in the comment
     * broadcast and is 0 when the extra is absent.
     */
    int mParentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(savedInstanceState, R.layout.activity_news_item);

        setUpToolbar(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is only created in setUp, so the null check covers a destroy that comes
        // before it exists.
        if (mRecyclerAdapter != null) mRecyclerAdapter.getBroadcasts().destroy();
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        mNewsRow = getIntent().getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
        mParentPosition = getIntent().getIntExtra("aimee.intent.EXTRA_INT1", 0);
        mRecyclerAdapter = new CommentRecyclerAdapter(getContext(), mNewsRow, mParentPosition);
        mRecyclerAdapter.setFragmentManager(getSupportFragmentManager());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        User user = User.getCurrentUser();
        // A null or empty picture URL skips the network load and shows the grey drawable directly.
        // With a URL, the same drawable serves as placeholder and error image while the result is
        // cropped to a circle.
        if (!TextUtils.isEmpty(user.getProfilePic())) {
            Picasso.with(getContext())
                    .load(user.getProfilePic())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
        }

    }

    @OnClick(R.id.send_button) void onSendClick() {
        KeyboardUtils.hideKeyboard(mTextInput);
        String comment = Utilities.toString(mTextInput.getText()).trim();
        // Whitespace-only input trims to an empty string and is ignored, so no request is made and
        // the button never starts loading.
        if (TextUtils.isEmpty(comment)) return;
        // Both callbacks below clear this loading state, so the button cannot stay busy after
        // either a reply or a failure.
        ProgressButton.get(mSendButton).setLoading(true);
        Api.getFeedService().addPostComment(AuthStore.getUserId(), mNewsRow.get(0).getEntry().getId(), comment)
                .enqueue(new ApiCallback<CommentWrapper>(getContext()) {
                    @Override
                    public void onApiSuccess(CommentWrapper comments, Response<CommentWrapper> response) {
                        super.onApiSuccess(comments, response);
                        ProgressButton.get(mSendButton).setLoading(false);
                        // Treats the last element of the returned comment list as the comment just
                        // posted.
                        UserComment userComment = comments.getComments().get(comments.getComments().size() - 1);
                        // The adapter adds it to this list when it gets the broadcast below.
                        mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
                        // The field is cleared only on success, so after a failure the typed text
                        // remains for another try.
                        mTextInput.setText("");
                        mRecyclerView.scrollToPosition(mRecyclerAdapter.getLastItemIndex());

                        // The broadcast carries the new comment, the parent list position and the
                        // post row id.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", userComment);
                        bundle.putInt("aimee.intent.EXTRA_INT2", mParentPosition);
                        bundle.putLong("aimee.intent.EXTRA_INT1", mNewsRow.get(0).getId());
                        Broadcasts.sendBroadcast(NewsItemActivity.this.getContext(), bundle, "bio.aimee.aimee.ACTION_COMMENT_ADDED");
                    }

                    @Override
                    public void onApiFailure(boolean shouldRetry, String errorMessage, String unauthorizedMessage) {
                        super.onApiFailure(shouldRetry, errorMessage, unauthorizedMessage);
                        ProgressButton.get(mSendButton).setLoading(false);
                        Toast.makeText(NewsItemActivity.this.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
