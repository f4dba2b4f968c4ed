/*
 * Shows one page member as a list row with their full name and picture, cropped round by Picasso,
 * or a grey circle when there is no picture. bindObject stores the membership and page and redraws
 * right away, and the click and bindItem overrides only call the base class.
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
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.UserMembership;

import com.squareup.picasso.Picasso;

public class MemberViewHolder extends RecyclerViewHolder {
    private TextView mTitleView;
    private ImageView mImageView;
    private UserMembership mMember;
    private Page mPage;

    public MemberViewHolder(Context context, ViewGroup container) {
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

    public void bindObject(UserMembership object, Page page) {
        mMember = object;
        mPage = page;
        setUp();
    }

    private void setUp() {
        UserMembership member = mMember;
        mTitleView.setText(member.getUserFullName());
        // A null or empty picture string takes the placeholder branch.
        if (!TextUtils.isEmpty(member.getPicture())) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(member.getPicture())
                    .transform(new RoundedTransformation(
                            ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit().centerCrop().into(mImageView);
            PreviewActivity.bind(mImageView, member.getPicture());
        } else {
            // Cancelling first keeps a load begun for a previously bound member of this recycled
            // view from replacing the placeholder later.
            Picasso.with(mContext).cancelRequest(mImageView);
            // This branch leaves the view's visibility as it is; only the picture branch sets it
            // to visible.
            mImageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
        }

    }
}
