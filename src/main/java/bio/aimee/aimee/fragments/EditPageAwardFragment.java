/*
 * A form that creates a new award for a page or edits an existing one, with name, type,
 * description, a child-view flag and an optional picture. newInstance puts the page and award into
 * the arguments, and getExtras reads them back. setUp builds the type picker and then fills the
 * form from the award, so it depends on the award already being read. Award types are fetched from
 * the page service when the picker asks for data and are filtered locally as the user types.
 * Submitting validates first, and only an error-free form sends the multipart add-or-update
 * request; a successful save or delete broadcasts a page-updated event carrying the page, then
 * finishes the screen.
 */
package bio.aimee.aimee.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.AwardType;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;

public class EditPageAwardFragment extends MediaPickerFragment
        implements Picker.PickerCallback, Validator.OnValidationListener {
    /**
     * This tag is passed to initMediaSelector. onImagesChosen applies a chosen image only when
     * mImageTarget equals this tag.
     */
    public static final String IMAGE_TARGET_PROFILE_PIC = "PROFILE_PIC";

    @BindView(R.id.award_image) ImageView mProfileImage;
    @Validate @BindView(R.id.name_edit_text) TextInputEditText mNameView;
    @Validate @BindView(R.id.type_edit_text)  TextInputEditText mTypeView;
    @BindView(R.id.description_edit_text) TextInputEditText mDescriptionView;
    @BindView(R.id.childview_checkbox) AppCompatCheckBox mChildViewCheckbox;
    @BindView(R.id.delete_button) View mDeleteButton;

    /**
     * Created in setUpPickers. setUpAward, onSearchInputChanged and addOrUpdateAward all
     * dereference it, so they need setUp to have run first.
     */
    Picker<AwardType> mTypePicker;

    /**
     * Local path of a newly picked image. While it is null or empty, the request sends a null
     * picture part.
     */
    private String mProfilePicPath;

    private Page mPage;
    private Award mAward;

    public EditPageAwardFragment() {
    }

    /**
     * A null page or award simply leaves its key out, and getExtras then reads null for it. A null
     * award puts the form in create mode.
     */
    public static EditPageAwardFragment newInstance(Page page, Award award) {
        EditPageAwardFragment fragment = new EditPageAwardFragment();
        Bundle args = new Bundle();
        if (page != null) {
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
        }
        if (award != null) {
            args.putParcelable("aimee.intent.EXTRA_OBJECT2", award);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create mode: no award is stored, so the delete button is hidden and an empty id is sent on
     * save.
     */
    public static EditPageAwardFragment newInstance(Page page) {
        return newInstance(page, null);
    }

    @Override
    public void getExtras(Bundle args) {
        super.getExtras(args);

        mPage = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
        mAward = args.getParcelable("aimee.intent.EXTRA_OBJECT2");
    }

    @Override
    public void setUp() {
        super.setUp();
        // Delete needs an existing award's id, so the button is hidden when there is no award.
        mDeleteButton.setVisibility(mAward == null ? View.GONE : View.VISIBLE);
        setUpPickers();
        setUpAward();
    }

    /**
     * Only the type field is handled here. The loading flag and keyword are ignored, so each call
     * fetches the full type list.
     */
    @Override
    public void onDataSetLoading(View view, boolean loading, String keyword) {
        switch (view.getId()) {
            case R.id.type_edit_text:
                loadTypes();
                break;
        }
    }

    /**
     * Filtering runs inside the picker over data it has already loaded, so typing makes no new
     * request.
     */
    @Override
    public void onSearchInputChanged(View view, String text) {
        switch (view.getId()) {
            case R.id.type_edit_text:
                mTypePicker.filterData(text);
                break;
        }
    }

    /**
     * The switch has no cases, so submitted free text is ignored.
     */
    @Override
    public void onUserInputSubmitted(View view, String text) {
        switch (view.getId()) {
        }
    }

    /**
     * Does nothing in create mode. The picture is loaded only when the award has a non-empty URL;
     * otherwise the image view keeps what the layout gave it.
     */
    private void setUpAward() {
        if (mAward != null) {
            mNameView.setText(mAward.getName());
            mDescriptionView.setText(mAward.getDescription());
            // This needs mTypePicker to exist, which is why setUp calls setUpPickers before
            // setUpAward.
            mTypePicker.setSelected(mAward.getType());
            mChildViewCheckbox.setChecked(mAward.isChildViewEnabled());
            if (!TextUtils.isEmpty(mAward.getPicture())) {
                Picasso.with(getContext()).load(mAward.getPicture()).transform(new RoundedTransformation())
                        .placeholder(R.drawable.ic_profile_white_70dp)
                        .error(R.drawable.ic_profile_white_70dp)
                        .fit().centerCrop()
                        .into(mProfileImage);
            }
        }
    }

    // SETUP METHODS
    private void setUpPickers() {
        mTypePicker = new Picker<AwardType>(getContext(), mTypeView, this) {
            @Override
            public void onSelected(AwardType selected) {
                super.onSelected(selected);
            }
        };
        mTypePicker.setSearchEnabled(true);
        mTypePicker.loadData();
        UiHelper.setPickerDropdown(mTypePicker);
    }

    // API METHODS

    private void loadTypes() {
        // With the error dialog turned off, a failed type fetch shows nothing and leaves the
        // picker's data unchanged.
        ApiCallback<List<AwardType>> apiCallback = new ApiCallback<List<AwardType>>(getContext()) {
            @Override
            public void onApiSuccess(List<AwardType> awardTypes, Response<List<AwardType>> response) {
                super.onApiSuccess(awardTypes, response);
                mTypePicker.setData(awardTypes);
            }
        }.setShowErrorDialog(false);

        Api.getPageService().getAwardTypes().enqueue(apiCallback);
    }

    // UI EVENTS
    @OnClick(R.id.award_image) void onProfileImageClick() {
        // For a saved award that has a picture, tapping previews that picture. In every other case
        // the tap opens the media selector, and the separate edit button always opens it.
        if (mAward != null && !TextUtils.isEmpty(mAward.getPicture())) {
            PreviewActivity.start(mProfileImage, mAward.getPicture());
        } else {
            initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
        }
    }

    @OnClick(R.id.edit_award_image_button) void onEditProfileImageClick() {
        initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first chosen image is used. Any exception, including one from an empty list, is
        // caught and printed, and mProfilePicPath stays as it was.
        try {
            ChosenFile image;
            // A chosen image without an original path is ignored.
            if ((image = images.get(0)).getOriginalPath() != null) {
                if (IMAGE_TARGET_PROFILE_PIC.equals(mImageTarget)) {
                    mProfilePicPath = image.getOriginalPath();
                    // The preview loads from the local file, so the user sees the new picture
                    // before it is uploaded.
                    Picasso.with(getContext()).load(Uri.fromFile(new File(mProfilePicPath))).transform(new RoundedTransformation())
                            .placeholder(R.drawable.bg_transparent_circular_black_stroke)
                            .error(R.drawable.bg_transparent_circular_black_stroke)
                            .fit().centerCrop()
                            .into(mProfileImage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The result arrives in onValidationCompleted, which decides whether to save.
     */
    @OnClick(R.id.submit_button) void onSubmitClick() {
        Validator.with(this)
                .setListener(this)
                .validate();
    }

    /**
     * This is only reachable for an existing award because the button is hidden otherwise, and it
     * needs mPage to be non-null.
     */
    @OnClick(R.id.delete_button) void onDeleteClick() {
        // Both the success and the failure callbacks call hideProgress, so the progress view never
        // stays shown after the request ends.
        showProgress();
        Api.getPageService().deleteAward(mPage.getId(), mAward.getId()).enqueue(new ApiCallback<ApiSuccess>(getContext()) {
            @Override
            public void onApiSuccess(ApiSuccess apiSuccess, Response<ApiSuccess> response) {
                super.onApiSuccess(apiSuccess, response);
                hideProgress();
                Bundle extras = new Bundle();
                // The broadcast carries the page object this fragment was given, not data returned
                // by the server.
                extras.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                Broadcasts.sendBroadcast(getContext(), extras, "bio.aimee.aimee.ACTION_PAGE_UPDATED");
                getContext().finish();
            }

            @Override
            public void onApiFailure(boolean requestFailed, String errorCode, String errorMessage) {
                super.onApiFailure(requestFailed, errorCode, errorMessage);
                hideProgress();
            }
        });
    }


    // API METHODS

    private void addOrUpdateAward() {
        showProgress();
        // A picture part is built only when a new image was picked in this session.
        MultipartBody.Part profilePhotoPart = !TextUtils.isEmpty(mProfilePicPath) ?
                ApiUtils.prepareFilePart("picture", mProfilePicPath) : null;

        // The id part is an empty string for a new award and the award's id otherwise. The
        // child-view flag is sent as a number: checked gives 1, unchecked gives 0. A type must be
        // selected, because getSelected() is dereferenced here.
        Api.getPageService().addOrUpdateAward(mPage.getId(), ApiUtils.createPartFromObject(mAward == null ? "" : mAward.getId()),
                ApiUtils.createPartFromString(mNameView.getText()),
                ApiUtils.createPartFromString(mDescriptionView.getText()),
                ApiUtils.createPartFromObject(mTypePicker.getSelected().getId()),
                ApiUtils.createPartFromObject(mChildViewCheckbox.isChecked() ? 1 : 0),
                profilePhotoPart
        ).enqueue(new ApiCallback<Award>(getContext()) {
            @Override
            public void onApiSuccess(Award award, Response<Award> response) {
                super.onApiSuccess(award, response);
                hideProgress();
                Bundle extras = new Bundle();
                extras.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
                Broadcasts.sendBroadcast(getContext(), extras, "bio.aimee.aimee.ACTION_PAGE_UPDATED");
                getContext().finish();
            }

            @Override
            public void onApiFailure(boolean requestFailed, String errorCode, String errorMessage) {
                super.onApiFailure(requestFailed, errorCode, errorMessage);
                hideProgress();
            }
        });
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errorMap) {
        // Every EditText in the error map gets its message before the save decision, so all errors
        // show at once.
        for (View view : errorMap.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errorMap.get(view));
            }
        }
        // The save request is sent only when validation reports no errors.
        if (!hasErrors) {
            addOrUpdateAward();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_page_award;
    }
}
