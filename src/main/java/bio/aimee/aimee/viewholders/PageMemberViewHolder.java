/*
 * Binds one page membership into a list row that shows the member's full name and rounded picture.
 * Page admins also get a menu to chat with the member, make them an admin or deactivate them.
 * bindObject stores the membership and page and then refreshes the views, and the more button
 * opens the shared menu. The two server actions show progress on the menu dialog and hide it
 * whether the request succeeds or fails. Deactivation also broadcasts ACTION_PAGE_UPDATED with the
 * page.
 */
package bio.aimee.aimee.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Dialogs;

import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class PageMemberViewHolder extends RecyclerViewHolder implements Dialogs.OnItemClickListener {
    private UserMembership mMember;
    private Page mPage;

    /**
     * Built once in setUp and reused on later bindings, since its three items are the same for
     * every member. The dialog handlers assume setUp has already run.
     */
    Dialogs.Builder mDialogBuilder;

    private TextView mTitleView;
    private ImageView mImageView;
    private View mMoreButton;

    public PageMemberViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_page_member, parent, 0, true);
        mTitleView = (TextView) itemView.findViewById(R.id.text);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mMoreButton = itemView.findViewById(R.id.more_button);
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, int action, int viewType) {
        super.onItemClick(view, position, action, viewType);
    }

    @Override
    public void bindItem(int position, int viewType) {
        super.bindItem(position, viewType);
    }

    public void bindObject(UserMembership member, Page page) {
        mMember = member;
        mPage = page;
        setUp();
    }

    private void setUp() {
        if (mDialogBuilder == null) {
            mDialogBuilder = new Dialogs.Builder(mContext)
                    .addItem(R.string.start_conversation)
                    .addItem(R.string.make_admin)
                    .addItem(R.string.deactivate_member)
                    .setOnItemClickListener(this);
        }

        UserMembership member = mMember;
        mTitleView.setText(member.getUserFullName());
        // Only admins of the page see the more button; for others it is set to GONE.
        mMoreButton.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(member.getPicture())) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(member.getPicture())
                    .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            PreviewActivity.bind(mImageView, member.getPicture());
        } else {
            // Cancels any pending Picasso load on this recycled view, so an image requested for an
            // earlier member cannot replace the gray circle.
            Picasso.with(mContext).cancelRequest(mImageView);
            mImageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
        }
    }

    void onMoreClick() {
        mDialogBuilder.show();
    }

    @Override
    public void onDialogItemClick(int requestCode, int index) {
        // Indexes follow the order of the items added in setUp: start conversation, make admin,
        // deactivate.
        if (index == 0) { // start
            Bundle bundle = new Bundle();
            // The chat room is opened with a chat user id derived from the member's user id,
            // passed in EXTRA_TEXT2.
            bundle.putString("aimee.intent.EXTRA_TEXT2", ChatUser.getChatUserId(mMember.getUserId()));
            Activities.start(mContext, ChatRoomActivity.class, bundle);
        } else if (index == 1) { // make admin
            attemptMakeAdmin();
        } else if (index == 2) { // deactivate
            attemptDeactivate();
        }
    }

    void attemptMakeAdmin() {
        mDialogBuilder.showProgress();
        // Promotion is keyed by the member's user id, while attemptDeactivate uses the
        // membership's own id from getId.
        Api.getPageService().makeAsAdmin(mPage.getId(), mMember.getUserId())
                .enqueue(new ApiCallback<ApiSuccess>(mContext) {
                    @Override
                    public void onApiSuccess(ApiSuccess result, Response<ApiSuccess> response) {
                        super.onApiSuccess(result, response);
                        // Progress is hidden in both callbacks, so the dialog does not stay busy
                        // after the request ends.
                        mDialogBuilder.hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                    }

                    @Override
                    public void onApiFailure(boolean internalError, String message, String details) {
                        super.onApiFailure(internalError, message, details);
                        mDialogBuilder.hideProgress();
                    }
                });
    }

    void attemptDeactivate() {
        mDialogBuilder.showProgress();
        Api.getPageService().deletePageMember(mPage.getId(), mMember.getId())
                .enqueue(new ApiCallback<ApiSuccess>(mContext) {
                    @Override
                    public void onApiSuccess(ApiSuccess result, Response<ApiSuccess> response) {
                        super.onApiSuccess(result, response);
                        mDialogBuilder.hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                        // The page goes into EXTRA_OBJECT1 of the ACTION_PAGE_UPDATED broadcast
                        // once the server confirms the deactivation.
                        Broadcasts.sendBroadcast(mContext, bundle, "bio.aimee.aimee.ACTION_PAGE_UPDATED");
                    }

                    @Override
                    public void onApiFailure(boolean internalError, String message, String details) {
                        super.onApiFailure(internalError, message, details);
                        mDialogBuilder.hideProgress();
                    }
                });
    }
}
