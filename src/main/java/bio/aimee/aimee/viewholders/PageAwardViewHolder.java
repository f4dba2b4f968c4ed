/*
 * Binds one award of a page into a list row that shows the award's name and rounded picture, and
 * gives page admins an edit/delete menu. bindObject stores the award and page and then refreshes
 * the views, so it must run before any click is handled. A row click opens the award screen and
 * the more button opens the menu. Choosing delete calls the page service and, on success,
 * broadcasts ACTION_PAGE_UPDATED carrying the page. The menu builder is shared by the click
 * handlers and the delete request, which uses it to show progress.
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

import bio.aimee.aimee.AwardActivity;
import bio.aimee.aimee.HolderActivity;
import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Dialogs;

import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class PageAwardViewHolder extends RecyclerViewHolder implements Dialogs.OnItemClickListener {
    private Award mAward;
    private Page mPage;

    /**
     * Built lazily in setUp and reused on later bindings, since its two items do not depend on the
     * bound award. onMoreClick and attemptDelete use it, so they assume setUp has already run.
     */
    Dialogs.Builder mDialogBuilder;

    protected ImageView mImageView;
    protected TextView mTitleView;
    private View mMoreButton;

    public PageAwardViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_page_award, parent, 1, true);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mTitleView = (TextView) itemView.findViewById(R.id.title_view);
        mMoreButton = itemView.findViewById(R.id.more_button);
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
    }

    public void bindObject(Award award, Page page) {
        mAward = award;
        mPage = page;
        setUp();
    }

    @Override
    public void onItemClick(View view, int position, int action, int viewType) {
        super.onItemClick(view, position, action, viewType);

        // Opens AwardActivity with the page in EXTRA_OBJECT1, the award in EXTRA_OBJECT2 and the
        // page's isAdmin flag in EXTRA_BOOLEAN1. It reads mPage, so the holder must already be
        // bound.
        Bundle bundle = new Bundle();
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
        bundle.putParcelable("aimee.intent.EXTRA_OBJECT2", mAward);
        bundle.putBoolean("aimee.intent.EXTRA_BOOLEAN1", mPage.isAdmin());
        Activities.start(mContext, AwardActivity.class, bundle);
    }

    private void setUp() {
        if (mDialogBuilder == null) {
            mDialogBuilder = new Dialogs.Builder(mContext)
                    .addItem(R.string.edit)
                    .addItem(R.string.delete)
                    .setOnItemClickListener(this);
        }

        Award award = mAward;
        mTitleView.setText(award.getName());
        // The menu is reachable only by page admins; for everyone else the button is set to GONE,
        // so it takes no space.
        mMoreButton.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);
        // An empty or null picture URL hides the image. Otherwise the picture is scaled to fit,
        // center-cropped and drawn rounded with a light gray color, and the same gray circle
        // serves as placeholder and error image.
        if (!TextUtils.isEmpty(award.getPicture())) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(award.getPicture())
                    .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            PreviewActivity.bind(mImageView, award.getPicture());
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    void onMoreClick() {
        mDialogBuilder.show();
    }

    @Override
    public void onDialogItemClick(int requestCode, int index) {
        // Indexes follow the order of the items added in setUp: edit, then delete. Edit opens
        // HolderActivity with the edit-award action and passes the page and the award.
        if (index == 0) { // edit
            Bundle bundle = new Bundle();
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT2", mAward);
            Activities.start(mContext, HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_AWARD", bundle);
        } else if (index == 1) { // delete
            attemptDelete();
        }
    }

    void attemptDelete() {
        // Progress is shown on the menu dialog while the request runs and is hidden in both
        // callbacks, so it clears however the call ends.
        mDialogBuilder.showProgress();
        Api.getPageService().deleteAward(mPage.getId(), mAward.getId())
                .enqueue(new ApiCallback<ApiSuccess>(mContext) {
                    @Override
                    public void onApiSuccess(ApiSuccess result, Response<ApiSuccess> response) {
                        super.onApiSuccess(result, response);
                        mDialogBuilder.hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                        // Qualified with PageAwardViewHolder.this so the holder's context is used
                        // rather than any member of the callback with the same name.
                        Broadcasts.sendBroadcast(PageAwardViewHolder.this.mContext, bundle,
                                "bio.aimee.aimee.ACTION_PAGE_UPDATED");
                    }

                    @Override
                    public void onApiFailure(boolean internalError, String message, String details) {
                        super.onApiFailure(internalError, message, details);
                        mDialogBuilder.hideProgress();
                    }
                });
    }
}
