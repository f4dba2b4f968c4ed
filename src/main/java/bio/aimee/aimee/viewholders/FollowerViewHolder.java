/*
 * Shows one follower as a list row with their connection name and the user's profile picture,
 * cropped round by Picasso, or a grey circle when there is no picture. bindObject stores the
 * follower and page and redraws at once, and the click and bindItem overrides add nothing to the
 * base class.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.Follower;
import bio.aimee.aimee.data.models.Page;

import com.squareup.picasso.Picasso;

public class FollowerViewHolder extends RecyclerViewHolder {
    private TextView mTitleView;
    private ImageView mImageView;
    private Follower mFollower;
    private Page mPage;

    public FollowerViewHolder(Context context, ViewGroup container) {
        super(context, R.layout.view_holder_member, container, 0, true);
        mTitleView = (TextView) itemView.findViewById(R.id.text);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
    }

    @Override
    public void onItemClick(View view, int position, int item, int itemType) {
        super.onItemClick(view, position, item, itemType);
    }

    @Override
    public void bindItem(int position, int item) {
        super.bindItem(position, item);
    }

    public void bindObject(Follower object, Page page) {
        mFollower = object;
        mPage = page;
        setUp();
    }

    private void setUp() {
        Follower follower = mFollower;
        mTitleView.setText(follower.getConnectionName());
        // getUser() is dereferenced without a check, so any follower bound here needs a user
        // object.
        if (!TextUtils.isEmpty(follower.getUser().getProfilePic())) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(follower.getUser().getProfilePic())
                    .transform(new RoundedTransformation(
                            ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit().centerCrop().into(mImageView);
            PreviewActivity.bind(mImageView, follower.getUser().getProfilePic());
        } else {
            // Cancelling first stops a load started for an earlier follower on this recycled view
            // from later replacing the placeholder.
            Picasso.with(mContext).cancelRequest(mImageView);
            // Unlike the picture branch, this branch does not make the view visible, so it keeps
            // whatever visibility it already has.
            mImageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
        }

    }
}
