/*
 * A screen for adding, editing or deleting one employment entry in the user's profile. A factory
 * method stores either a whole entry or just its id in the arguments, and getExtras reads them
 * back. setUp builds four search pickers and two date dropdowns, then calls load(), which fills
 * the form from the stored entry or fetches it by id first. Each picker's list comes from the
 * server through onDataSetLoading, and search text filters that list in place. Submitting runs the
 * validator; only an error-free result reaches submit(), which sends a multipart update. A
 * successful save or delete broadcasts ACTION_EMPLOYMENT_UPDATED and closes the host.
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
import bio.aimee.aimee.data.models.EmploymentType;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.JobTitle;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserEmployment;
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

public class EditEmploymentFragment extends MediaPickerFragment
    implements Picker.PickerCallback, Validator.OnValidationListener {

  /**
   * Broadcast sent after a successful save or delete, so other screens can refresh their
   * employment data.
   */
  public static final String ACTION_EMPLOYMENT_UPDATED =
      "bio.aimee.aimee.ACTION_EMPLOYMENT_UPDATED";
  /**
   * Target tag passed to initMediaSelector; onImagesChosen accepts a picked image only when
   * mImageTarget matches it.
   */
  public static final String IMAGE_TARGET_EMPLOYMENT_PIC = "EMPLOYMENT_PIC";
  @BindView(R.id.description_edit_text)
  TextInputEditText mDescriptionView;
  @BindView(R.id.to_edit_text)
  TextInputEditText mToView;
  @BindView(R.id.from_date_picker)
  DatePickerView mFromPicker;
  @BindView(R.id.to_date_picker)
  DatePickerView mToPicker;
  @BindView(R.id.progress_view)
  ProgressView mProgressView;
  @BindView(R.id.delete_button)
  AppCompatButton mDeleteButton;
  @Validate
  @BindView(R.id.employer_edit_text)
  TextInputEditText mEmployerView;
  @Validate
  @BindView(R.id.title_edit_text)
  TextInputEditText mTitleView;
  @Validate
  @BindView(R.id.type_edit_text)
  TextInputEditText mTypeView;
  @BindView(R.id.interest_edit_text)
  TextInputEditText mInterestView;
  @BindView(R.id.image)
  ImageView mImageView;

  Picker<JobTitle> mTitlePicker;
  Picker<Interest> mInterestPicker;
  Picker<EmploymentType> mTypePicker;
  Picker<Page> mPagePicker;

  /**
   * Local path of a newly picked picture; it stays null or empty unless the user picks one, and
   * submit() uploads a file only when it is set.
   */
  private String mPicPath;
  /**
   * Id passed through newInstance(long); 0 means no id was given, and load() then skips the fetch.
   */
  private long mEntryId;
  /**
   * Entry being edited, from the arguments or from load(); null means a new entry, which hides the
   * delete button.
   */
  private UserEmployment mUserEmployment;

  /**
   * Stores the entry only when it is not null, so newInstance() leaves the arguments without an
   * entry and the form opens empty for a new record.
   */
  public static EditEmploymentFragment newInstance(UserEmployment employment) {
    EditEmploymentFragment fragment = new EditEmploymentFragment();
    Bundle b = new Bundle();
    if (employment != null) {
      b.putParcelable("aimee.intent.EXTRA_OBJECT1", employment);
    }
    fragment.setArguments(b);

    return fragment;
  }

  /**
   * Stores only the id, not the entry, so load() must fetch the entry before the form can be
   * filled.
   */
  public static EditEmploymentFragment newInstance(long entryId) {
    EditEmploymentFragment fragment = new EditEmploymentFragment();
    Bundle b = new Bundle();
    b.putLong("aimee.intent.EXTRA_INT1", entryId);
    fragment.setArguments(b);

    return fragment;
  }

  public static EditEmploymentFragment newInstance() {
    return newInstance(null);
  }

  /**
   * Both keys are read whichever factory was used; a missing id becomes 0 and a missing entry
   * becomes null.
   */
  @Override
  public void getExtras(Bundle b) {
    super.getExtras(b);

    mEntryId = b.getLong("aimee.intent.EXTRA_INT1", 0);
    mUserEmployment = b.getParcelable("aimee.intent.EXTRA_OBJECT1");

    if (mUserEmployment == null) {
      if (mEntryId != 0) {

        // the employment is fetched from the server in load()

      }
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_edit_employment;
  }

  @Override
  public void setUp() {
    super.setUp();

    // Pickers must exist before load(), because setUpEmployment() writes the entry's values into
    // them.
    setUpPickers();

    load();
  }

  /**
   * Picks which server list to fetch from the id of the field whose picker is asking for data.
   */
  @Override
  public void onDataSetLoading(View v, boolean loading, String filter) {
    switch (v.getId()) {
      case R.id.title_edit_text:
        loadTitles();
        break;
      case R.id.interest_edit_text:
        loadInterests();
        break;
      case R.id.type_edit_text:
        loadTypes();
        break;
      case R.id.employer_edit_text:
        loadPages();
        break;
    }
  }

  /**
   * Filters the picker's loaded list by the typed text rather than asking the server again.
   */
  @Override
  public void onSearchInputChanged(View v, String text) {
    switch (v.getId()) {
      case R.id.title_edit_text:
        mTitlePicker.filterData(text);
        break;
      case R.id.interest_edit_text:
        mInterestPicker.filterData(text);
        break;
      case R.id.type_edit_text:
        mTypePicker.filterData(text);
        break;
      case R.id.employer_edit_text:
        mPagePicker.filterData(text);
        break;
    }
  }

  /**
   * Turns free text into a new item that has only a name, such as a JobTitle named "Barista";
   * empty text clears the choice instead. The type field has no case here, so only server types
   * can be chosen for it.
   */
  @Override
  public void onUserInputSubmitted(View v, String text) {
    switch (v.getId()) {
      case R.id.title_edit_text:
        if (!TextUtils.isEmpty(text)) {
          JobTitle jobTitle = new JobTitle();
          jobTitle.setName(text);
          mTitlePicker.setSelected(jobTitle);
        } else {
          mTitlePicker.clearSelected();
        }
        break;
      case R.id.interest_edit_text:
        if (!TextUtils.isEmpty(text)) {
          Interest interest = new Interest();
          interest.setName(text);
          mInterestPicker.setSelected(interest);
        } else {
          mInterestPicker.clearSelected();
        }
        break;
      case R.id.employer_edit_text:
        if (!TextUtils.isEmpty(text)) {
          Page page = new Page();
          page.setName(text);
          mPagePicker.setSelected(page);
        } else {
          mPagePicker.clearSelected();
        }
        break;
    }
  }

  /**
   * Errors are shown only on EditText fields; any other view in the map is skipped.
   */
  @Override
  public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
    // display the error(s) if any
    for (View view : errors.keySet()) {
      if (view instanceof EditText) {
        AppInputLayout.setError(view, errors.get(view));
      }
    }

    // submit() runs only when validation found no errors, so nothing is sent for an invalid form.
    if (!hasErrors) {
      submit();
    }
  }

  /**
   * A saved image opens a full-screen preview; with no saved image, tapping it opens the picker.
   */
  @OnClick(R.id.image)
  void onImageClick() {
    if (mUserEmployment != null && !TextUtils.isEmpty(mUserEmployment.getImage())){
      PreviewActivity.start(mImageView, mUserEmployment.getImage());
    }else {
      initMediaSelector(IMAGE_TARGET_EMPLOYMENT_PIC);
    }
  }

  /**
   * Opens the picker even when an image exists, so a saved picture can still be replaced.
   */
  @OnClick(R.id.edit_image_button)
  void onEditImageClick() {
    initMediaSelector(IMAGE_TARGET_EMPLOYMENT_PIC);
  }

  /**
   * Only the first chosen image is used; an empty list throws inside the try and is only logged.
   */
  @Override
  public void onImagesChosen(List<ChosenImage> images) {
    try {
      ChosenFile image = images.get(0);

      // The path check keeps a picture with no local file from being shown or saved.
      if (image.getOriginalPath() != null && IMAGE_TARGET_EMPLOYMENT_PIC.equals(mImageTarget)) {
        Picasso.with(getContext())
            .load(Uri.fromFile(new File(image.getOriginalPath())))
            .placeholder(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .error(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .into(mImageView);
        // Saved after loading the preview, so the new picture is sent by the next submit().
        mPicPath = image.getOriginalPath();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.submit_button)
  void onSubmitClick() {
    Validator.with(this).setListener(this).validate();
  }

  @OnClick(R.id.delete_button)
  void onDeleteClick() {
    delete();
  }

  /**
   * Interest, employer and title accept free text, so the user can name an item that is not on the
   * server list.
   */
  private void setUpPickers() {
    // setup the interest picker
    mInterestPicker = new Picker<>(getContext(), mInterestView, this);
    mInterestPicker.setSearchEnabled(true);
    mInterestPicker.setUserInputEnabled(true);
    mInterestPicker.loadData();
    UiHelper.setPickerDropdown(mInterestPicker);

    // setup the employer picker
    mPagePicker = new Picker<>(getContext(), mEmployerView, this);
    mPagePicker.setSearchEnabled(true);
    mPagePicker.setUserInputEnabled(true);
    mPagePicker.loadData();
    UiHelper.setPickerDropdown(mPagePicker);

    // setup the employment type picker
    mTypePicker = new Picker<>(getContext(), mTypeView, this);
    mTypePicker.setSearchEnabled(true);
    mTypePicker.loadData();
    UiHelper.setPickerDropdown(mTypePicker);

    // setup the title picker
    mTitlePicker = new Picker<>(getContext(), mTitleView, this);
    mTitlePicker.setSearchEnabled(true);
    mTitlePicker.setUserInputEnabled(true);
    mTitlePicker.loadData();
    UiHelper.setPickerDropdown(mTitlePicker);

    UiHelper.setDatePickeViewDropdown(mFromPicker);
    UiHelper.setDatePickeViewDropdown(mToPicker);
  }

  /**
   * Copies the entry's values into the pickers, image, dates and description; with no entry it
   * only hides the delete button.
   */
  private void setUpEmployment() {
    if (mUserEmployment != null) {
      mInterestPicker.setSelected(mUserEmployment.getInterest());
      mTitlePicker.setSelected(mUserEmployment.getJobTitle());
      mTypePicker.setSelected(mUserEmployment.getType());

      // With no linked page, the stored page name is wrapped in a new Page so the employer field
      // still shows it.
      if (mUserEmployment.getPage() != null) {
        mPagePicker.setSelected(mUserEmployment.getPage());
      } else {
        Page page = new Page();
        page.setName(mUserEmployment.getPageName());
        mPagePicker.setSelected(page);
      }

      if (!TextUtils.isEmpty(mUserEmployment.getImage())) {
        Picasso.with(getContext())
            .load(mUserEmployment.getImage())
            .placeholder(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .error(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .into(mImageView);
      }

      // Stored dates look like "2019-03-01 00:00:00" and are parsed with that pattern.
      if (!TextUtils.isEmpty(mUserEmployment.getFromDate())) {
        mFromPicker.setDate(Utilities.strToDate(mUserEmployment.getFromDate(), "yyyy-MM-dd HH:mm:ss"));
        // A start date with no end date means the job is current, so the end field shows the
        // "present" text.
        if (TextUtils.isEmpty(mUserEmployment.getToDate())) {
          mToView.setText(getString(R.string.present));
        }
      }
      if (!TextUtils.isEmpty(mUserEmployment.getToDate())) {
        mToPicker.setDate(Utilities.strToDate(mUserEmployment.getToDate(), "yyyy-MM-dd HH:mm:ss"));
      }

      mDescriptionView.setText(mUserEmployment.getDescription());
      // Delete is offered only for an existing entry, which is why delete() can read
      // mUserEmployment's id.
      mDeleteButton.setVisibility(View.VISIBLE);
    }else {
      mDeleteButton.setVisibility(View.GONE);
    }
  }

  /**
   * Fetches the interest list for the current user id; the generic error dialog is turned off for
   * this request.
   */
  private void loadInterests() {
    ApiCallback<List<Interest>> callback =
        new ApiCallback<List<Interest>>(getContext()) {
          @Override
          public void onApiSuccess(List<Interest> data, Response<List<Interest>> response) {
            super.onApiSuccess(data, response);
            mInterestPicker.setData(data);
          }

          @Override
          public void onApiFailure(boolean canRetry, String errorMessage, String errorTitle) {
            if (!mInterestPicker.isVisible()) {
            }
          }
        }.setShowErrorDialog(false);
    Api.getBioService().getInterestsSortedByUser(AuthStore.getUserId()).enqueue(callback);
  }

  /**
   * Fetches every page from the data service as employer options, with the error dialog turned
   * off.
   */
  private void loadPages() {
    ApiCallback<List<Page>> callback =
        new ApiCallback<List<Page>>(getContext()) {
          @Override
          public void onApiSuccess(List<Page> data, Response<List<Page>> response) {
            super.onApiSuccess(data, response);
            mPagePicker.setData(data);
          }

          @Override
          public void onApiFailure(boolean canRetry, String errorMessage, String errorTitle) {
            if (!mPagePicker.isVisible()) {
            }
          }
        }.setShowErrorDialog(false);
    Api.getDataService().getAllPages().enqueue(callback);
  }

  /**
   * Fetches the employment type list for the type picker, with the error dialog turned off.
   */
  private void loadTypes() {
    ApiCallback<List<EmploymentType>> callback =
        new ApiCallback<List<EmploymentType>>(getContext()) {
          @Override
          public void onApiSuccess(List<EmploymentType> data, Response<List<EmploymentType>> response) {
            super.onApiSuccess(data, response);
            mTypePicker.setData(data);
          }

          @Override
          public void onApiFailure(boolean canRetry, String errorMessage, String errorTitle) {
            if (!mTypePicker.isVisible()) {
            }
          }
        }.setShowErrorDialog(false);
    Api.getBioService().getEmploymentTypes().enqueue(callback);
  }

  /**
   * Fetches the job title list for the title picker, with the error dialog turned off.
   */
  private void loadTitles() {
    ApiCallback<List<JobTitle>> callback =
        new ApiCallback<List<JobTitle>>(getContext()) {
          @Override
          public void onApiSuccess(List<JobTitle> data, Response<List<JobTitle>> response) {
            super.onApiSuccess(data, response);
            mTitlePicker.setData(data);
          }

          @Override
          public void onApiFailure(boolean canRetry, String errorMessage, String errorTitle) {
            if (!mTitlePicker.isVisible()) {
            }
          }
        }.setShowErrorDialog(false);
    Api.getBioService().getJobTitles().enqueue(callback);
  }

  private void loadLocations(final String input) {
    AsyncTask.execute(
        new Runnable() {
          @Override
          public void run() {
            AutoComplete.locationsFiltered(input);

            doNow(
                new Runnable() {
                  @Override
                  public void run() {}
                });
          }
        });
  }

  /**
   * Each part is built as a string body; empty strings stand for fields left blank.
   */
  private void submit() {
    // an entry without an id is new and is sent by name only
    RequestBody titleId;
    RequestBody title;
    // Three cases: nothing chosen sends "" and ""; a typed title with id 0, such as "Barista",
    // sends "" and "Barista"; a server title with id 12 sends "12" and "".
    if (mTitlePicker.getSelected() == null) {
      titleId = ApiUtils.createPartFromString("");
      title = ApiUtils.createPartFromString("");
    } else if (mTitlePicker.getSelected().getId() == 0) {
      titleId = ApiUtils.createPartFromString("");
      title = ApiUtils.createPartFromString(String.valueOf(mTitlePicker.getSelected().getName()));
    } else {
      titleId = ApiUtils.createPartFromString(String.valueOf(mTitlePicker.getSelected().getId()));
      title = ApiUtils.createPartFromString("");
    }

    RequestBody description = ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));
    // An empty entry id is sent for a new entry; an existing one sends its own id, so the same
    // call covers both creating and updating.
    RequestBody userEntryId =
        ApiUtils.createPartFromString(
            mUserEmployment == null ? "" : String.valueOf(mUserEmployment.getId()));
    // Dates go out as "yyyy-MM-dd", for example "2019-03-01", even though they arrive with a time
    // part.
    RequestBody fromDate =
        ApiUtils.createPartFromString(Utilities.toString(mFromPicker.getNullableSimpleDate("yyyy-MM-dd")));
    RequestBody toDate =
        ApiUtils.createPartFromString(Utilities.toString(mToPicker.getNullableSimpleDate("yyyy-MM-dd")));

    if (fromDate == null && toDate != null) {
      showSnackBar(
          mFromPicker,
          getString(R.string.from_to_dates_error),
          Snackbar.LENGTH_LONG,
          R.string.ok,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
          });

      return;
    }

    // Sends both the id and the name of the chosen type.
    RequestBody type =
        ApiUtils.createPartFromString(String.valueOf(mTypePicker.getSelected().getId()));

    RequestBody typeName =
        ApiUtils.createPartFromString(String.valueOf(mTypePicker.getSelected().getName()));
    RequestBody interestId;
    RequestBody interest;
    // Same id-or-name rule as the title: a known interest sends its id, a typed one sends its name
    // with an empty id.
    if (mInterestPicker.getSelected() == null) {
      interestId = ApiUtils.createPartFromString("");
      interest = ApiUtils.createPartFromString("");
    } else if (mInterestPicker.getSelected().getId() == 0) {
      interestId = ApiUtils.createPartFromString("");
      interest = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getName()));
    } else {
      interestId = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getId()));
      interest = ApiUtils.createPartFromString("");
    }

    RequestBody pageId;
    RequestBody externalId;

    RequestBody pageName;
    RequestBody image;
    RequestBody externalName;

    // With no employer chosen, all four page parts are empty strings.
    if (mPagePicker.getSelected() == null) {

      pageId = ApiUtils.createPartFromString("");
      externalId = ApiUtils.createPartFromString("");
      pageName = ApiUtils.createPartFromString("");
      externalName = ApiUtils.createPartFromString("");

    } else {

      // The page id fills both the page and external id parts, and the name fills both name parts.
      pageId = ApiUtils.createPartFromObject(mPagePicker.getSelected().getId());
      externalId = ApiUtils.createPartFromObject(mPagePicker.getSelected().getId());
      pageName = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
      externalName = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
    }

    // The image part is always "1", whether or not a new picture is attached.
    image = ApiUtils.createPartFromString(String.valueOf(1));

    // The file part stays null unless a new picture was picked this session.
    MultipartBody.Part picBody = null;
    if (!TextUtils.isEmpty(mPicPath)) {
      picBody = ApiUtils.prepareFilePart("file", mPicPath);
    } else if (mUserEmployment != null) {
    }
    // Shows progress and records an analytics event for adding an employment before the request is
    // queued.
    showProgress();
    Mixpanel.track(Mixpanel.MIXPANEL_ADD_EMPLOYMENT, null);
    Api.getBioService()
        .updateEmployment(
            AuthStore.getUserId(),
            userEntryId,
            type,
            typeName,
            titleId,
            title,
            pageId,
            pageName,
            externalId,
            externalName,
            description,
            interestId,
            interest,
            fromDate,
            toDate,
            image,
            picBody)
        .enqueue(
            new ApiCallback<ApiResponse>(getContext()) {
              @Override
              public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
                super.onApiSuccess(data, response);
                hideProgress();
                // Notifies listeners first, then closes the host screen.
                Broadcasts.sendBroadcast(EditEmploymentFragment.this.getContext(), ACTION_EMPLOYMENT_UPDATED);
                EditEmploymentFragment.this.getContext().finish();
              }

              @Override
              public void onApiFailure(
                  boolean canRetry, String errorMessage, String errorTitle) {
                // The parent callback handles the error message; this override only hides the
                // progress.
                super.onApiFailure(canRetry, errorMessage, errorTitle);
                hideProgress();
              }
            });
  }

  /**
   * Reached only from the delete button, which setUpEmployment() shows only when an entry exists.
   */
  private void delete() {
    showProgress();
    Api.getBioService()
        .deleteEmployment(AuthStore.getUserId(), mUserEmployment.getId())
        .enqueue(
            new ApiCallback<ApiResponse>(getContext()) {
              @Override
              public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
                super.onApiSuccess(data, response);
                hideProgress();
                Broadcasts.sendBroadcast(EditEmploymentFragment.this.getContext(), ACTION_EMPLOYMENT_UPDATED);
                EditEmploymentFragment.this.getContext().finish();
              }

              @Override
              public void onApiFailure(
                  boolean canRetry, String errorMessage, String errorTitle) {
                super.onApiFailure(canRetry, errorMessage, errorTitle);
                hideProgress();
              }
            });
  }

  /**
   * With no id to fetch, the form is filled right away from the stored entry or left empty.
   */
  private void load() {
    if (mEntryId == 0) {
      setUpEmployment();
      return;
    }
    // Shows the progress view while the entry is fetched for the current user.
    mProgressView.show();
    Api.getBioService()
        .getEmployment(User.getCurrentUser().getId(), mEntryId)
        .enqueue(
            new ApiCallback<UserEmployment>(this) {
              @Override
              public void onApiSuccess(UserEmployment data, Response<UserEmployment> response) {
                super.onApiSuccess(data, response);
                mProgressView.hide();
                // The fetched entry replaces the field before the form is filled, so later
                // submit() and delete() use its id.
                mUserEmployment = data;
                setUpEmployment();
              }

              @Override
              public void onApiFailure(
                  boolean canRetry, String errorMessage, String errorTitle) {
                super.onApiFailure(canRetry, errorMessage, errorTitle);
                mProgressView.hideLoading();
                mProgressView.showError(errorMessage);
                // The error view's button calls load() again, giving the user a retry.
                mProgressView.setOnButtonClick(
                    new ProgressView.OnButtonClickListener() {
                      @Override
                      public void onButtonClick(ProgressView view) {
                        load();
                      }
                    });
              }
            });
  }

}
