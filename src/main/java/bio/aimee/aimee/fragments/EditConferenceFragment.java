/*
 * Lets the user create or edit one course or conference entry on their profile, then save it or
 * delete it through the bio service. The arguments carry either an entry id to fetch or a ready
 * UserConference object. setUp builds the pickers first and then calls load, which either fetches
 * the entry or fills the form at once through setUpConference. Each Picker calls back into
 * onDataSetLoading, onSearchInputChanged and onUserInputSubmitted, which route by view id, and the
 * selected type id switches the title field between a course picker, a conference picker and free
 * text. Submitting runs the validator, builds multipart parts, and on success broadcasts
 * ACTION_CONFERENCE_UPDATED and finishes the host.
 */
package bio.aimee.aimee.fragments;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import bio.aimee.aimee.data.models.Conference;
import bio.aimee.aimee.data.models.CourseInfo;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserConference;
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

import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Acts as the callback for every Picker it creates and as the listener for the validation result
 * that gates submit.
 */
public class EditConferenceFragment extends MediaPickerFragment implements Picker.PickerCallback, Validator.OnValidationListener {

    /**
     * Action broadcast after a successful save or delete, so that other screens listening for it
     * can reload their entries.
     */
    public static final String ACTION_CONFERENCE_UPDATED = "bio.aimee.aimee.ACTION_CONFERENCE_UPDATED";

    /**
     * Target tag passed to initMediaSelector. onImagesChosen compares it with mImageTarget, so
     * only images picked for this slot update the preview and mPicPath.
     */
    public static final String IMAGE_TARGET_CONFERENCE_PIC = "CONFERENCE_PIC";

    /**
     * Entry being edited, or null when creating a new one. load replaces it with the fetched
     * entry. submit reads its id, and delete needs it to be non-null.
     */
    private UserConference mUserConference;

    /**
     * Entry id from the arguments. Bundle.getLong gives 0 when the key is absent, and load treats
     * 0 as nothing to fetch.
     */
    private long mEntryId;

    @BindView(R.id.type_edit_text)
    @Validate
    TextInputEditText mTypeView;

    @BindView(R.id.title_edit_text)
    @Validate
    TextInputEditText mNameView;

    @BindView(R.id.location_edit_text)
    TextInputEditText mLocationView;

    @BindView(R.id.organization_edit_text)
    @Validate
    TextInputEditText mOrganizationView;

    @BindView(R.id.interest_edit_text)
    TextInputEditText mInterestView;

    @BindView(R.id.description_edit_text)
    TextInputEditText mDescriptionView;

    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    @BindView(R.id.date_picker)
    DatePickerView mDatePicker;

    @BindView(R.id.delete_button)
    AppCompatButton mDeleteButton;

    /**
     * Each picker drives one edit text. The course and conference pickers both attach to mNameView
     * and stay null until a type with id 1 or 2 is chosen or loaded.
     */
    Picker<Interest> mInterestPicker;
    Picker<AutoComplete.Location> mLocationPicker;
    Picker<Page> mPagePicker;
    Picker<Conference> mConferencePicker;
    Picker<CourseInfo> mTypePicker;
    Picker<CourseInfo> mCoursePicker;

    /**
     * Local path of the newly picked image. When it is non-empty, submit sends it as the "file"
     * part.
     */
    private String mPicPath;

