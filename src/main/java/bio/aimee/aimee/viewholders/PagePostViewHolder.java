/*
 * Renders one page post in a feed list: the page name and logo, the post text and age, a media
 * pager, comment and reaction counts, and the reaction button. bindObject stores the post and
 * setUp draws every part from it, so later changes edit the same Post object and redraw only the
 * affected counts. Picking a reaction updates the post locally, broadcasts ACTION_REACTION_SET,
 * then sends the reaction to the feed service. onBroadcastReceived applies comment-added and
 * reaction-set broadcasts to the bound post when the post ids match, which keeps several rows
 * showing the same post in step. Tapping the comment button or count opens NewsItemActivity for
 * the post.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.NewsItemActivity;
import bio.aimee.aimee.PageActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.NewsItemMediaPagerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.composites.reactions.ReactButton;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.Post;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserComment;
import bio.aimee.aimee.data.models.v2.UserReaction;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.utils.TimeUtils;
import bio.aimee.aimee.utils.ViewUtils;

import com.squareup.picasso.Picasso;

import java.util.Locale;

public class PagePostViewHolder extends RecyclerViewHolder implements ReactButton.OnReactionSelectedListener,
        ViewPager.OnPageChangeListener {

    private Post mPost;
    /**
     * One listener serves both the title and the logo; it reads the post from the clicked view's
     * tag, which setUp sets on each bind, so it always opens the page of the currently bound post.
     */
    private View.OnClickListener mTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Post post = (Post) v.getTag();
            Bundle args = new Bundle();
            args.putLong("aimee.intent.EXTRA_INT1", post.getPageId());
            args.putString("aimee.intent.EXTRA_TEXT1", post.getPage().getName());
            Activities.start(mContext, PageActivity.class, args);
        }
    };
    /**
     * Sent as EXTRA_INT2 in the reaction broadcast; it stays -1 unless setParentPosition is
     * called.
     */
    private int mParentPosition = -1;
    /**
     * Kept here so that the enabled state chosen through setCommentClickable is applied again by
     * setUp on every rebind.
     */
    private boolean mCommentClickable = true;

    protected ImageView mImageView;
    protected TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mSubSubTitleView;
    private TextView mBodyText;
    private FrameLayout mBodyMedia;
    private ViewPager mBodyPager;
    private AppCompatTextView mBodyPagerIndicator;
    private ReactButton mReactButton;
    private AppCompatTextView mReactionsCount;
    private AppCompatButton mCommentButton;
    private AppCompatTextView mCommentsCount;
    private FragmentManager mFragmentManager;

    public PagePostViewHolder(Context context, ViewGroup parent, FragmentManager fragmentManager) {
        super(context, R.layout.view_holder_newsfeed_item_large, parent, 1);

        this.mFragmentManager = fragmentManager;

        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mTitleView = (TextView) itemView.findViewById(R.id.title_view);
        mSubTitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
        mSubSubTitleView = (TextView) itemView.findViewById(R.id.subsubtitle_view);
        mBodyText = (TextView) itemView.findViewById(R.id.body_text);
        mBodyMedia = (FrameLayout) itemView.findViewById(R.id.body_media);
        mBodyPager = (ViewPager) itemView.findViewById(R.id.body_pager);
        mBodyPagerIndicator = (AppCompatTextView) itemView.findViewById(R.id.body_pager_indicator);
        mReactButton = (ReactButton) itemView.findViewById(R.id.react_button);
        mReactionsCount = (AppCompatTextView) itemView.findViewById(R.id.reactions_count);
        // The holder itself receives reaction picks; see onReactionSelected.
        mReactButton.setOnReactionSelected(this);
        mCommentButton = (AppCompatButton) itemView.findViewById(R.id.comment_button);
        mCommentsCount = (AppCompatTextView) itemView.findViewById(R.id.comments_count);
        mCommentsCount.setOnClickListener(this);
        mCommentButton.setOnClickListener(this);
    }

    /**
     * Must be called before any click or broadcast reaches this holder, since those paths read
     * mPost without a null check.
     */
    public void bindObject(Post post) {
        mPost = post;
        setUp();
    }

    private void setUp() {
        final Post post = mPost;

        mTitleView.setText(post.getPage().getName());
        mTitleView.setTag(post);
        mTitleView.setOnClickListener(mTitleClickListener);
        mImageView.setTag(post);
        mImageView.setOnClickListener(mTitleClickListener);

        // The subtitle is always hidden for page posts.
        mSubTitleView.setVisibility(View.GONE);

        mBodyText.setText(post.getText());

        mSubSubTitleView.setText(TimeUtils.getTimeString(mContext, post.getCreationDate().getTime(), mContext.getString(R.string.time_suffix_ago)));

        int commentsCount = post.getUserCommentCount();
        // INVISIBLE rather than GONE keeps the count's space in the layout, so with 0 comments the
        // row does not shift; at 3 comments the plural resource gets 3 as both quantity and format
        // argument.
        mCommentsCount.setVisibility(commentsCount == 0 ? View.INVISIBLE : View.VISIBLE);
        mCommentsCount.setText(mContext.getResources().getQuantityString(R.plurals.comment, commentsCount, commentsCount));
        mCommentsCount.setEnabled(mCommentClickable);
        mCommentButton.setEnabled(mCommentClickable);

        int reactionsCount = post.getUserReactionCount();
        mReactionsCount.setVisibility(reactionsCount == 0 ? View.INVISIBLE : View.VISIBLE);
        mReactionsCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, reactionsCount, reactionsCount));

        // A missing reaction of the current user is shown as type -1, the same value
        // onReactionSelected receives when the reaction is cleared.
        if (post.getMyReaction() == null)
            mReactButton.setCurrentEmojiType(-1);
        else
            mReactButton.setCurrentEmojiType(post.getMyReaction().getReactionId());
        mReactButton.setShowText(true);
        mReactButton.setDefaultIcon(R.drawable.ic_react_grey_36dp);

        // With an empty logo any pending load is cancelled and mImageView shows the placeholder.
        if (!TextUtils.isEmpty(post.getPage().getLogo()))

            Picasso.with(mContext).load(post.getPage().getLogo())
                    .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke).error(R.drawable.bg_grey_circular_white_stroke).fit().centerCrop()
                    .into(mImageView);
        else {
            Picasso.with(mContext).cancelRequest(mImageView);
            mImageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
        }

        // No media hides the whole media frame; the pager keeps its old adapter but is not
        // visible.
        if (post.getMedias().size() == 0) {

            mBodyMedia.setVisibility(View.GONE);

        } else {

            mBodyMedia.setVisibility(View.VISIBLE);
            // The "n/N" indicator is only shown for two or more media items.
            mBodyPagerIndicator.setVisibility(post.getMedias().size() == 1 ? View.GONE : View.VISIBLE);
            // Each bind gives the pager a freshly generated id, so pagers in different rows that
            // share the FragmentManager passed to the adapter do not share one id.
            mBodyPager.setId(ViewUtils.generateViewId());
            // Removing before adding keeps a rebound holder from registering itself twice as a
            // page listener.
            mBodyPager.removeOnPageChangeListener(this);
            mBodyPager.addOnPageChangeListener(this);
            mBodyPager.setVisibility(View.VISIBLE);

            NewsItemMediaPagerAdapter pagerAdapter = new NewsItemMediaPagerAdapter(mContext, mFragmentManager, post.getMedias());
            mBodyPager.setAdapter(pagerAdapter);
            // Starts at the first page, e.g. three media items give "1/3"; Locale.US keeps the
            // digits in ASCII.
            mBodyPagerIndicator.setText(String.format(Locale.US, "%d/%d", 1, post.getMedias().size()));
        }
    }

    public void setParentPosition(int parentPosition) {
        this.mParentPosition = parentPosition;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PagePostViewHolder setCommentClickable(boolean mCommentClickable) {
        this.mCommentClickable = mCommentClickable;

        if (mCommentButton != null) {
            mCommentsCount.setEnabled(mCommentClickable);
            mCommentButton.setEnabled(mCommentClickable);
        }
        return this;
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        // Wraps the post in a single-item NewsRow and passes the holder's absolute position with
        // it.
        if (v == mCommentButton || v == mCommentsCount) {

            NewsRow row = new NewsRow();
            row.add(mPost.toNewsItem()); // XXX: Converting Post to NewsItem

            Bundle args = new Bundle();
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", row);
            args.putInt("aimee.intent.EXTRA_INT1", mPositionAbsolute);

            Activities.start(mContext, NewsItemActivity.class, args);
        }
    }

    /**
     * type is the chosen reaction id, or -1 when the user cleared the reaction.
     */
    @Override
    public void onReactionSelected(ReactButton button, int type) {
        Post post = mPost;

        // Removes at most one entry, the first belonging to the logged-in user, so changing from
        // one reaction to another replaces the user's entry instead of adding a second one.
        for (int i = 0; i < post.getUserReactionCount(); i++) {
            if (post.getUserReactions().get(i).getUserId() == AuthStore.getUserId()) {
                post.getUserReactions().remove(i);
                break;
            }
        }

        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", post.getId());
        args.putInt("aimee.intent.EXTRA_INT2", mParentPosition);

        // For -1 no reaction is put into the bundle, so receivers read a null EXTRA_OBJECT1 and
        // clear the reaction (see the null branch in onBroadcastReceived).
        if (type == -1) {
            post.setMyReaction(null);
        } else {
            UserReaction reaction = new UserReaction();
            reaction.setUserId(AuthStore.getUserId());
            reaction.setPostId(post.getId());
            reaction.setReactionId(type);
            reaction.setUser(User.getCurrentUser());
            post.setMyReaction(reaction);

            post.getUserReactions().add(reaction);

            args.putParcelable("aimee.intent.EXTRA_OBJECT1", reaction);
        }

        // Receiving this broadcast again repeats the same remove-then-add on the user's entry, so
        // applying it to the post that already has the change leaves the list as it is.
        Broadcasts.sendBroadcast(mContext, args, "bio.aimee.aimee.ACTION_REACTION_SET");

        // Only the count is redrawn here; the button already shows the picked type.
        int count = post.getUserReactionCount();
        mReactionsCount.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        mReactionsCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, count, count));

        // The request is sent after the local state and the broadcast; the anonymous callback adds
        // no handling of its own and only turns off the error dialog.
        Api.getFeedService().setPostReaction(AuthStore.getUserId(), post.getId(), type)
                .enqueue(new ApiCallback<Void>(mContext) {
        }.setShowErrorDialog(false));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Left: unimplemented
    }

    @Override
    public void onPageSelected(int position) {
        // Left: unimplemented
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Left: unimplemented
    }

    /**
     * Ignores broadcasts for other posts and any action other than comment-added or reaction-set.
     */
    public void onBroadcastReceived(Intent intent, String action) {

        if (intent == null) {
            return;
        }

        if ("bio.aimee.aimee.ACTION_COMMENT_ADDED".equals(action)) {

            // A missing post id reads as 0 and is then compared with the bound post's id.
            long postId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            UserComment comment = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");

            Post post = mPost;

            if (post.getId() == postId) {
                // The comment from the intent is appended as is; the count below is recomputed
                // from the post afterwards.
                post.getUserComments().add(comment);

                int count = post.getUserCommentCount();
                mCommentsCount.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                mCommentsCount.setText(mContext.getResources().getQuantityString(R.plurals.comment, count, count));
            }
        } else if ("bio.aimee.aimee.ACTION_REACTION_SET".equals(action)) {

            long postId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            UserReaction reaction = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");

            Post post = mPost;

            if (post.getId() == postId) {

                // Same removal rule as in onReactionSelected: the logged-in user's first entry is
                // dropped before the new one is applied.
                for (int i = 0; i < post.getUserReactionCount(); i++) {
                    if (post.getUserReactions().get(i).getUserId() == AuthStore.getUserId()) {
                        post.getUserReactions().remove(i);
                        break;
                    }
                }

                // A null reaction means the sender cleared it, matching the -1 case in
                // onReactionSelected.
                if (reaction == null) {
                    post.setMyReaction(null);
                } else {
                    post.setMyReaction(reaction);
                    post.getUserReactions().add(reaction);
                }

                int count = post.getUserReactionCount();
                mReactionsCount.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                mReactionsCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, count, count));
                // Unlike onReactionSelected, this path also redraws the button, because the change
                // may have come from another row.
                if (post.getMyReaction() == null) {
                    mReactButton.setCurrentEmojiType(-1);
                } else {
                    mReactButton.setCurrentEmojiType(post.getMyReaction().getReactionId());
                }
            }
        }
    }
    
}
