/*
 * Renders one comment row: the author's name, the comment text, a relative age built by TimeUtils,
 * and the author's picture cropped to a circle. bindObject stores the comment and fills all four
 * views at once, so rebinding a recycled holder replaces everything shown.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.data.models.UserComment;
import bio.aimee.aimee.utils.TimeUtils;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Shows a list of user's comment.
 */
public class CommentViewHolder extends RecyclerViewHolder {
    TextView mTitleView;
    TextView mCommentView;
    TextView mDateView;
    ImageView mImageView;
    private UserComment mUserComment;

    public CommentViewHolder(Context context, ViewGroup parent,
                             int viewType) {
        super(context, R.layout.view_holder_comment, parent, viewType);
        mTitleView = (TextView) itemView.findViewById(R.id.text);
        mCommentView = (TextView) itemView.findViewById(R.id.text1);
        mDateView = (TextView) itemView.findViewById(R.id.date);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
    }

    public void bindObject(UserComment object) {
        mUserComment = object;
        // Runs on every bind, so a reused holder drops the previous comment's text and date.
        setUp();
    }

    private void setUp() {

        mTitleView.setText(mUserComment.getUser().getFullName());
        mCommentView.setText(mUserComment.getText());
        // The suffix string is passed as TimeUtils' extra argument and placed into the chosen
        // phrase; getTime requires a non-null creation date.
        mDateView.setText(TimeUtils.getTimeString(mContext,
                mUserComment.getCreationDate().getTime(),
                mContext.getString(R.string.time_suffix_ago)));

        if (!TextUtils.isEmpty(mUserComment.getUser().getProfilePic())) {
            // The same drawable is shown while loading and when the load fails.
            Picasso.with(mContext)
                    .load(mUserComment.getUser().getProfilePic())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            // A recycled holder may still have a load pending from its previous comment;
            // cancelling it stops that load from later replacing the placeholder.
            Picasso.with(mContext).cancelRequest(mImageView);
            mImageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
        }
    }
}