    /**
     * Stores only the id, so load fetches the entry from the server before the form is filled.
     */
    public static EditConferenceFragment newInstance(long id) {
        EditConferenceFragment fragment = new EditConferenceFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("aimee.intent.EXTRA_INT1", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The object is stored only when non-null. With no id, getExtras leaves mEntryId at 0, so load
     * fills the form straight from this object without a request.
     */
    public static EditConferenceFragment newInstance(UserConference object) {
        EditConferenceFragment fragment = new EditConferenceFragment();

        Bundle bundle = new Bundle();
        if (object != null)
            bundle.putParcelable("aimee.intent.EXTRA_OBJECT1", object);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Neither key is set, so the form starts empty and setUpConference hides the delete button.
     */
    public static EditConferenceFragment newInstance() {
        return newInstance((UserConference) null);
    }

    @Override
    public void getExtras(Bundle bundle) {
        super.getExtras(bundle);
        // Both reads tolerate a missing key: the id becomes 0 and the object becomes null.
        mEntryId = bundle.getLong("aimee.intent.EXTRA_INT1");
        mUserConference = bundle.getParcelable("aimee.intent.EXTRA_OBJECT1");

        if (mUserConference == null && mEntryId > 0) {

        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_conference;
    }

    /**
     * The order matters, because setUpConference inside load calls setSelected on the pickers, and
     * they exist only after setUpPickers has run.
     */
    @Override
    public void setUp() {
        super.setUp();
        setUpPickers();
        load();
    }

    /**
     * Picker callback used when a picker needs its list. It routes by the edit text's id. Location
     * passes the query because its results depend on the typed text; the other lists are fetched
     * whole.
     */
    @Override
    public void onDataSetLoading(View v, boolean initial, String query) {
        switch (v.getId()) {
            case R.id.location_edit_text:
                loadLocations(query);
                break;
            case R.id.type_edit_text:
                loadTypes();
                break;
            case R.id.interest_edit_text:
                loadInterests();
                break;
            case R.id.organization_edit_text:
                loadPages();
                break;
            case R.id.title_edit_text: {
                // The list for the title field depends on the chosen type. With no type selected
                // nothing is loaded; type 1 loads course names, and any other id loads
                // conferences.
                CourseInfo selected = mTypePicker.getSelected();
                if (selected == null)
                    break;

                // type 1 is a course, anything else loads conferences
                if (selected.getId() == 1)
                    loadCourses();
                else
                    loadConferences();
            }
            break;
        }
    }

    /**
     * Location reloads from its source with the new input, while the other fields filter a list
     * already loaded. For the title, type 1 filters courses and type 2 filters conferences; other
     * types leave the title as free text, so nothing is filtered.
     */
    @Override
    public void onSearchInputChanged(View v, String input) {
        switch (v.getId()) {
            case R.id.location_edit_text:
                mLocationPicker.loadData(input);
                break;
            case R.id.type_edit_text:
                mTypePicker.filterData(input);
                break;
            case R.id.interest_edit_text:
                mInterestPicker.filterData(input);
                break;
            case R.id.organization_edit_text:
                mPagePicker.filterData(input);
                break;
            case R.id.title_edit_text:
                CourseInfo selected = mTypePicker.getSelected();
                // Returning here has the same effect as breaking, because nothing follows the
                // switch.
                if (selected == null)
                    return;

                if (selected.getId() == 1)
                    mCoursePicker.filterData(input);
                else if (selected.getId() == 2)
                    mConferencePicker.filterData(input);
                break;
        }
    }

    /**
     * Turns free-typed text into a model that carries only a name, so it can be selected like a
     * listed item; empty input clears the selection. The type field has no case here because
     * setUpPickers never enables user input on the type picker.
     */
    @Override
    public void onUserInputSubmitted(View v, String input) {
        switch (v.getId()) {
            case R.id.location_edit_text:
                if (!TextUtils.isEmpty(input)) {
                    AutoComplete.Location location = new AutoComplete.Location(input);
                    mLocationPicker.setSelected(location);
                } else {
                    mLocationPicker.clearSelected();
                }
                break;

            case R.id.interest_edit_text:
                if (!TextUtils.isEmpty(input)) {
                    // submit treats an interest whose id is 0 as new and sends its name instead of
                    // an id.
                    Interest interest = new Interest();
                    interest.setName(input);
                    mInterestPicker.setSelected(interest);
                } else {
                    mInterestPicker.clearSelected();
                }
                break;
            case R.id.organization_edit_text:
                if (!TextUtils.isEmpty(input)) {
                    Page page = new Page();
                    page.setName(input);
                    mPagePicker.setSelected(page);
                } else {
                    mPagePicker.clearSelected();
                }
                break;
            case R.id.title_edit_text:
                CourseInfo selected = mTypePicker.getSelected();
                if (selected == null)
                    return;

                // Only types 1 and 2 have a picker on the title field. For any other type the
                // typed text simply stays in mNameView and is read directly by submit.
                if (selected.getId() == 1) {
                    if (!TextUtils.isEmpty(input)) {
                        CourseInfo courseInfo = new CourseInfo();
                        courseInfo.setName(input);
                        mCoursePicker.setSelected(courseInfo);
                    } else {
                        mCoursePicker.clearSelected();
                    }
                } else if (selected.getId() == 2) {
                    if (!TextUtils.isEmpty(input)) {
                        Conference conference = new Conference();
                        conference.setName(input);
                        mConferencePicker.setSelected(conference);
                    } else {
                        mConferencePicker.clearSelected();
                    }
                }
                break;
        }
    }

    /**
     * Interest and page lists load right away, while location waits for a query. The type picker
     * is an anonymous subclass so that picking a type can rebuild the title field.
     */
    private void setUpPickers() {
        mInterestPicker = new Picker<>(getContext(), mInterestView, this);
        mInterestPicker.setSearchEnabled(true);
        mInterestPicker.setUserInputEnabled(true);
        mInterestPicker.loadData();
        UiHelper.setPickerDropdown(mInterestPicker);

        mLocationPicker = new Picker<>(getContext(), mLocationView, this);
        mLocationPicker.setSearchEnabled(true);
        mLocationPicker.setUserInputEnabled(true);
        UiHelper.setPickerDropdown(mLocationPicker);

        mPagePicker = new Picker<>(getContext(), mOrganizationView, this);
        mPagePicker.setSearchEnabled(true);
        mPagePicker.setUserInputEnabled(true);
        mPagePicker.loadData();
        UiHelper.setPickerDropdown(mPagePicker);

        mTypePicker = new Picker<CourseInfo>(getContext(), mTypeView, this) {
            @Override
            public void onSelected(CourseInfo item) {
                super.onSelected(item);
                if (item.getId() == 1) {
                    setUpCoursePicker();
                } else if (item.getId() == 2) {
                    setUpConferencePicker();
                } else {
                    setUpTrainingNameField();
                }
                mNameView.setText("");
            }
        };
        mTypePicker.setSearchEnabled(true);
        mTypePicker.loadData();
        UiHelper.setPickerDropdown(mTypePicker);

        // The date field gets the same dropdown styling as the pickers.
        UiHelper.setDatePickeViewDropdown(mDatePicker);
    }

    /**
     * A new course picker is created and bound to mNameView each time this runs, replacing the one
     * the field pointed to before.
     */
    private void setUpCoursePicker() {
        mCoursePicker = new Picker<>(getContext(), mNameView, this);
        mCoursePicker.setSearchEnabled(true);
        mCoursePicker.setUserInputEnabled(true);
        mCoursePicker.loadData();
        UiHelper.setPickerDropdown(mCoursePicker);
    }

    /**
     * Same setup as the course picker, but holding Conference items; it also attaches to
     * mNameView.
     */
    private void setUpConferencePicker() {
        mConferencePicker = new Picker<>(getContext(), mNameView, this);
        mConferencePicker.setSearchEnabled(true);
        mConferencePicker.setUserInputEnabled(true);
        mConferencePicker.loadData();
        UiHelper.setPickerDropdown(mConferencePicker);
    }

    /**
     * For types other than 1 and 2, the title becomes an ordinary text field. Clearing the click
     * and focus listeners and removing the dropdown stops the earlier picker from opening.
     */
    private void setUpTrainingNameField() {
        mNameView.setOnClickListener(null);
        mNameView.setOnFocusChangeListener(null);
        mNameView.setCursorVisible(true);
        UiHelper.removePickerDropdown(mNameView);
    }

    /**
     * Copies mUserConference into the form. The title mode is set from the type before the name is
     * written, so the name lands in a field of the right kind. The delete button shows only for an
     * existing entry.
     */
    private void setUpConference() {
        if (mUserConference != null) {

            mInterestPicker.setSelected(mUserConference.getInterest());

            // The title setup is repeated explicitly below, based on the loaded type, instead of
            // relying on the type picker's onSelected.
            mTypePicker.setSelected(mUserConference.getType());
            CourseInfo courseInfo = mUserConference.getType();
            if (courseInfo != null) {
                if (courseInfo.getId() == 1) {
                    setUpCoursePicker();
                } else if (courseInfo.getId() == 2) {
                    setUpConferencePicker();
                } else {
                    setUpTrainingNameField();
                }
            }

            // When no linked page exists, the stored page name is wrapped in a new Page so the
            // organization field still shows it.
            if (mUserConference.getPage() != null)
                mPagePicker.setSelected(mUserConference.getPage());
            else {
                Page page = new Page();
                page.setName(mUserConference.getPageName());
                mPagePicker.setSelected(page);
            }

            // Location is set only when non-empty, so a blank location leaves the picker without a
            // selection.
            if (!TextUtils.isEmpty(mUserConference.getLocation()))
                mLocationPicker.setSelected(new AutoComplete.Location(mUserConference.getLocation()));

            mNameView.setText(mUserConference.getName());

            if (!TextUtils.isEmpty(mUserConference.getImage())) {
                // Remote image loaded with a light gray placeholder and error drawable, scaled to
                // fit the view and center-cropped.
                Picasso.with(getContext())
                        .load(mUserConference.getImage())
                        .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .fit()
                        .centerCrop()
                        .into(mImageView);
            }

            if (!TextUtils.isEmpty(mUserConference.getDate())) {
                // The stored date is parsed with the pattern "yyyy-MM-dd HH:mm:ss". submit sends
                // it back using only "yyyy-MM-dd".
                mDatePicker.setDate(Utilities.strToDate(mUserConference.getDate(), "yyyy-MM-dd HH:mm:ss"));
            }

            mDescriptionView.setText(mUserConference.getDescription());

            mDeleteButton.setVisibility(View.VISIBLE);
        } else
            mDeleteButton.setVisibility(View.GONE);
    }

    /**
     * Each loader below posts one request with the error dialog turned off and, on success, hands
     * the returned list to its picker. Their failure handlers leave the picker's data unchanged.
     */
    private void loadInterests() {
        ApiCallback<List<Interest>> apiCallback = new ApiCallback<List<Interest>>(getContext()) {
            @Override
            public void onApiSuccess(List<Interest> response, Response<List<Interest>> rawResponse) {
                super.onApiSuccess(response, rawResponse);
                mInterestPicker.setData(response);
            }

            @Override
            public void onApiFailure(boolean unauthorized, String message, String error) {
                if (mInterestPicker.isVisible()) {
                }
            }
        };
        apiCallback.setShowErrorDialog(false);

        // Interests are requested for the signed-in user id from AuthStore, in the order the
        // server sorts them for that user.
        Api.getBioService().getInterestsSortedByUser(AuthStore.getUserId()).enqueue(apiCallback);
    }

    private void loadTypes() {
        ApiCallback<List<CourseInfo>> apiCallback = new ApiCallback<List<CourseInfo>>(getContext()) {
            @Override
            public void onApiSuccess(List<CourseInfo> response, Response<List<CourseInfo>> rawResponse) {
                super.onApiSuccess(response, rawResponse);
                mTypePicker.setData(response);
            }

            @Override
            public void onApiFailure(boolean unauthorized, String message, String error) {
                if (mTypePicker.isVisible()) {
                }
            }
        };
        apiCallback.setShowErrorDialog(false);

        // The ids in this list decide the title mode elsewhere in this class: 1 is a course, 2 a
        // conference, anything else free text.
        Api.getBioService().getCourseTypes().enqueue(apiCallback);
    }

    private void loadCourses() {
        ApiCallback<List<CourseInfo>> apiCallback = new ApiCallback<List<CourseInfo>>(getContext()) {
            @Override
            public void onApiSuccess(List<CourseInfo> response, Response<List<CourseInfo>> rawResponse) {
                super.onApiSuccess(response, rawResponse);
                mCoursePicker.setData(response);
            }

            @Override
            public void onApiFailure(boolean unauthorized, String message, String error) {
                if (mTypePicker.isVisible()) {
                }
            }
        };
        apiCallback.setShowErrorDialog(false);

        // Fills the course picker, which exists only once type 1 has been chosen.
        Api.getBioService().getCourseNames().enqueue(apiCallback);
    }

    private void loadConferences() {
        ApiCallback<List<Conference>> apiCallback = new ApiCallback<List<Conference>>(getContext()) {
            @Override
            public void onApiSuccess(List<Conference> response, Response<List<Conference>> rawResponse) {
                super.onApiSuccess(response, rawResponse);
                mConferencePicker.setData(response);
            }

            @Override
            public void onApiFailure(boolean unauthorized, String message, String error) {
                if (mConferencePicker.isVisible()) {
                }
            }
        };
        apiCallback.setShowErrorDialog(false);

        // Fills the conference picker, which onDataSetLoading asks for when the selected type is
        // not 1.
        Api.getBioService().getConferences().enqueue(apiCallback);
    }

    /**
     * The location lookup runs on a background thread from AsyncTask's shared executor. Its result
     * is then passed through doNow to setData on the location picker. The input is final so both
     * runnables can capture it.
     */
    private void loadLocations(final String input) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<AutoComplete.Location> locations = AutoComplete.locationsFiltered(input);

                doNow(new Runnable() {
                    @Override
                    public void run() {
                        mLocationPicker.setData(locations);
                    }
                });
            }
        });
    }

