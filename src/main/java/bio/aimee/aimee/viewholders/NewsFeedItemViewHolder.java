/*
 * Binds a news-feed row, holding one item or two, into a view holder whose layout is chosen by
 * viewType: 1 gives a full single-post card, and 2 gives two side-by-side compact cards.
 * bindObject stores the row and calls setUp, which fills the views from the row's items. The click
 * listeners and reaction buttons then act on that same stored row. Picking a reaction edits the
 * item's reaction list in place, refreshes the counts, broadcasts ACTION_REACTION_SET and sends
 * the change to the feed service. onBroadcastReceived applies comment and reaction broadcasts to
 * matching items in the bound row, so a holder showing the same post can update.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.NewsItemActivity;
import bio.aimee.aimee.PageActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.ReactorsActivity;
import bio.aimee.aimee.ViewActivity;
import bio.aimee.aimee.adapters.NewsFeedRecyclerAdapter;
import bio.aimee.aimee.adapters.NewsItemMediaPagerAdapter;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.composites.reactions.ReactButton;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.data.models.NewsItem;
import bio.aimee.aimee.data.models.NewsRow;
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

/**
 * The single-layout views (edit button, body text, media pager, comment and react-count views)
 * stay null in a two-column holder, and the second-column fields stay null in a single holder. The
 * null checks on mCommentButton and mReactCount below rely on this.
 */
