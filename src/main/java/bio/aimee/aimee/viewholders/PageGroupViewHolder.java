/*
 * Binds one member group of a page into a list row and gives page admins a menu to chat with the
 * group, assign ungrouped members to it, edit it or delete it. bindObject stores the group and
 * page and refreshes the views. setUnGrouped supplies the memberships that the multi-select picker
 * offers. Submitting the picker turns the selected memberships into Assignment objects and sends
 * them as JSON to the page service. Delete and assign both show progress on the menu dialog while
 * their request runs and, on success, broadcast ACTION_PAGE_UPDATED with the page.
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

import bio.aimee.aimee.HolderActivity;
import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.chat.models.ChatGroup;
import bio.aimee.aimee.chat.ui.ChatRoomActivity;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.composites.v2.MultiPicker;
import bio.aimee.aimee.composites.v2.Picker;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageGroup;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.data.net.api.requests.Assignment;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Dialogs;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PageGroupViewHolder extends RecyclerViewHolder implements Dialogs.OnItemClickListener,
        Picker.PickerCallback {
    private PageGroup mGroup;
    private Page mPage;
    /**
     * Memberships not yet in any group. onDataSetLoading hands this list to the picker, and it
     * stays null until setUnGrouped is called.
     */
    private List<UserMembership> mUnGrouped;

    Dialogs.Builder mDialogBuilder;
    /**
     * Records whether the current menu was built for a positive group id, so setUp can tell when a
     * newly bound group needs the other menu.
     */
    private boolean mMenuForPositiveId;
    MultiPicker<UserMembership> mPicker;

    private TextView mTitleView;
    private ImageView mImageView;
    private View mMoreButton;

    public PageGroupViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_page_group, parent, 0, true);
        mTitleView = (TextView) itemView.findViewById(R.id.text);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mMoreButton = itemView.findViewById(R.id.more_button);
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
        // The picker is created without data. onSubmitted runs the base handling first and then
        // attemptAssign, which reads the picker's selection.
        mPicker = new MultiPicker<UserMembership>(mContext, null, this) {
            @Override
            public void onSubmitted(List<UserMembership> list) {
                super.onSubmitted(list);
                attemptAssign();
            }
        };
        mPicker.setSearchEnabled(true);
    }

    @Override
    public void onItemClick(View view, int position, int action, int viewType) {
        super.onItemClick(view, position, action, viewType);
    }

    @Override
    public void bindItem(int position, int viewType) {
        super.bindItem(position, viewType);
    }

    public void bindObject(PageGroup group, Page page) {
        mGroup = group;
        mPage = page;
        setUp();
    }

    /**
     * Stores the list before asking the picker to load, because onDataSetLoading fills the picker
     * from mUnGrouped.
     */
    public void setUnGrouped(List<UserMembership> memberships) {
        mUnGrouped = memberships;
        mPicker.loadData();
    }

    private void setUp() {
        // The menu is rebuilt whenever the bound group's id changes between positive and not, so its
        // items reflect the id of the group bound to this holder.
        if (mDialogBuilder == null || mMenuForPositiveId != (mGroup.getId() > 0)) {
            mMenuForPositiveId = mGroup.getId() > 0;
            // Every group gets the assign item. Example: a holder bound to group 7 gets four
            // items; rebinding it to group 0 fails the flag check, and a new one-item menu
            // replaces the old one.
            mDialogBuilder = new Dialogs.Builder(mContext)
                    .addItem(R.string.assign_member_to_group)
                    .setOnItemClickListener(this);

            // onDialogItemClick treats index 0 as start conversation and index 1 as assign when
            // the id is positive, so the order of this menu must match that mapping.
            if (mGroup.getId() > 0)
                mDialogBuilder
                    .addItem(R.string.start_conversation, 0)
                    .addItem(R.string.edit_group)
                    .addItem(R.string.delete_group);
        }

        PageGroup group = mGroup;
        mTitleView.setText(group.getName());
        mMoreButton.setVisibility(mPage.isAdmin() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(group.getPicture())) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(group.getPicture())
                    .transform(new RoundedTransformation(ContextCompat.getColor(mContext, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_circular_white_stroke)
                    .error(R.drawable.bg_grey_circular_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            PreviewActivity.bind(mImageView, group.getPicture());
        } else {
            // With no picture, any pending Picasso load on this recycled view is cancelled, its
            // preview click is cleared and the gray circle is shown, so an earlier group's image
            // or preview does not carry over.
            Picasso.with(mContext).cancelRequest(mImageView);
            mImageView.setOnClickListener(null);
            mImageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
        }
    }

    void onMoreClick() {
        mDialogBuilder.show();
    }

    @Override
    public void onDialogItemClick(int requestCode, int index) {
        // Index 0 means start conversation for a positive id and assign for any other id, because
        // the non-positive menu holds only the assign item. Example: id 0 with index 0 opens the
        // picker, while id 3 with index 0 opens ChatRoomActivity with the group converted by
        // ChatGroup.from.
        if (index == 0) { // start/assign
            if (mGroup.getId() > 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", ChatGroup.from(mGroup));
                Activities.start(mContext, ChatRoomActivity.class, bundle);
            } else {
                mPicker.show();
            }
        } else if (index == 1) { // assign
            mPicker.show();
        } else if (index == 2) { // edit
            Bundle bundle = new Bundle();
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT2", mGroup);
            Activities.start(mContext, HolderActivity.class, "bio.aimee.aimee.ACTION_EDIT_PAGE_GROUP", bundle);
        } else if (index == 3) { // delete
            attemptDelete();
        }
    }

    @Override
    public void onDataSetLoading(View view, boolean loading, String url) {
        mPicker.setData(mUnGrouped);
    }

    @Override
    public void onSearchInputChanged(View view, String search) {
        // Each change to the search text re-filters the picker's data.
        mPicker.filterData(search);
    }

    @Override
    public void onUserInputSubmitted(View view, String input) {}

    void attemptDelete() {
        mDialogBuilder.showProgress();
        Api.getPageService().deletePageGroup(mPage.getId(), mGroup.getId())
                .enqueue(new ApiCallback<ApiSuccess>(mContext) {
                    @Override
                    public void onApiSuccess(ApiSuccess result, Response<ApiSuccess> response) {
                        super.onApiSuccess(result, response);
                        mDialogBuilder.hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                        Broadcasts.sendBroadcast(PageGroupViewHolder.this.mContext, bundle,
                                "bio.aimee.aimee.ACTION_PAGE_UPDATED");
                    }

                    @Override
                    public void onApiFailure(boolean internalError, String message, String details) {
                        super.onApiFailure(internalError, message, details);
                        mDialogBuilder.hideProgress();
                    }
                });
    }

    void attemptAssign() {
        // Submitting with nothing selected sends no request and shows no progress.
        if (mPicker.getSelected().size() == 0) {
            return;
        }

        mDialogBuilder.showProgress();
        List<Assignment> assignments = new ArrayList<>();
        for (UserMembership membership : mPicker.getSelected()) {
            assignments.add(new Assignment(membership));
        }

        // Only the Assignment fields marked with @Expose are written to the JSON. The JSON is sent
        // as a string together with the page and group ids.
        String assignJson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(assignments);
        Api.getPageService().assignMemberToGroup(mPage.getId(), mGroup.getId(), assignJson)
                .enqueue(new ApiCallback<ApiSuccess>(mContext) {
                    @Override
                    public void onApiSuccess(ApiSuccess result, Response<ApiSuccess> response) {
                        super.onApiSuccess(result, response);
                        mDialogBuilder.hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                        // Qualified with PageGroupViewHolder.this so the holder's context is used
                        // rather than any member of the callback with the same name.
                        Broadcasts.sendBroadcast(PageGroupViewHolder.this.mContext, bundle,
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