    private void loadOrganizations(final String input) {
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

    /**
     * Pages come from the data service rather than the bio service used by the other lists.
     */
    private void loadPages() {
        ApiCallback<List<Page>> callback = new ApiCallback<List<Page>>(getContext()) {
            @Override
            public void onApiSuccess(List<Page> response, Response<List<Page>> rawResponse) {
                super.onApiSuccess(response, rawResponse);
                mPagePicker.setData(response);
            }

            @Override
            public void onApiFailure(boolean unauthorized, String message, String error) {
                if (mPagePicker.isVisible()) {
                }
            }
        };

        callback.setShowErrorDialog(false);
        Api.getDataService().getAllPages().enqueue(callback);
    }

    /**
     * If the entry already has a remote image, tapping the image opens a full preview of it;
     * otherwise it opens the media selector for this slot.
     */
    @OnClick(R.id.image)
    void onImageClick() {
        if (mUserConference != null && !TextUtils.isEmpty(mUserConference.getImage())) {
            PreviewActivity.start(mImageView, mUserConference.getImage());
        } else {
            initMediaSelector(IMAGE_TARGET_CONFERENCE_PIC);
        }
    }

    /**
     * The edit button always opens the selector, even when an image already exists.
     */
    @OnClick(R.id.edit_image_button)
    void onEditImageClick() {
        initMediaSelector(IMAGE_TARGET_CONFERENCE_PIC);
    }

    /**
     * Only the first chosen image is used. An empty list throws inside the try, and the exception
     * is printed and ignored. file and image refer to the same element.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        try {
            ChosenFile file = images.get(0);
            ChosenImage image = images.get(0);

            // The preview and mPicPath change only when the pick was made for this target and the
            // image has a path.
            if (image.getOriginalPath() != null && IMAGE_TARGET_CONFERENCE_PIC.equals(mImageTarget)) {
                Picasso.with(getContext())
                        .load(Uri.fromFile(new File(image.getOriginalPath())))
                        .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                        .into(mImageView);

                mPicPath = file.getOriginalPath();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validation runs first; the result arrives in onValidationCompleted, which decides whether to
     * submit.
     */
    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        Validator.with(this).setListener(this).validate();
    }

