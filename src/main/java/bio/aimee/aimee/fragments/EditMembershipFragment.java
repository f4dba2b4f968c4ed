/*
 * Runs a screen for creating, editing or deleting one of the user's membership entries. The
 * arguments carry either a membership object or an entry id. setUp builds the pickers, then load
 * either fetches the membership by id or fills the form straight from the argument. The interest,
 * organization and badge pickers call back into this fragment to fetch and filter their lists, and
 * picking an organization that has badges shows the badge section and reloads that page's badges.
 * Submit runs field validation and then sends a multipart update with any newly picked image. A
 * successful update or delete broadcasts ACTION_MEMBERSHIP_UPDATED and calls finish on
 * getContext().
 */
package bio.aimee.aimee.fragments;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.AwardMultiPickerAdapter;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.MultiPicker;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.requests.MembershipBadgeBody;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.Mixpanel;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Acts as the PickerCallback for all three pickers, so each picker's data loading, search and
 * typed input comes back through the view-id switches below. It is also the Validator listener for
 * the submit path.
 */
public class EditMembershipFragment extends MediaPickerFragment implements
        Picker.PickerCallback, Validator.OnValidationListener {

    /**
     * Tag passed to initMediaSelector and checked against mImageTarget in onImagesChosen, so only
     * picks started from this screen's image controls replace the membership picture.
     */
    public static final String IMAGE_TARGET_MEMBERSHIP_PIC = "MEMBERSHIP_PIC";
    /**
     * Broadcast action sent after a successful save or delete, ahead of finishing the screen.
     */
    public static final String ACTION_MEMBERSHIP_UPDATED = "bio.aimee.aimee.ACTION_MEMBERSHIP_UPDATED";
    /**
     * Entry id from the EXTRA_INT1 argument, 0 when absent; load() fetches from the server only
     * when this is non-zero.
     */
    private long mEntryId;
    /**
     * Membership being edited; null means a new entry is being created, which hides the delete
     * button and sends an empty id part on submit.
     */
    private UserMembership mUserMembership;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;
    @BindView(R.id.position_edit_text)
    @Validate
    TextInputEditText mPositionView;
    @BindView(R.id.organization_edit_text)
    @Validate
    TextInputEditText mOrganizationView;
    @BindView(R.id.add_badge_button)
    AppCompatTextView mAddBadgeButton;
    @BindView(R.id.badge_wrapper)
    LinearLayout mBadgeWrapper;
    @BindView(R.id.description_edit_text)
    TextInputEditText mDescriptionView;
    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.from_date_picker)
    DatePickerView mFromPicker;
    @BindView(R.id.to_date_picker)
    DatePickerView mToPicker;
    @BindView(R.id.to_edit_text)
    TextInputEditText mToView;
    @BindView(R.id.delete_button)
    AppCompatButton mDeleteButton;
    @BindView(R.id.interest_edit_text)
    TextInputEditText mInterestView;
    @BindView(R.id.badge_content)
    LinearLayout mBadgeContent;

    /**
     * Created in setUpPickers, which setUp runs before load, so the pickers exist whenever
     * setUpMembership or a network callback uses them.
     */
    Picker<Interest> mInterestPicker;
    Picker<Page> mPagePicker;
    MultiPicker<Award> mAwardPicker;

    AwardMultiPickerAdapter mAwardMultiPickerAdapter;
    /**
     * Local path of an image chosen in onImagesChosen; when non-empty it is uploaded as the "file"
     * part on submit, otherwise no file part is sent.
     */
    private String mPicPath;

    /**
     * The membership is stored only when non-null, so getExtras then reads null and the screen
     * opens in create mode.
     */
    public static EditMembershipFragment newInstance(UserMembership membership) {
        EditMembershipFragment fragment = new EditMembershipFragment();
        Bundle args = new Bundle();
        if (membership != null) {
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", membership);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id is stored; load() fetches the full membership for the current user with it.
     */
    public static EditMembershipFragment newInstance(long entryId) {
        EditMembershipFragment fragment = new EditMembershipFragment();
        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", entryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create mode: no membership and no id, so load() goes straight to setUpMembership, which
     * hides the badge section and the delete button.
     */
    public static EditMembershipFragment newInstance() {
        return newInstance((UserMembership) null);
    }

    @Override
    public void getExtras(Bundle bundle) {
        super.getExtras(bundle);
        // A missing id reads as 0, which load() treats as "nothing to fetch".
        mEntryId = bundle.getLong("aimee.intent.EXTRA_INT1", 0);
        mUserMembership = bundle.getParcelable("aimee.intent.EXTRA_OBJECT1");
        if (mUserMembership == null && mEntryId != 0) {
        }
    }

    @Override
    public void setUp() {
        // setUpPickers must run before load, because filling the form calls setSelected on the
        // pickers.
        super.setUp();
        setUpPickers();
        load();
    }

    /**
     * Dispatches on the anchor view's id to fetch the list that picker needs; any other id does
     * nothing.
     */
    @Override
    public void onDataSetLoading(View view, boolean userScrolled, String query) {
        switch (view.getId()) {
            case R.id.interest_edit_text:
                loadInterests();
                break;
            case R.id.organization_edit_text:
                loadPages();
                break;
            case R.id.add_badge_button:
                loadBadges();
                break;
        }
    }

    @Override
    public void onSearchInputChanged(View view, String query) {
        // Filtering is handed to the picker matching the anchor view, with no network request.
        switch (view.getId()) {
            case R.id.interest_edit_text:
                mInterestPicker.filterData(query);
                break;
            case R.id.organization_edit_text:
                mPagePicker.filterData(query);
                break;
            case R.id.add_badge_button:
                mAwardPicker.filterData(query);
                break;
        }
    }

    /**
     * Typed text becomes an Interest or Page with only its name set; submit sends a selection by
     * name instead of by id when its id is 0. Empty text clears the selection, so submit then
     * sends empty parts for that field. The badge button has no typed-input branch.
     */
    @Override
    public void onUserInputSubmitted(View view, String query) {
        if (view.getId() == R.id.interest_edit_text) {
            if (!TextUtils.isEmpty(query)) {
                Interest interest = new Interest();
                interest.setName(query);
                mInterestPicker.setSelected(interest);
            } else mInterestPicker.clearSelected();
        } else if (view.getId() == R.id.organization_edit_text) {
            if (!TextUtils.isEmpty(query)) {
                Page page = new Page();
                page.setName(query);
                mPagePicker.setSelected(page);
            } else mPagePicker.clearSelected();
        }
    }

    private void setUpPickers() {
        // Each picker is anchored on its input view and reports back to this fragment; search and
        // free-text input are enabled, and loadData is started right away.
        mInterestPicker = new Picker<Interest>(getContext(), mInterestView, this) {
            @Override
            public void onSelected(Interest selected) {
                super.onSelected(selected);
            }
        };
        mInterestPicker.setSearchEnabled(true);
        mInterestPicker.setUserInputEnabled(true);
        mInterestPicker.loadData();
        UiHelper.setPickerDropdown(mInterestPicker);

        // Picking an organization decides whether badges apply. Awards chosen for a previous page
        // are cleared in both branches, and for a page with badges the award list is reloaded;
        // loadBadges reads the page id from mPagePicker.getSelected().
        mPagePicker = new Picker<Page>(getContext(), mOrganizationView, this) {
            @Override
            public void onSelected(Page selected) {
                super.onSelected(selected);
                if (selected.hasBadge()) {
                    mBadgeWrapper.setVisibility(View.VISIBLE);

                    mAwardPicker.clearSelected();
                    mAwardPicker.loadData();
                } else {
                    mBadgeWrapper.setVisibility(View.GONE);
                    mAwardPicker.clearSelected();
                }
            }
        };
        mPagePicker.setSearchEnabled(true);
        mPagePicker.setUserInputEnabled(true);
        mPagePicker.loadData();
        UiHelper.setPickerDropdown(mPagePicker);

        // Multi-select picker opened from the add-badge button; once the user submits a choice,
        // the badge strip is rebuilt from the new selection.
        mAwardPicker = new MultiPicker<Award>(getContext(), mAddBadgeButton, this){
            @Override
            public void onSubmitted(List<Award> selected) {
                super.onSubmitted(selected);
                setUpBadges();
            }
        };
        mAwardPicker.setSearchEnabled(true);

        // The adapter starts with an empty list and is bound to the award picker.
        mAwardMultiPickerAdapter = new AwardMultiPickerAdapter(getContext(), new ArrayList<Award>());

        mAwardMultiPickerAdapter.bindPicker(mAwardPicker);

        UiHelper.setDatePickeViewDropdown(mFromPicker);
        UiHelper.setDatePickeViewDropdown(mToPicker);
    }

    /**
     * Copies mUserMembership into the form. A null membership is create mode, which hides the
     * badge section and the delete button.
     */
    private void setUpMembership() {
        if(mUserMembership != null) {

            mInterestPicker.setSelected(mUserMembership.getInterest());
            if (mUserMembership.getPage() != null) {
                // A linked page means its badges can be listed, so the saved awards are
                // preselected, the award list is loaded and the strip is drawn.
                mPagePicker.setSelected(mUserMembership.getPage());
                mBadgeWrapper.setVisibility(View.VISIBLE);

                mAwardPicker.setSelected(mUserMembership.getAwards());
                mAwardPicker.loadData();

                setUpBadges();

            } else {
                // Only a free-text organization name is stored here, so the page picker gets no
                // selection and its text is set directly.
                mOrganizationView.setText(mUserMembership.getPageName());
                // Means has no corresponding Page on Aimee, so its badges are unknown through the app
                mBadgeWrapper.setVisibility(View.GONE);
            }
            mPositionView.setText(mUserMembership.getPosition());


            if (!TextUtils.isEmpty(mUserMembership.getImage())) {
                Picasso.with(getContext())
                        .load(mUserMembership.getImage())
                        .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .into(mImageView);
            }

            // Server dates are parsed with "yyyy-MM-dd HH:mm:ss". For example, from "2015-09-01
            // 00:00:00" with an empty to-date sets the from picker and writes the "present" string
            // into the to field, leaving the to picker unset.
            if(!TextUtils.isEmpty(mUserMembership.getFromDate())){
                mFromPicker.setDate(Utilities.strToDate(mUserMembership.getFromDate(), "yyyy-MM-dd HH:mm:ss"));
                if(TextUtils.isEmpty(mUserMembership.getToDate())) {
                    mToView.setText(getString(R.string.present));
                }
            }
            if(!TextUtils.isEmpty(mUserMembership.getToDate())){
                mToPicker.setDate(Utilities.strToDate(mUserMembership.getToDate(), "yyyy-MM-dd HH:mm:ss"));
            }

            mDescriptionView.setText(mUserMembership.getDescription());
            // Delete is offered only for an existing membership, which delete() relies on because
            // it reads the membership's id.
            mDeleteButton.setVisibility(View.VISIBLE);
        }else{
            mBadgeWrapper.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the badge strip from the award picker's current selection. removeAllViews comes
     * first so that repeated calls after each badge submit don't duplicate items; a null or empty
     * selection leaves the strip empty.
     */
    private void setUpBadges() {
        mBadgeContent.removeAllViews();
        View view;
        ImageView imageView;
        String imagePath;

        List<Award> selected = mAwardPicker.getSelected();
        if(selected != null && selected.size() > 0){
            for(Award award: selected){
                // Inflated against mBadgeContent for layout params without attaching; the view is
                // added explicitly at the end of the loop.
                view = LayoutInflater.from(getContext()).inflate(R.layout.badge_list_item, mBadgeContent, false);
                imageView = (ImageView) view.findViewById(R.id.image_view);
                imagePath = award.getPicture();
                if(!TextUtils.isEmpty(imagePath)) {
                    Picasso.with(getContext())
                            .load(imagePath)
                            .transform(new CropCircleTransformation())
                            .placeholder(R.drawable.bg_grey_circular_white_stroke)
                            .error(R.drawable.bg_grey_circular_white_stroke)
                            .fit()
                            .centerCrop()
                            .into(imageView);
                    // A tap preview is bound only when the award has a picture; otherwise the item
                    // shows the grey circle drawable.
                    PreviewActivity.bind(imageView, imagePath);
                } else {
                    imageView.setImageResource(R.drawable.bg_grey_circular_white_stroke);
                }
                mBadgeContent.addView(view);
            }
        }
    }

    private void loadInterests() {
        // Fetches interests for the signed-in user with the error dialog turned off, and hands the
        // result to the interest picker's data.
        ApiCallback<List<Interest>> callback = (new ApiCallback<List<Interest>>(getContext()) {
            @Override
            public void onApiSuccess(List<Interest> mInterests, Response<List<Interest>> response) {
                super.onApiSuccess(mInterests, response);
                mInterestPicker.setData(mInterests);
            }

            @Override
            public void onApiFailure(boolean shouldRenew, String errorMessage, String url) {
                mInterestPicker.isVisible();
            }
        }).setShowErrorDialog(false);
        Api.getBioService().getInterestsSortedByUser(AuthStore.getUserId()).enqueue(callback);
    }

    private void loadPages() {
        // Fetches every page, not just the user's, as candidates for the organization picker.
        ApiCallback<List<Page>> callback = (new ApiCallback<List<Page>>(getContext()) {
            @Override
            public void onApiSuccess(List<Page> mPages, Response<List<Page>> response) {
                super.onApiSuccess(mPages, response);
                mPagePicker.setData(mPages);
            }

            @Override
            public void onApiFailure(boolean shouldRenew, String errorMessage, String url) {
                mPagePicker.isVisible();
            }
        }).setShowErrorDialog(false);
        Api.getDataService().getAllPages().enqueue(callback);
    }

    private void loadBadges() {
        // Needs a selected page, since the request reads its id from the page picker. The badge
        // button is reachable only while the badge wrapper is visible, which happens after a page
        // with badges is chosen or an existing membership with a page is loaded.
        ApiCallback<List<Award>> callback = (new ApiCallback<List<Award>>(getContext()) {
            @Override
            public void onApiSuccess(List<Award> mPagesBadges, Response<List<Award>> response) {
                super.onApiSuccess(mPagesBadges, response);
                mAwardPicker.setData(mPagesBadges);
            }

            @Override
            public void onApiFailure(boolean shouldRenew, String errorMessage, String url) {
                mAwardPicker.isVisible();
            }
        }).setShowErrorDialog(false);
        Api.getBioService().getBadgesByPage(mPagePicker.getSelected().getId()).enqueue(callback);
    }

    @OnClick(R.id.image)
    void onImageClick(){
        // An existing membership image opens in preview; with no image, tapping starts the media
        // picker. The edit button below always starts the picker.
        if (mUserMembership != null && !TextUtils.isEmpty(mUserMembership.getImage())) {
            PreviewActivity.start(mImageView, mUserMembership.getImage());
        }else{
            initMediaSelector(IMAGE_TARGET_MEMBERSHIP_PIC);
        }
    }

    @OnClick(R.id.edit_image_button)
    void onEditImageClick(){
        initMediaSelector(IMAGE_TARGET_MEMBERSHIP_PIC);
    }

    @Override
    public void onImagesChosen(List<ChosenImage> mImages) {
        // Only the first chosen image is used; it is shown at once but uploaded only on submit.
        // Any exception, such as an empty list, is printed and ignored, so the previous picture
        // and mPicPath stay as they were.
        try {

            final ChosenFile file = mImages.get(0);

            final ChosenImage image = (ChosenImage) file;
            // Picks started for another target are ignored, which leaves mPicPath unchanged.
            if (image.getOriginalPath() != null && IMAGE_TARGET_MEMBERSHIP_PIC.equals(mImageTarget)) {

                Picasso.with(getContext())
                        .load(Uri.fromFile(new File(image.getOriginalPath())))
                        .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .into(mImageView);

                mPicPath = file.getOriginalPath();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick(){
        // Validation results come back through onValidationCompleted, which starts submit only
        // when there are no errors.
        Validator.with(this)
                .setListener(this)
                .validate();
    }
    @OnClick(R.id.delete_button)
    void onDeleteClick(){
        delete();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_membership;
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {

        // Errors are shown on EditText fields only; other views in the map get no error display.
        for(View view: errors.keySet()){
            if(view instanceof EditText) AppInputLayout.setError(view, errors.get(view));
        }

        if(hasErrors) return;

        submit();

    }

    private void submit(){

        // Each form field is sent as a separate multipart text part, built from the view text via
        // Utilities.toString.
        RequestBody position = ApiUtils.createPartFromString(Utilities.toString(mPositionView.getText()));
        RequestBody description = ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));
        // A new entry sends an empty id; an existing one sends its numeric id as text.
        RequestBody id = ApiUtils.createPartFromString(mUserMembership == null ? "": String.valueOf(mUserMembership.getId()));
        // Dates go out as "yyyy-MM-dd", a shorter format than the one used to parse server dates
        // in setUpMembership.
        RequestBody fromDate = ApiUtils.createPartFromString(Utilities.toString(mFromPicker.getNullableSimpleDate("yyyy-MM-dd")));
        RequestBody toDate = ApiUtils.createPartFromString(Utilities.toString(mToPicker.getNullableSimpleDate("yyyy-MM-dd")));

        if(fromDate == null && toDate != null){
            showSnackBar(mFromPicker, getString(R.string.from_to_dates_error),
                    Snackbar.LENGTH_LONG, R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return;
        }

        RequestBody interestId;
        RequestBody interestName;
        // Three cases: no selection sends both parts empty; an id of 0 means typed text, so only
        // the name is sent; otherwise only the id is sent. For example, typing "Robotics" gives
        // interestId "" and interestName "Robotics".
        if(mInterestPicker.getSelected() == null){
            interestId =  ApiUtils.createPartFromString("");
            interestName =  ApiUtils.createPartFromString("");
        }else if(mInterestPicker.getSelected().getId() == 0){
            interestId = ApiUtils.createPartFromString("");
            interestName = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getName()));
        }else{
            interestId = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getId()));
            interestName = ApiUtils.createPartFromString("");
        }

        RequestBody pageId;
        RequestBody pageName;
        // Same three-way rule as the interest, applied to the organization page.
        if(mPagePicker.getSelected() == null){
            pageId = ApiUtils.createPartFromString("");
            pageName = ApiUtils.createPartFromString("");
        }else if(mPagePicker.getSelected().getId() == 0){
            pageId = ApiUtils.createPartFromString("");
            pageName = ApiUtils.createPartFromString(String.valueOf(mPagePicker.getSelected().getName()));
        }else{
            pageId = ApiUtils.createPartFromString(String.valueOf(mPagePicker.getSelected().getId()));
            pageName = ApiUtils.createPartFromString("");
        }

        // Always sent as "1".
        RequestBody canEdit = ApiUtils.createPartFromString(String.valueOf(1));

        MultipartBody.Part bodyPart = null;
        // The file part is attached only when a new image was picked. A null part is left out of
        // the request by Retrofit, so the server gets no file field.
        if (!TextUtils.isEmpty(mPicPath)) {
            bodyPart = ApiUtils.prepareFilePart("file", mPicPath);
        } else if (mUserMembership != null) {
            bodyPart = null;
        }

        showProgress();

        // Tracked under the add-membership event for both new and edited entries.
        Mixpanel.track(Mixpanel.MIXPANEL_ADD_MEMBERSHIP, null);

        // The selected awards travel in a MembershipBadgeBody next to the multipart fields; the
        // request goes out under AuthStore's user id.
        Api.getBioService().updateMembership(AuthStore.getUserId(), id, description, position,
                    interestId, interestName, pageId, pageName, fromDate, toDate, canEdit, bodyPart,
                    new MembershipBadgeBody(mAwardPicker.getSelected()))
                    .enqueue(new ApiCallback<ApiResponse>(getContext()) {
                        @Override
                        public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> resp) {
                            super.onApiSuccess(apiResponse, resp);
                            hideProgress();
                            // The broadcast is sent before the screen finishes, so listeners learn
                            // of the change right away.
                            Broadcasts.sendBroadcast(EditMembershipFragment.this.getContext(), ACTION_MEMBERSHIP_UPDATED);
                            EditMembershipFragment.this.getContext().finish();
                        }

                        @Override
                        public void onApiFailure(boolean shouldRenew, String errorMessage, String url) {
                            // On failure super handles the error, and the progress indicator is
                            // hidden so the user can edit and retry.
                            super.onApiFailure(shouldRenew, errorMessage, url);
                            hideProgress();
                        }
                    });
    }

    private void delete(){
        // Sends the membership id for the signed-in user. On success it broadcasts and finishes
        // just as submit does, and on failure it only hides the progress indicator.
        showProgress();
        Api.getBioService().deleteMembership(AuthStore.getUserId(), mUserMembership.getId())
                .enqueue(new ApiCallback<ApiResponse>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> response) {
                        super.onApiSuccess(apiResponse, response);
                        hideProgress();
                        Broadcasts.sendBroadcast(EditMembershipFragment.this.getContext(), ACTION_MEMBERSHIP_UPDATED);
                        EditMembershipFragment.this.getContext().finish();
                    }
                    @Override
                    public void onApiFailure(boolean shouldRenew, String errorMessage, String url) {
                        super.onApiFailure(shouldRenew, errorMessage, url);
                        hideProgress();
                    }
        });
    }

    /**
     * With no entry id, the form is filled from the argument membership, or left in create mode,
     * without any network call. Otherwise the membership is fetched for the current user, stored,
     * and passed to setUpMembership.
     */
    private void load(){
        if (mEntryId == 0) {
            setUpMembership();
            return;
        }
        mProgressView.show();
        Api.getBioService().getMembership(User.getCurrentUser().getId(), mEntryId)
                .enqueue(new ApiCallback<UserMembership>(this) {
                    @Override
                    public void onApiSuccess(UserMembership data, Response<UserMembership> response) {
                        super.onApiSuccess(data, response);
                        mProgressView.hide();
                        mUserMembership = data;
                        setUpMembership();
                    }

                    @Override
                    public void onApiFailure(boolean shouldRenew, String errorMessage, String url) {
                        super.onApiFailure(shouldRenew, errorMessage, url);
                        // On failure the progress view shows the error message, and its button
                        // runs load() again as a retry.
                        mProgressView.hideLoading();
                        mProgressView.showError(errorMessage);
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView progressView) {
                                load();
                            }
                        });
                    }
                });
    }
}