public class NewsFeedItemViewHolder extends RecyclerViewHolder implements ReactButton.OnReactionSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Action strings for broadcasts between holders. ACTION_REACTION_SET is sent from
     * onReactionSelected, and both are read in onBroadcastReceived, where EXTRA_INT1 carries the
     * item id and EXTRA_OBJECT1 the new comment or reaction.
     */
    public static final String ACTION_COMMENT_ADDED = "bio.aimee.aimee.ACTION_COMMENT_ADDED";
    public static final String ACTION_REACTION_SET = "bio.aimee.aimee.ACTION_REACTION_SET";

    /**
     * Kept only to pass back to onEditClick.
     */
    private NewsFeedRecyclerAdapter.RecyclerItem mRecyclerItem;
    /**
     * The row last bound. setUp, the listeners and the broadcast handler all read its items: index
     * 0 for the left or only card and index 1 for the right card.
     */
    private NewsRow mRow;
    /**
     * Reads the NewsItem from the clicked view's tag, set in setUp, so one listener serves both
     * columns and keeps working after rebinding. User types "user" and "page" open the bio or page
     * screen with the item's id and name; any other type does nothing.
     */
    private View.OnClickListener mTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NewsItem item = (NewsItem) view.getTag();
            if ("user".equals(item.getUserType())) {
                Bundle args = new Bundle();
                args.putLong("aimee.intent.EXTRA_INT1", item.getId());
                args.putString("aimee.intent.EXTRA_TEXT1", item.getName());
                Activities.start(mContext, BioActivity.class, args);
            } else if ("page".equals(item.getUserType())) {
                Bundle args = new Bundle();
                args.putLong("aimee.intent.EXTRA_INT1", item.getId());
                args.putString("aimee.intent.EXTRA_TEXT1", item.getName());
                Activities.start(mContext, PageActivity.class, args);
            }
        }
    };
    /**
     * Opens the viewer only when the item has a payload; tapping an item without one is ignored.
     */
    private View.OnClickListener mBodyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Parcelable payload = ((NewsItem) view.getTag()).getPayload();
            if (payload != null) {
                Bundle args = new Bundle();
                args.putParcelable("aimee.intent.EXTRA_OBJECT1", payload);
                Activities.start(mContext, ViewActivity.class, args);
            }
        }
    };
    /**
     * Passed to each NewsItemMediaPagerAdapter so the pager can host fragments.
     */
    private FragmentManager mFragmentManager;
    protected ImageView mImageView;
    protected TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mSubSubTitleView;
    private ImageView mBodyImage;
    private FrameLayout mOverlay;
    private ReactButton mReactButton;
    private AppCompatTextView mReactionsCount;
    /**
     * Second-column counterparts of the views above, bound only for viewType 2.
     */
    private ImageView mImageView2;
    private TextView mTitleView2;
    private TextView mSubTitleView2;
    private TextView mSubSubTitleView2;
    private ImageView mBodyImage2;
    private FrameLayout mOverlay2;
    private ReactButton mReactButton2;
    private AppCompatTextView mReactionsCount2;
    /**
     * Views that exist only in the single layout; they remain null in a two-column holder.
     */
    private ImageButton mEditButton;
    private TextView mBodyText;
    private FrameLayout mBodyMedia;
    private ViewPager mMediaPagerView;
    private AppCompatTextView mMediaPagerIndicator;
    private AppCompatTextView mReactCount;
    private AppCompatButton mCommentButton;
    private AppCompatTextView mCommentsCount;
    /**
     * Sent as EXTRA_INT2 with reaction broadcasts; it stays -1 until setParentPosition is called.
     */
    private int mParentPosition = -1;
    /**
     * When false, the comment views are disabled and the edit button is hidden on the next bind.
     */
    private boolean mCommentClickable = true;

    /**
     * viewType 1 inflates the large layout and any other value inflates the double one, but only 1
     * and 2 look up views.
     */
    public NewsFeedItemViewHolder(Context context, ViewGroup parent, int viewType, FragmentManager fragmentManager) {
        super(context, viewType == 1 ? R.layout.view_holder_newsfeed_item_large : R.layout.view_holder_newsfeed_item_double, parent, viewType);
        mFragmentManager = fragmentManager;

        switch (viewType) {
            case 1:
                mImageView = (ImageView) itemView.findViewById(R.id.image_view);
                mTitleView = (TextView) itemView.findViewById(R.id.title_view);
                mSubTitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
                mSubSubTitleView = (TextView) itemView.findViewById(R.id.subsubtitle_view);
                mEditButton = (ImageButton) itemView.findViewById(R.id.edit_button);
                // Clicks on the edit, react-count, comments-count and comment-button views go to
                // this holder's onClick; the reaction button instead reports through
                // onReactionSelected.
                mEditButton.setOnClickListener(this);
                mBodyText = (TextView) itemView.findViewById(R.id.body_text);
                mBodyMedia = (FrameLayout) itemView.findViewById(R.id.body_media);
                mMediaPagerView = (ViewPager) itemView.findViewById(R.id.body_pager);
                mMediaPagerIndicator = (AppCompatTextView) itemView.findViewById(R.id.body_pager_indicator);
                mReactButton = (ReactButton) itemView.findViewById(R.id.react_button);
                mReactionsCount = (AppCompatTextView) itemView.findViewById(R.id.reactions_count);
                mReactButton.setOnReactionSelected(this);
                mReactCount = (AppCompatTextView) itemView.findViewById(R.id.react_count);
                mReactCount.setOnClickListener(this);
                mCommentButton = (AppCompatButton) itemView.findViewById(R.id.comment_button);
                mCommentsCount = (AppCompatTextView) itemView.findViewById(R.id.comments_count);
                mCommentsCount.setOnClickListener(this);
                mCommentButton.setOnClickListener(this);
                break;
            case 2:
                // Both containers use the same child ids, so each lookup is scoped to its
                // container to reach the left or the right copy.
                RelativeLayout left = (RelativeLayout) itemView.findViewById(R.id.container1);
                RelativeLayout right = (RelativeLayout) itemView.findViewById(R.id.container2);

                mImageView = (ImageView) left.findViewById(R.id.image_view);
                mTitleView = (TextView) left.findViewById(R.id.title_view);
                mSubTitleView = (TextView) left.findViewById(R.id.subtitle_view);
                mSubSubTitleView = (TextView) left.findViewById(R.id.subsubtitle_view);
                mBodyImage = (ImageView) left.findViewById(R.id.body_image);
                mOverlay = (FrameLayout) left.findViewById(R.id.overlay);
                mReactButton = (ReactButton) left.findViewById(R.id.react_button);
                mReactionsCount = (AppCompatTextView) left.findViewById(R.id.reactions_count);
                mReactButton.setOnReactionSelected(this);

                mImageView2 = (ImageView) right.findViewById(R.id.image_view);
                mTitleView2 = (TextView) right.findViewById(R.id.title_view);
                mSubTitleView2 = (TextView) right.findViewById(R.id.subtitle_view);
                mSubSubTitleView2 = (TextView) right.findViewById(R.id.subsubtitle_view);
                mBodyImage2 = (ImageView) right.findViewById(R.id.body_image);
                mOverlay2 = (FrameLayout) right.findViewById(R.id.overlay);
                mReactButton2 = (ReactButton) right.findViewById(R.id.react_button);
                mReactionsCount2 = (AppCompatTextView) right.findViewById(R.id.reactions_count);
                mReactButton2.setOnReactionSelected(this);
                break;
        }
    }

    /**
     * Must be called with a row whose single or double shape matches the viewType this holder was
     * built with, since setUp touches views that exist only in that layout.
     */
    public void bindObject(NewsRow row, NewsFeedRecyclerAdapter.RecyclerItem recyclerItem) {
        mRow = row;
        mRecyclerItem = recyclerItem;
        setUp();
    }

    private void setUp() {
        // The first item fills the left or only card. The title and avatar get it as a tag for
        // mTitleClickListener.
        NewsItem item = mRow.get(0);
        mTitleView.setText(item.getName());
        mTitleView.setTag(item);
        mTitleView.setOnClickListener(mTitleClickListener);
        mImageView.setTag(item);
        mImageView.setOnClickListener(mTitleClickListener);

        if (mRow.isSingle()) {
            // Edit is offered only on the user's own post and only while comments are clickable.
            mEditButton.setVisibility(item.isOwnPost() && mCommentClickable ? View.VISIBLE : View.GONE);
            mSubTitleView.setVisibility(View.GONE);
            mBodyText.setText(item.getText());
            mBodyText.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            int myCommentCount = item.getUserCommentCount();
            // INVISIBLE rather than GONE keeps the layout space when there are no comments. At
            // zero the button shows the plain comment label; otherwise it shows the
            // R.plurals.comment string that getQuantityString picks for that count.
            mCommentsCount.setVisibility(myCommentCount == 0 ? View.INVISIBLE : View.VISIBLE);
            mCommentsCount.setText(mContext.getResources().getQuantityString(R.plurals.comment, myCommentCount, myCommentCount));
            if (myCommentCount == 0) {
                mCommentButton.setText(R.string.comment);
            } else {
                mCommentButton.setText(mContext.getResources().getQuantityString(R.plurals.comment, myCommentCount, myCommentCount));
            }
            mCommentsCount.setEnabled(mCommentClickable);
            mCommentButton.setEnabled(mCommentClickable);
        } else {
            // In the compact card the post text goes in the subtitle, hidden when empty, and
            // tapping the body image opens the payload viewer.
            mSubTitleView.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            mSubTitleView.setText(item.getText());
            mBodyImage.setTag(item);
            mBodyImage.setOnClickListener(mBodyClickListener);
        }
        mSubSubTitleView.setText(TimeUtils.getTimeString(mContext, item.getDate().getCreationDate().getTime(), mContext.getString(R.string.time_suffix_ago)));
        int reactionCount = item.getUserReactionCount();
        mReactionsCount.setVisibility(reactionCount == 0 ? View.INVISIBLE : View.VISIBLE);
        mReactionsCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, reactionCount, reactionCount));
        // -1 is the no-reaction value, the same one onReactionSelected receives when the user
        // clears a reaction.
        if (item.getMyReaction() == null) {
            mReactButton.setCurrentEmojiType(-1);
        } else {
            mReactButton.setCurrentEmojiType(item.getMyReaction().getReactionId());
        }
        // Only the single card shows a text label and uses the outline icon; the compact card gets
        // the white filled icon over its image.
        mReactButton.setShowText(mRow.isSingle());
        mReactButton.setDefaultIcon(mRow.isSingle() ? R.drawable.ic_react_v2_30dp : R.drawable.ic_react_white_fill_36dp);
        // mReactCount exists only in the single layout, so it is null-checked. When there are
        // reactions the button label is cleared and the count text goes to mReactCount.
        if (reactionCount > 0) {
            mReactButton.setText("");
            if (mReactCount != null) {
                mReactCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, reactionCount, reactionCount));
            }
        } else if (mReactCount != null) {
            mReactCount.setText("");
        }
        // With an avatar URL, Picasso loads it rounded and shows the gray circle while loading or
        // on error. In a double row the overlay is also shown here, though the media branch below
        // sets it again and has the last word.
        if (!TextUtils.isEmpty(item.getImage())) {
            Picasso.with(mContext).load(item.getImage())
                    .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            if (mRow.isDouble()) {
                mOverlay.setVisibility(View.VISIBLE);
            }
        } else {
            // Cancelling first stops a load started for the previous item bound to this recycled
            // view from landing after the placeholder is set.
            Picasso.with(mContext).cancelRequest(mImageView);
            mImageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
        }
        // Without media, the single card hides its media area, and the compact card clears its
        // image and fills the body with the item's colour. Color.parseColor throws
        // IllegalArgumentException if that string is not a colour it understands.
        if (item.getMedias().size() == 0) {
            if (mRow.isSingle()) {
                mBodyMedia.setVisibility(View.GONE);
            } else {
                mOverlay.setVisibility(View.GONE);
                mBodyImage.setVisibility(View.VISIBLE);
                mBodyImage.setImageResource(0);
                mBodyImage.setBackgroundColor(Color.parseColor(item.getColor()));
            }
        } else {
            if (mRow.isSingle()) {
                mBodyMedia.setVisibility(View.VISIBLE);
            } else {
                mOverlay.setVisibility(View.VISIBLE);
                mBodyImage.setVisibility(View.VISIBLE);
            }
            // The compact card shows only the first media thumbnail, while the single card pages
            // through all of them.
            if (mRow.isDouble()) {
                Media media = item.getMedias().get(0);
                Picasso.with(mContext).load(media.getThumb())
                        .placeholder(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                        .error(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                        .fit()
                        .centerCrop()
                        .into(mBodyImage);
            } else {
                // The "n/total" indicator is hidden when there is only one medium.
                mMediaPagerIndicator.setVisibility(item.getMedias().size() == 1 ? View.GONE : View.VISIBLE);
                // A fresh id per bind keeps recycled pagers' fragments apart
                mMediaPagerView.setId(ViewUtils.generateViewId());
                // Removing before adding keeps exactly one registration of this listener when the
                // same pager is rebound.
                mMediaPagerView.removeOnPageChangeListener(this);
                mMediaPagerView.addOnPageChangeListener(this);
                mMediaPagerView.setVisibility(View.VISIBLE);
                // A new adapter per bind holds this item's media list. The indicator starts at
                // "1/N", for example "1/3" for three media, and onPageSelected advances it.
                mMediaPagerView.setAdapter(new NewsItemMediaPagerAdapter(mContext, mFragmentManager, item.getMedias()));
                mMediaPagerIndicator.setText(String.format(Locale.US, "%d/%d", 1, item.getMedias().size()));
            }
        }
        // The right card repeats the left-card binding for the row's second item, except that its
        // subtitle stays visible even when the text is empty and its react button never shows
        // text.
        if (mRow.isDouble()) {
            item = mRow.get(1);
            mTitleView2.setText(item.getName());
            mTitleView2.setTag(item);
            mTitleView2.setOnClickListener(mTitleClickListener);
            mImageView2.setTag(item);
            mImageView2.setOnClickListener(mTitleClickListener);
            mSubTitleView2.setVisibility(View.VISIBLE);
            mSubTitleView2.setText(item.getText());
            mSubSubTitleView2.setText(TimeUtils.getTimeString(mContext, item.getDate().getCreationDate().getTime(), mContext.getString(R.string.time_suffix_ago)));
            reactionCount = item.getUserReactionCount();
            mReactionsCount2.setVisibility(reactionCount == 0 ? View.INVISIBLE : View.VISIBLE);
            mReactionsCount2.setText(mContext.getResources().getQuantityString(R.plurals.reaction, reactionCount, reactionCount));
            if (item.getMyReaction() == null) {
                mReactButton2.setCurrentEmojiType(-1);
            } else {
                mReactButton2.setCurrentEmojiType(item.getMyReaction().getReactionId());
            }

            mReactButton2.setShowText(false);
            mReactButton2.setDefaultIcon(R.drawable.ic_react_white_fill_36dp);
            if (!TextUtils.isEmpty(item.getImage())) {
                Picasso.with(mContext).load(item.getImage())
                        .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                        .placeholder(R.drawable.bg_grey_circular_white_stroke)
                        .error(R.drawable.bg_grey_circular_white_stroke)
                        .fit()
                        .centerCrop()
                        .into(mImageView2);
            } else {
                // Same cancel-then-placeholder step as for the left avatar.
                Picasso.with(mContext).cancelRequest(mImageView2);
                mImageView2.setImageResource(R.drawable.bg_grey_circular_white_stroke);
            }
            // With no media the right body shows the item's colour and hides the overlay;
            // otherwise it shows the first thumbnail and the overlay.
            if (item.getMedias().size() == 0) {
                mBodyImage2.setImageResource(0);
                mBodyImage2.setBackgroundColor(Color.parseColor(item.getColor()));
                mOverlay2.setVisibility(View.GONE);
            } else {
                Media media = item.getMedias().get(0);
                Picasso.with(mContext).load(media.getThumb())
                        .placeholder(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                        .error(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                        .fit()
                        .centerCrop()
                        .into(mBodyImage2);
                mOverlay2.setVisibility(View.VISIBLE);
            }
            mBodyImage2.setTag(item);
            mBodyImage2.setOnClickListener(mBodyClickListener);
        }
    }

    /**
     * Stored for the EXTRA_INT2 extra of reaction broadcasts.
     */
    public void setParentPosition(int parentPosition) {
        mParentPosition = parentPosition;
    }

    /**
     * Returns this for chaining. The comment views exist only in the single layout, hence the null
     * check. The edit button reads the flag only in setUp, so it changes on the next bind.
     */
    public NewsFeedItemViewHolder setCommentClickable(boolean commentClickable) {
        mCommentClickable = commentClickable;
        if (mCommentButton != null) {
            mCommentsCount.setEnabled(commentClickable);
            mCommentButton.setEnabled(commentClickable);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        // The listeners set on the edit, react-count and comment views all point here; dispatch is
        // left to RecyclerViewHolder.
        super.onClick(view);
    }

    @Override
    public void onItemClick(View view, int position, int left, int top) {
        super.onItemClick(view, position, left, top);

        if (view == mCommentButton || view == mCommentsCount) {
            Bundle args = new Bundle();
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", mRow);
            args.putInt("aimee.intent.EXTRA_INT1", mPositionAbsolute);
            Activities.start(mContext, NewsItemActivity.class, args);
        } else if (view == mReactCount) {
            Bundle args = new Bundle();
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", mRow);
            args.putInt("aimee.intent.EXTRA_INT1", mPositionAbsolute);
            Activities.start(mContext, ReactorsActivity.class, args);
        } else if (view == mEditButton) {
            onEditClick(mRow, mRecyclerItem, view, position, left, top);
        }
    }

    @Override
    public void onReactionSelected(ReactButton reactButton, int reactionType) {
        // The left or only button maps to item 0, and the right button to item 1.
        NewsItem item = mRow.get(reactButton == mReactButton ? 0 : 1);
        // Drops the current user's earlier reaction, stopping at the first match so the index
        // shift after removal never matters. With four reactions including the user's, choosing a
        // new one leaves four (remove then add), and clearing leaves three.
        for (int i = 0; i < item.getUserReactionCount(); i++) {
            UserReaction userReaction = item.getUserReactions().get(i);
            if (userReaction.getUserId() == AuthStore.getUserId()) {
                item.getUserReactions().remove(i);
                break;
            }
        }
        // EXTRA_OBJECT1 is added only when a reaction is set; receivers read a missing object as
        // null and clear the reaction.
        Bundle lArgs = new Bundle();
        lArgs.putLong("aimee.intent.EXTRA_INT1", item.getId());
        lArgs.putInt("aimee.intent.EXTRA_INT2", mParentPosition);
        if (reactionType == -1) {
            item.setMyReaction(null);
        } else {
            UserReaction userReaction = new UserReaction();
            userReaction.setUserId(AuthStore.getUserId());
            userReaction.setPostId(item.getId());
            userReaction.setReactionId(reactionType);
            userReaction.setUser(User.getCurrentUser());
            item.setMyReaction(userReaction);
            item.getUserReactions().add(userReaction);
            lArgs.putParcelable("aimee.intent.EXTRA_OBJECT1", userReaction);
        }
        // The local model and count views change before the network request is sent, so the
        // display updates at once.
        Broadcasts.sendBroadcast(mContext, lArgs, NewsFeedItemViewHolder.ACTION_REACTION_SET);
        int count = item.getUserReactionCount();
        // The react-count text exists only on the single card, so for the right card only its
        // reactions count is updated.
        if (reactButton == mReactButton) {
            mReactionsCount.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
            mReactionsCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, count, count));
            if (count > 0) {
                mReactButton.setText("");
                if (mReactCount != null) {
                    mReactCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, count, count));
                }
            } else if (mReactCount != null) {
                mReactCount.setText("");
            }
        } else {
            mReactionsCount2.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
            mReactionsCount2.setText(mContext.getResources().getQuantityString(R.plurals.reaction, count, count));
        }

        // Posts and other entry types use different endpoints, and the non-post call also needs
        // the entry's section id. Request errors are not shown in a dialog.
        if (item.getType().equals("post")) {
            Api.getFeedService().setPostReaction(AuthStore.getUserId(), item.getEntry().getId(), reactionType).enqueue(new ApiCallback<Void>(mContext) {
            }.setShowErrorDialog(false));
        } else {
            Api.getFeedService().setBioUpdateReaction(AuthStore.getUserId(), item.getEntry().getId(),
                    item.getEntry().getSectionId(), reactionType).enqueue(new ApiCallback<Void>(mContext) {
            }.setShowErrorDialog(false));
        }
    }

    /**
     * Applies broadcasts about a post to this holder's row when one of its items has the given id;
     * a missing id extra reads as 0.
     */
    public void onBroadcastReceived(Intent intent, String action) {
        if (intent == null) {
            return;
        }
        if (ACTION_COMMENT_ADDED.equals(action)) {
            long postId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            UserComment userComment = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            for (int i = 0; i < mRow.size(); i++) {
                NewsItem item = mRow.get(i);
                if (item.getId() == postId) {
                    // The new comment is appended. Only a single card has comment views to
                    // refresh, hence the mCommentButton check.
                    item.getUserComments().add(userComment);
                    int myCommentCount = item.getUserCommentCount();
                    if (mCommentButton != null) {
                        mCommentsCount.setVisibility(myCommentCount == 0 ? View.INVISIBLE : View.VISIBLE);
                        mCommentsCount.setText(mContext.getResources().getQuantityString(R.plurals.comment, myCommentCount, myCommentCount));
                        if (myCommentCount == 0) {
                            mCommentButton.setText(R.string.comment);
                        } else {
                            mCommentButton.setText(mContext.getResources().getQuantityString(R.plurals.comment, myCommentCount, myCommentCount));
                        }
                    }
                    break;
                }
            }
        } else if (ACTION_REACTION_SET.equals(action)) {
            long postId = intent.getLongExtra("aimee.intent.EXTRA_INT1", 0);
            UserReaction userReaction = intent.getParcelableExtra("aimee.intent.EXTRA_OBJECT1");
            for (int i = 0; i < mRow.size(); i++) {
                NewsItem item = mRow.get(i);
                if (item.getId() == postId) {
                    // Same remove-then-add as onReactionSelected, keyed on the current user's id.
                    // If the holder that sent the broadcast also receives it, it removes its own
                    // new entry and adds the received copy, so the count stays the same.
                    for (int j = 0; j < item.getUserReactionCount(); j++) {
                        UserReaction userReaction1 = item.getUserReactions().get(j);
                        if (userReaction1.getUserId() == AuthStore.getUserId()) {
                            item.getUserReactions().remove(j);
                            break;
                        }
                    }
                    if (userReaction == null) {
                        item.setMyReaction(null);
                    } else {
                        item.setMyReaction(userReaction);
                        item.getUserReactions().add(userReaction);
                    }
                    int count = item.getUserReactionCount();
                    // Index 0 drives the left or only card's views and index 1 the right card's.
                    // Unlike the local path, the react button's emoji is also reset here.
                    if (i == 0) {
                        mReactionsCount.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                        mReactionsCount.setText(mContext.getResources().getQuantityString(R.plurals.reaction, count, count));
                    } else {
                        mReactionsCount2.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                        mReactionsCount2.setText(mContext.getResources().getQuantityString(R.plurals.reaction, count, count));
                    }
                    if (item.getMyReaction() == null) {
                        if (i == 0) {
                            mReactButton.setCurrentEmojiType(-1);
                        } else {
                            mReactButton2.setCurrentEmojiType(-1);
                        }
                    } else {
                        if (i == 0) {
                            mReactButton.setCurrentEmojiType(item.getMyReaction().getReactionId());
                        } else {
                            mReactButton2.setCurrentEmojiType(item.getMyReaction().getReactionId());
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Empty hook for the edit button; a subclass overrides it to act on the row and its recycler
     * item.
     */
    public void onEditClick(NewsRow row, NewsFeedRecyclerAdapter.RecyclerItem recyclerItem, View view, int position, int left, int top) {}

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        NewsItem item = mRow.get(0);
        mMediaPagerIndicator.setText(String.format(Locale.US, "%d/%d", position + 1, item.getMedias().size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