    @OnClick(R.id.delete_button)
    void onDeleteClick() {
        delete();
    }

    /**
     * Every EditText that failed gets its message shown through AppInputLayout. The request is
     * sent only when no field has an error.
     */
    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        for (View v : errors.keySet()) {
            if (v instanceof EditText)
                AppInputLayout.setError(v, errors.get(v));
        }

        if (!hasErrors) {
            submit();
        }
    }

    private void submit() {
        // Each field becomes a text part. The same update call handles both cases: courseId is
        // empty when creating and holds the entry id when editing.
        RequestBody name = ApiUtils.createPartFromString(Utilities.toString(mNameView.getText()));
        RequestBody description = ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));
        RequestBody courseId = ApiUtils.createPartFromString(mUserConference == null ? "" : String.valueOf(mUserConference.getId()));
        RequestBody date = ApiUtils.createPartFromString(Utilities.toString(mDatePicker.getNullableSimpleDate("yyyy-MM-dd")));
        // typeId reads the selected type directly, so this depends on the type field passing
        // validation first.
        RequestBody typeId = ApiUtils.createPartFromString(String.valueOf(mTypePicker.getSelected().getId()));

        RequestBody interestName = null;
        RequestBody interestId = null;
        // Interest is sent as either an id or a name, never both. No selection sends two empty
        // parts; a free-typed interest with id 0 sends only its name; a listed interest with id 7
        // sends interestId "7" and an empty interestName.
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

        RequestBody pageId = null;
        RequestBody pageName = null;
        RequestBody organizations = null;
        // With a page selected, its name goes into both pageName and organizations and its id into
        // pageId; with none selected, all three parts are empty.
        if (mPagePicker.getSelected() == null) {
            pageId = ApiUtils.createPartFromString("");
            pageName = ApiUtils.createPartFromString("");
            organizations = ApiUtils.createPartFromString("");
        } else {
            pageId = ApiUtils.createPartFromObject(mPagePicker.getSelected().getId());
            pageName = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
            organizations = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
        }

        // Location is sent as the selected location's text, or as an empty part when nothing is
        // selected.
        RequestBody locationStr = mLocationPicker.getSelected() == null ?
                ApiUtils.createPartFromString("") : ApiUtils.createPartFromString(String.valueOf(mLocationPicker.getSelected().getText()));

        // The entry is always sent as active, value "1".
        RequestBody active = ApiUtils.createPartFromString(String.valueOf(1));
        // A file part is built only when a new image was picked in this session; otherwise picPart
        // is null.
        MultipartBody.Part picPart = !TextUtils.isEmpty(mPicPath) ? ApiUtils.prepareFilePart("file", mPicPath) : mUserConference == null ? null : null;

        // Progress is shown here and hidden in both the success and failure callbacks.
        showProgress();

        // Records an analytics event for adding a course before the request is sent.
        Mixpanel.track(Mixpanel.MIXPANEL_ADD_COURSE, null);
        Api.getBioService().updateCourse(AuthStore.getUserId(), courseId, typeId, name, description, interestId, interestName, locationStr, organizations,
                pageId, pageName, date, active, picPart)
                .enqueue(new ApiCallback<ApiResponse>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiResponse response, Response<ApiResponse> rawResponse) {
                        super.onApiSuccess(response, rawResponse);
                        hideProgress();
                        // The broadcast is sent before finishing, so listeners hear of the change
                        // while the host is still running.
                        Broadcasts.sendBroadcast(EditConferenceFragment.this.getContext(), ACTION_CONFERENCE_UPDATED);
                        EditConferenceFragment.this.getContext().finish();
                    }

                    @Override
                    public void onApiFailure(boolean unauthorized, String message, String error) {
                        super.onApiFailure(unauthorized, message, error);
                        hideProgress();
                    }
                });
    }

    /**
     * Deletes by the entry's id; mUserConference must be non-null, and setUpConference shows the
     * delete button only when it is.
     */
    private void delete() {
        showProgress();
        Api.getBioService().deleteCourse(AuthStore.getUserId(), mUserConference.getId()).enqueue(new ApiCallback<ApiResponse>(getContext()) {
            @Override
            public void onApiSuccess(ApiResponse response, Response<ApiResponse> rawResponse) {
                super.onApiSuccess(response, rawResponse);
                hideProgress();
                Broadcasts.sendBroadcast(EditConferenceFragment.this.getContext(), ACTION_CONFERENCE_UPDATED);
                EditConferenceFragment.this.getContext().finish();
            }

            @Override
            public void onApiFailure(boolean unauthorized, String message, String error) {
                super.onApiFailure(unauthorized, message, error);
                hideProgress();
            }
        });
    }

    /**
     * An id of 0 means there is nothing to fetch: the form is filled from the passed object, or
     * left empty. Otherwise the entry is fetched for the current user.
     */
    private void load() {
        if (mEntryId == 0) {
            setUpConference();
            return;
        }

        mProgressView.show();
        // This callback receives the fragment itself instead of getContext(), unlike the other
        // requests in this class.
        Api.getBioService().getCourse(User.getCurrentUser().getId(), mEntryId).enqueue(new ApiCallback<UserConference>(this) {
            @Override
            public void onApiSuccess(UserConference response, Response<UserConference> rawResponse) {
                super.onApiSuccess(response, rawResponse);
                mProgressView.hide();
                // The fetched entry replaces any object passed in, and setUpConference then fills
                // the form from it.
                mUserConference = response;
                setUpConference();
            }

            @Override
            public void onApiFailure(boolean unauthorized, String message, String error) {
                super.onApiFailure(unauthorized, message, error);
                // On failure the progress view shows the error message and a button that calls
                // load again, which repeats the same request.
                mProgressView.hideLoading();
                mProgressView.showError(message);
                mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ProgressView view) {
                        load();
                    }
                });
            }
        });
    }
}
