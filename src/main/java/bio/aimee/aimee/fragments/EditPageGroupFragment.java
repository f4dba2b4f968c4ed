/*
 * Lets the user create a page group, or edit an existing one's name and picture, or delete it.
 * newInstance puts the page and group into the arguments under two keys, and getExtras reads them
 * back into mPage and mGroup. setUp then fills the form, and a null mGroup means create mode.
 * Picking an image only sets mProfilePicPath and previews it. The submit click runs Validator,
 * whose onValidationCompleted callback is the one path to updateGroup. Both updateGroup and
 * onDeleteClick, on success, broadcast ACTION_PAGE_UPDATED with mPage and call finish() on what
 * getContext() returns.
 */
package bio.aimee.aimee.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageGroup;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;

public class EditPageGroupFragment extends MediaPickerFragment implements Validator.OnValidationListener {

    /**
     * Passed as the target to initMediaSelector and checked against mImageTarget in
     * onImagesChosen, so only picks made for the group picture change it.
     */
    public static final String IMAGE_TARGET_PROFILE_PIC = "PROFILE_PIC";

    /**
     * Null in create mode: the delete button stays hidden, and updateGroup takes the page id from
     * mPage and sends an empty group id.
     */
    private PageGroup mGroup;

    /**
     * Local path of a newly picked picture; while it is null or empty, updateGroup builds no
     * picture part.
     */
    private String mProfilePicPath;
    private Page mPage;

    @BindView(R.id.group_image) ImageView mProfileImage;
    @Validate @BindView(R.id.name_edit_text) TextInputEditText mNameView;
    @BindView(R.id.delete_button) View mDeleteButton;

    /**
     * Either argument may be null; a null one is not stored, so getParcelable in getExtras returns
     * null for it. The keys here must match the ones getExtras reads.
     */
    public static EditPageGroupFragment newInstance(Page page, PageGroup group) {
        EditPageGroupFragment fragment = new EditPageGroupFragment();
        Bundle extras = new Bundle();
        if (page != null) {
            extras.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
        }
        if (group != null) {
            extras.putParcelable("aimee.intent.EXTRA_OBJECT2", group);
        }
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_page_group;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mPage = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
        mGroup = extras.getParcelable("aimee.intent.EXTRA_OBJECT2");
    }

    @Override
    public void setUp() {
        super.setUp();
        setUpGroup();
    }

    private void setUpGroup() {
        // GONE rather than INVISIBLE, so without a group the button also takes no layout space.
        mDeleteButton.setVisibility(mGroup == null ? View.GONE : View.VISIBLE);
        if (mGroup != null) {
            mNameView.setText(mGroup.getName());
            // Only a non-empty picture URL is loaded; the same drawable serves as both placeholder
            // and error image.
            if (!TextUtils.isEmpty(mGroup.getPicture())) {
                Picasso.with(getContext())
                        .load(mGroup.getPicture())
                        .transform(new RoundedTransformation())
                        .placeholder(R.drawable.ic_profile_white_70dp)
                        .error(R.drawable.ic_profile_white_70dp)
                        .fit()
                        .centerCrop()
                        .into(mProfileImage);
            }
        }
    }

    @OnClick(R.id.group_image)
    void onProfileImageClick() {
        // A group that already has a remote picture opens it in PreviewActivity; otherwise the tap
        // starts picking one. The separate edit button below always starts picking.
        if ((mGroup != null) && !TextUtils.isEmpty(mGroup.getPicture())) {
            PreviewActivity.start(mProfileImage, mGroup.getPicture());
        } else {
            initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
        }
    }

    @OnClick(R.id.edit_group_image_button)
    void onEditProfileImageClick() {
        initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first chosen image is used. An empty list throws from get(0), which is caught
        // and printed below, leaving the picture unchanged.
        try {
            ChosenImage image = images.get(0);
            if (image.getOriginalPath() != null) {
                if (IMAGE_TARGET_PROFILE_PIC.equals(mImageTarget)) {
                    // The file is only shown here; it is uploaded by updateGroup after a
                    // successful submit.
                    mProfilePicPath = image.getOriginalPath();
                    Picasso.with(getContext())
                            .load(Uri.fromFile(new File(mProfilePicPath)))
                            .transform(new RoundedTransformation())
                            .placeholder(R.drawable.bg_transparent_circular_black_stroke)
                            .error(R.drawable.bg_transparent_circular_black_stroke)
                            .fit()
                            .centerCrop()
                            .into(mProfileImage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        // The result comes back through onValidationCompleted, which calls updateGroup only when
        // there are no errors.
        Validator.with(this)
                .setListener(this)
                .validate();
    }

    private void updateGroup() {
        showProgress();
        MultipartBody.Part picturePart = null;
        if (!TextUtils.isEmpty(mProfilePicPath)) {
            picturePart = ApiUtils.prepareFilePart("picture", mProfilePicPath);
        }
        // In edit mode the group's own page id is used, otherwise the page's. The id part is an
        // empty string when creating, the name part comes from the field text, and picturePart
        // stays null without a new pick.
        Api.getPageService()
                .addOrUpdatePageGroup(
                        mGroup != null ? mGroup.getPageId() : mPage.getId(),
                        ApiUtils.createPartFromObject((mGroup == null) ? "" : mGroup.getId()),
                        ApiUtils.createPartFromString(mNameView.getText()),
                        picturePart
                )
                .enqueue(new ApiCallback<PageGroup>(getContext()) {
                    @Override
                    public void onApiSuccess(PageGroup pageGroup, Response<PageGroup> response) {
                        super.onApiSuccess(pageGroup, response);
                        // Both callbacks hide the progress shown at the start, so a failure leaves
                        // the form open for another try.
                        hideProgress();
                        Bundle extras = new Bundle();
                        extras.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                        Broadcasts.sendBroadcast(EditPageGroupFragment.this.getContext(), extras,
                                "bio.aimee.aimee.ACTION_PAGE_UPDATED");
                        EditPageGroupFragment.this.getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean exception, String message, String ui) {
                        super.onApiFailure(exception, message, ui);
                        hideProgress();
                    }
                });
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        // Each EditText with an error gets its message set before the result decides whether to
        // submit.
        for (View view : errors.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }
        if (!hasErrors) {
            updateGroup();
        }
    }

    @OnClick(R.id.delete_button)
    void onDeleteClick() {
        showProgress();
        // This is reached only from the delete button, which setUpGroup shows only when mGroup is
        // set. Without a page, the group's own page id is used.
        Api.getPageService()
                .deletePageGroup(mPage != null ? mPage.getId() : mGroup.getPageId(), mGroup.getId())
                .enqueue(new ApiCallback<ApiSuccess>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiSuccess apiSuccess, Response<ApiSuccess> response) {
                        super.onApiSuccess(apiSuccess, response);
                        hideProgress();
                        Bundle extras = new Bundle();
                        extras.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                        Broadcasts.sendBroadcast(EditPageGroupFragment.this.getContext(), extras,
                                "bio.aimee.aimee.ACTION_PAGE_UPDATED");
                        EditPageGroupFragment.this.getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean exception, String message, String ui) {
                        super.onApiFailure(exception, message, ui);
                        hideProgress();
                    }
                });
    }
}
