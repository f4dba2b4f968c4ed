/*
 * Lets the user create, edit or delete one volunteering entry through a form of pickers, date
 * pickers, text fields and an optional picture. setUp builds the three pickers first and then
 * calls load, which either fills the form from the entry passed in or fetches it by id and fills
 * it when the response arrives. The pickers call back into onDataSetLoading, onSearchInputChanged
 * and onUserInputSubmitted to get their server lists, filter them and accept free text. Submitting
 * runs the Validator, whose result reaches onValidationCompleted and then submit, which sends a
 * multipart update; a successful update or delete broadcasts ACTION_SERVICE_UPDATED and finishes
 * the host. mUserVolunteering is the state all of these share: null means a new entry.
 */
package bio.aimee.aimee.fragments;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.ServiceType;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserVolunteering;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.google.AutoComplete;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.Mixpanel;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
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
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Gets initMediaSelector, mImageTarget and the onImagesChosen hook from MediaPickerFragment, and
 * is passed as the callback to every picker and to the Validator.
 */
public class EditVolunteeringFragment extends MediaPickerFragment implements Picker.PickerCallback,
        Validator.OnValidationListener {
    /**
     * Sent after a successful update or delete, just before the host is finished, so listeners can
     * reload their lists.
     */
    public static final String ACTION_SERVICE_UPDATED = "bio.aimee.aimee.ACTION_SERVICE_UPDATED";
    /**
     * Passed to initMediaSelector and compared with mImageTarget in onImagesChosen, so only picks
     * made for this image change the preview and the upload path.
     */
    public static final String IMAGE_TARGET_VOLUNTEERING_PIC = "VOLUNTEERING_PIC";

    /**
     * Read from the arguments, with 0 when absent; load fetches from the server only when this is
     * non-zero.
     */
    private long mEntryId;
    /**
     * Null while creating a new entry: submit then sends an empty id and the delete button stays
     * hidden. load replaces it with the server copy when an id was given.
     */
    private UserVolunteering mUserVolunteering;
    /**
     * Local path of a newly chosen picture. It stays null until the user picks one, and submit
     * uploads it as the "file" part only when it is non-empty.
     */
    private String mPicPath;

    @BindView(R.id.type_edit_text)
    @Validate
    TextInputEditText mTypeView;
    @BindView(R.id.organization_edit_text)
    @Validate
    TextInputEditText mOrganizationView;
    @BindView(R.id.position_edit_text)
    @Validate
    TextInputEditText mPositionView;
    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.from_date_picker)
    DatePickerView mFromPicker;
    @BindView(R.id.to_date_picker)
    DatePickerView mToPicker;
    /**
     * Shows the "present" label when the entry has a start date but no end date.
     */
    @BindView(R.id.to_edit_text)
    TextInputEditText mToView;
    @BindView(R.id.description_edit_text)
    TextInputEditText mDescriptionView;
    @BindView(R.id.hours_edit_text)
    TextInputEditText mHoursView;
    @BindView(R.id.interest_edit_text)
    TextInputEditText mInterestView;
    @BindView(R.id.delete_button)
    AppCompatButton mDeleteButton;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * Created in setUpPickers, which must run before setUpVolunteering calls setSelected on them.
     */
    Picker<Page> mPagePicker;
    Picker<ServiceType> mTypePicker;
    Picker<Interest> mInterestPicker;

    /**
     * A null entry leaves the extra out, so getExtras reads null and the form opens empty with no
     * delete button.
     */
    public static EditVolunteeringFragment newInstance(UserVolunteering volunteering) {
        EditVolunteeringFragment fragment = new EditVolunteeringFragment();
        Bundle args = new Bundle();
        if (null != volunteering)
            args.putParcelable("aimee.intent.EXTRA_OBJECT1", volunteering);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the form by id only; the entry is fetched in load before the fields are filled.
     */
    public static EditVolunteeringFragment newInstance(long entryId) {
        EditVolunteeringFragment fragment = new EditVolunteeringFragment();
        Bundle args = new Bundle();
        args.putLong("aimee.intent.EXTRA_INT1", entryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast picks the entry overload, giving a blank form for a new entry.
     */
    public static EditVolunteeringFragment newInstance() {
        return newInstance((UserVolunteering) null);
    }

    @Override
    public void getExtras(Bundle bundle) {
        super.getExtras(bundle);
        // 0 is the default when the extra is missing, which load reads as "nothing to fetch".
        mEntryId = bundle.getLong("aimee.intent.EXTRA_INT1", 0L);
        mUserVolunteering = (UserVolunteering) bundle.getParcelable("aimee.intent.EXTRA_OBJECT1");
        if (mUserVolunteering == null && mEntryId != 0) {
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_volunteering;
    }

    @Override
    public void setUp() {
        // Pickers must exist before load, because setUpVolunteering, which load calls, selects
        // values in them.
        super.setUp();
        setUpPickers();
        load();
    }

    @Override
    public void onDataSetLoading(View view, boolean isSetLoading, String searchText) {
        // The view id tells which picker is asking for data, and each id starts its own request:
        // interests, pages or service types.
        switch (view.getId()) {
            case R.id.interest_edit_text:
                loadInterests();
                break;
            case R.id.organization_edit_text:
                loadPages();
                break;
            case R.id.type_edit_text:
                loadTypes();
                break;
        }
    }

    @Override
    public void onSearchInputChanged(View view, String searchText) {
        // Routes the search text to the picker bound to the field being typed in.
        switch (view.getId()) {
            case R.id.interest_edit_text:
                mInterestPicker.filterData(searchText);
                break;
            case R.id.organization_edit_text:
                mPagePicker.filterData(searchText);
                break;
            case R.id.type_edit_text:
                mTypePicker.filterData(searchText);
                break;
        }
    }

    @Override
    public void onUserInputSubmitted(View view, String value) {
        // Only the interest and organization pickers accept free input, so type has no case here.
        // Non-empty text becomes a new model with only its name set; empty text clears the
        // selection.
        switch (view.getId()) {
            case R.id.interest_edit_text:
                if (!TextUtils.isEmpty(value)) {
                    Interest interest = new Interest();
                    interest.setName(value);
                    mInterestPicker.setSelected(interest);
                } else {
                    mInterestPicker.clearSelected();
                }
                break;
            case R.id.organization_edit_text:
                if (!TextUtils.isEmpty(value)) {
                    Page page = new Page();
                    page.setName(value);
                    mPagePicker.setSelected(page);
                } else {
                    mPagePicker.clearSelected();
                }
                break;
        }
    }

    /**
     * Each picker is bound to its text field with this fragment as callback. The type picker is
     * not given free input, so a type can only be chosen from the server list.
     */
    private void setUpPickers() {
        mInterestPicker = new Picker<>(getContext(), mInterestView, this);
        mInterestPicker.setSearchEnabled(true);
        mInterestPicker.setUserInputEnabled(true);
        mInterestPicker.loadData();
        UiHelper.setPickerDropdown(mInterestPicker);

        mPagePicker = new Picker<>(getContext(), mOrganizationView, this);
        mPagePicker.setSearchEnabled(true);
        mPagePicker.setUserInputEnabled(true);
        mPagePicker.loadData();
        UiHelper.setPickerDropdown(mPagePicker);

        mTypePicker = new Picker<>(getContext(), mTypeView, this);
        mTypePicker.setSearchEnabled(true);
        mTypePicker.loadData();
        UiHelper.setPickerDropdown(mTypePicker);

        UiHelper.setDatePickeViewDropdown(mFromPicker);
        UiHelper.setDatePickeViewDropdown(mToPicker);
    }

    /**
     * Copies mUserVolunteering into the fields. With no entry the form stays empty and only the
     * delete button is hidden.
     */
    private void setUpVolunteering() {
        if (mUserVolunteering == null) {
            mDeleteButton.setVisibility(View.GONE);
            return;
        }

        mInterestPicker.setSelected(mUserVolunteering.getInterest());
        mTypePicker.setSelected(mUserVolunteering.getType());
        // An entry can carry only an organization name with no linked page. Wrapping that name in
        // a Page still fills the organization field.
        if (mUserVolunteering.getPage() != null) {
            mPagePicker.setSelected(mUserVolunteering.getPage());
        } else {
            Page page = new Page();
            page.setName(mUserVolunteering.getPageName());
            mPagePicker.setSelected(page);
        }
        mPositionView.setText(mUserVolunteering.getPosition());
        if (!TextUtils.isEmpty(mUserVolunteering.getImage()))
            Picasso.with(getContext())
                    .load(mUserVolunteering.getImage())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                    .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                    .into(mImageView);
        // Server dates use "yyyy-MM-dd HH:mm:ss". A start date with no end date is shown as
        // ongoing through the "present" label.
        if (!TextUtils.isEmpty(mUserVolunteering.getFromDate())) {
            mFromPicker.setDate(Utilities.strToDate(mUserVolunteering.getFromDate(), "yyyy-MM-dd HH:mm:ss"));
            if (TextUtils.isEmpty(mUserVolunteering.getToDate())) {
                mToView.setText(getString(R.string.present));
            }
        }
        if (!TextUtils.isEmpty(mUserVolunteering.getToDate()))
            mToPicker.setDate(Utilities.strToDate(mUserVolunteering.getToDate(), "yyyy-MM-dd HH:mm:ss"));
        mDescriptionView.setText(mUserVolunteering.getDescription());
        // Zero hours leaves the field empty instead of showing "0"; 12 hours shows "12".
        mHoursView.setText(mUserVolunteering.getNumberOfHours() == 0 ?
                "" : String.valueOf(mUserVolunteering.getNumberOfHours()));

        mDeleteButton.setVisibility(View.VISIBLE);
    }


    private void loadInterests() {
        // Error dialogs are turned off; on success the returned list becomes the picker's data.
        // The list is requested for the current user.
        final ApiCallback<List<Interest>> callback = new ApiCallback<List<Interest>>(getContext()) {
            @Override
            public void onApiSuccess(List<Interest> interests, Response<List<Interest>> rawResponse) {
                super.onApiSuccess(interests, rawResponse);
                mInterestPicker.setData(interests);
            }

            @Override
            public void onApiFailure(boolean isOfflineError, String error, String errorCode) {
                mInterestPicker.isVisible();
            }
        }.setShowErrorDialog(false);
        Api.getBioService().getInterestsSortedByUser(AuthStore.getUserId()).enqueue(callback);
    }

    private void loadPages() {
        // Fetches every page so the organization picker can offer them; error dialogs are turned
        // off.
        final ApiCallback<List<Page>> callback = new ApiCallback<List<Page>>(getContext()) {
            @Override
            public void onApiSuccess(List<Page> pages, Response<List<Page>> rawResponse) {
                super.onApiSuccess(pages, rawResponse);
                mPagePicker.setData(pages);
            }

            @Override
            public void onApiFailure(boolean isOfflineError, String error, String errorCode) {
                mPagePicker.isVisible();
            }
        }.setShowErrorDialog(false);
        Api.getDataService().getAllPages().enqueue(callback);
    }

    private void loadTypes() {
        // Fetches the service types that feed the required type picker; error dialogs are turned
        // off.
        final ApiCallback<List<ServiceType>> callback = new ApiCallback<List<ServiceType>>(getContext()) {
            @Override
            public void onApiSuccess(List<ServiceType> serviceTypes, Response<List<ServiceType>> rawResponse) {
                super.onApiSuccess(serviceTypes, rawResponse);
                mTypePicker.setData(serviceTypes);
            }

            @Override
            public void onApiFailure(boolean isOfflineError, String error, String errorCode) {
                mTypePicker.isVisible();
            }
        }.setShowErrorDialog(false);
        Api.getBioService().getCommunityServiceTypes().enqueue(callback);
    }

    private void loadLocations(final String input) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AutoComplete.locationsFiltered(input);
                doNow(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    @OnClick(R.id.image)
    void onImageClick() {
        // With no saved picture, whether for a new entry or an empty URL, tapping opens the media
        // selector. Otherwise it previews the saved server image, and replacing it goes through
        // the edit button.
        if (mUserVolunteering == null || TextUtils.isEmpty(mUserVolunteering.getImage()))
            initMediaSelector(IMAGE_TARGET_VOLUNTEERING_PIC);
        else PreviewActivity.start(mImageView, mUserVolunteering.getImage());
    }

    @OnClick(R.id.edit_image_button)
    void onEditImageClick() {
        initMediaSelector(IMAGE_TARGET_VOLUNTEERING_PIC);
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        try {
            ChosenImage image = (ChosenImage) images.get(0);
            if ((image.getOriginalPath() != null)) {
                // The image is previewed from its local file and its path is kept for the upload
                // in submit.
                if (IMAGE_TARGET_VOLUNTEERING_PIC.equals(mImageTarget)) {
                    Picasso.with(getContext()).
                            load(Uri.fromFile(new File(image.getOriginalPath())))
                            .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                            .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                            .into(mImageView);
                    mPicPath = image.getOriginalPath();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        // The result comes back through onValidationCompleted, which decides whether submit runs.
        Validator.with(this)
                .setListener(this)
                .validate();
    }

    @OnClick(R.id.delete_button)
    void onDeleteClick() {
        delete();
    }

    /**
     * VALIDATION CALLBACKS
     */

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        for (View view : errors.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }
        if (!hasErrors) submit();
    }

    private void submit() {
        // Each form value becomes its own text part for the multipart request. The id part is
        // empty for a new entry and the entry id when editing.
        RequestBody position = ApiUtils.createPartFromString(Utilities.toString(mPositionView.getText()));
        RequestBody description = ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));
        RequestBody id = ApiUtils.createPartFromString(mUserVolunteering == null ? "" :
                String.valueOf(mUserVolunteering.getId()));
        // Dates are sent as "yyyy-MM-dd", a shorter format than the one the server returns.
        RequestBody fromDate = ApiUtils.createPartFromString(Utilities.
                toString(mFromPicker.getNullableSimpleDate("yyyy-MM-dd")));
        RequestBody toDate = ApiUtils.createPartFromString(Utilities.
                toString(mToPicker.getNullableSimpleDate("yyyy-MM-dd")));
        // Validate from/to dates
        if (fromDate == null && toDate != null) {
            // The OK action does nothing beyond closing the snackbar; the return stops the request
            // from being sent.
            showSnackBar(mFromPicker, getString(R.string.from_to_dates_error), Snackbar.LENGTH_LONG, R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return;
        }
        // Relies on validation having required the type field, since the selection is read without
        // a null check.
        RequestBody dialogTypeId = ApiUtils.createPartFromString(String.valueOf(mTypePicker.getSelected().getId()));
        RequestBody dialogTypeNameRequestBody = ApiUtils.createPartFromString(String.valueOf(mTypePicker.getSelected().getName()));
        RequestBody hoursRequestBody = ApiUtils.createPartFromString(Utilities.toString(mHoursView.getText()));
        RequestBody interestId;
        RequestBody interestName;
        // Exactly one of id or name carries data. No selection sends both empty; id 0, such as
        // free text from onUserInputSubmitted, sends only the name; an existing id such as 7 sends
        // "7" with an empty name.
        if (mInterestPicker.getSelected() == null) {
            interestId = ApiUtils.createPartFromString("");
            interestName = ApiUtils.createPartFromString("");
        } else if (mInterestPicker.getSelected().getId() == 0) {
            interestId = ApiUtils.createPartFromString("");
            interestName = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getName()));
        } else {
            interestId = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getId()));
            interestName = ApiUtils.createPartFromString("");
        }

        RequestBody pageIdText;
        RequestBody pageIdLong;
        RequestBody pageName;
        RequestBody pageName2;
        // The page id and page name are each sent twice under separate parameters, with the same
        // value in both; no selection sends all four empty.
        if (mPagePicker.getSelected() == null) {
            pageIdText = ApiUtils.createPartFromString("");
            pageIdLong = ApiUtils.createPartFromString("");
            pageName = ApiUtils.createPartFromString("");
            pageName2 = ApiUtils.createPartFromString("");
        } else {
            pageIdText = ApiUtils.createPartFromObject(mPagePicker.getSelected().getId());
            pageIdLong = ApiUtils.createPartFromObject(mPagePicker.getSelected().getId());
            pageName = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
            pageName2 = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
        }

        // Always sends "1" as the extension flag.
        RequestBody isExtensionRequestBody = ApiUtils.createPartFromString(String.valueOf(1));
        MultipartBody.Part pic = null;

        // The file part is built only after a new pick; otherwise pic stays null and the update
        // goes without a picture.
        if (!TextUtils.isEmpty(mPicPath)) {
            pic = ApiUtils.prepareFilePart("file", mPicPath);
        }

        // The progress shown here is hidden in both the success and failure callbacks.
        showProgress();
        // Tracks an analytics event on every submit, both new entries and edits.
        Mixpanel.track(Mixpanel.MIXPANEL_ADD_VOLUNTEERING, null);
        // Arguments are positional and must match updateService's parameter order; pageIdLong goes
        // with pageName2 and pageIdText with pageName.
        Api.getBioService().updateService(AuthStore.getUserId(), id, dialogTypeId,
                dialogTypeNameRequestBody, description, position, interestId, interestName,
                pageIdLong, pageName2, pageIdText, pageName, fromDate, toDate,
                hoursRequestBody, isExtensionRequestBody, pic).enqueue(
                new ApiCallback<ApiResponse>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> rawResponse) {
                        super.onApiSuccess(apiResponse, rawResponse);
                        hideProgress();
                        // The broadcast goes out before finishing so listeners can refresh while
                        // this screen closes.
                        Broadcasts.sendBroadcast(getContext(), ACTION_SERVICE_UPDATED);
                        getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean isOfflineError, String error, String errorCode) {
                        super.onApiFailure(isOfflineError, error, errorCode);
                        hideProgress();
                    }
                }
        );
    }

    /**
     * Reached only through the delete button, which setUpVolunteering makes visible only when an
     * entry exists, so mUserVolunteering is set here.
     */
    private void delete() {
        showProgress();
        Api.getBioService().deleteCommunityService(AuthStore.getUserId(), mUserVolunteering.getId()).enqueue(
                new ApiCallback<ApiResponse>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> rawResponse) {
                        super.onApiSuccess(apiResponse, rawResponse);
                        hideProgress();
                        Broadcasts.sendBroadcast(getContext(), ACTION_SERVICE_UPDATED);
                        getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean isOfflineError, String error, String errorCode) {
                        super.onApiFailure(isOfflineError, error, errorCode);
                        hideProgress();
                    }
                }
        );
    }

    private void load() {
        // No id means there is nothing to fetch; the form is filled from the entry passed in, if any.
        if (mEntryId == 0) {
            setUpVolunteering();
            return;
        }
        // The entry is requested by the current user's id and mEntryId, and the progress view
        // covers the form until the response arrives.
        mProgressView.show();
        Api.getBioService().getService(User.getCurrentUser().getId(), mEntryId).enqueue(new ApiCallback<UserVolunteering>(this) {
            @Override
            public void onApiSuccess(UserVolunteering result, Response<UserVolunteering> rawResponse) {
                super.onApiSuccess(result, rawResponse);
                mProgressView.hide();
                // The server copy replaces any passed entry, so later submit and delete calls use
                // its id.
                mUserVolunteering = result;
                setUpVolunteering();
            }

            @Override
            public void onApiFailure(boolean isOfflineError, String error, String errorCode) {
                super.onApiFailure(isOfflineError, error, errorCode);
                // On failure the progress view shows the error with a button, and each tap on it
                // runs load again with the same id.
                mProgressView.hideLoading();
                mProgressView.showError(error);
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
