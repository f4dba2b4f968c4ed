/*
 * Shows a form for adding, editing or deleting one education entry of the signed-in user and sends
 * the result to the bio API. The arguments set the starting state: an entry id makes the fragment
 * fetch that entry, a passed UserEducation fills the form directly, and with neither the form
 * stays empty and the delete button is hidden. Two searchable pickers drive the form: the selected
 * education type decides which of the field, degree and grade inputs are visible and which
 * organization pages are fetched, and the organization picker also accepts typed free text. Submit
 * runs validation first, and a successful save or delete broadcasts ACTION_EDUCATION_UPDATED and
 * finishes the host screen.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.EducationType;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserEducation;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as the callback for both pickers, routing each call by the id of the view it came from, and
 * as the listener that receives the form's validation result.
 */
public class EditEducationFragment extends BaseFragment implements
    Picker.PickerCallback, Validator.OnValidationListener {
  /**
   * Action sent through Broadcasts after a save or delete succeeds; no extras are attached here.
   */
  public static final String ACTION_EDUCATION_UPDATED = "bio.aimee.aimee.ACTION_EDUCATION_UPDATED";

  /**
   * Server id of the entry to fetch; 0, the default when the argument is absent, means nothing is
   * fetched and the form is built from mUserEducation.
   */
  private long mEntryId;
  /**
   * Entry shown in the form; null means a new entry, which submits with id 0 and keeps the delete
   * button hidden. It is replaced by the fetched entry when mEntryId is set.
   */
  private UserEducation mUserEducation;

  @Validate
  @BindView(R.id.type_edit_text)
  TextInputEditText mTypeView;
  @Validate
  @BindView(R.id.organization_edit_text)
  TextInputEditText mOrganizationView;
  @BindView(R.id.grade_edit_text)
  TextInputEditText mGradeView;
  @BindView(R.id.grade_input_layout)
  AppInputLayout mGradeWrapper;
  @BindView(R.id.field_edit_text)
  TextInputEditText mFieldView;
  @BindView(R.id.field_input_layout)
  AppInputLayout mFieldWrapper;
  @BindView(R.id.degree_edit_text)
  TextInputEditText mDegreeView;
  @BindView(R.id.degree_input_layout)
  AppInputLayout mDegreeWrapper;
  @BindView(R.id.from_date_picker)
  DatePickerView mFromPicker;
  @BindView(R.id.to_date_picker)
  DatePickerView mToPicker;
  @BindView(R.id.to_edit_text)
  TextInputEditText mToView;
  @BindView(R.id.description_edit_text)
  TextInputEditText mDescriptionView;
  @BindView(R.id.delete_button)
  AppCompatButton mDeleteButton;
  @BindView(R.id.progress_view)
  ProgressView mProgressView;

  /**
   * Created in setUpPickers, so both are null until setUp runs; the page picker's list depends on
   * the type picker's selection.
   */
  Picker<Page> mPagePicker;
  Picker<EducationType> mTypePicker;

  /**
   * Only a non-null entry is stored, so for null getExtras reads no entry and the fragment opens
   * as an empty form.
   */
  public static EditEducationFragment newInstance(UserEducation userEducation) {
    Bundle args = new Bundle();
    if (userEducation != null) {
      args.putParcelable("aimee.intent.EXTRA_OBJECT1", userEducation);
    }

    EditEducationFragment fragment = new EditEducationFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stores only the id; the entry itself is fetched in load once setUp runs. An id of 0 behaves
   * like newInstance().
   */
  public static EditEducationFragment newInstance(long entryId) {
    Bundle args = new Bundle();
    args.putLong("aimee.intent.EXTRA_INT1", entryId);

    EditEducationFragment fragment = new EditEducationFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static EditEducationFragment newInstance() {
    return newInstance(null);
  }

  @Override
  public void getExtras(Bundle args) {
    super.getExtras(args);

    mEntryId = args.getLong("aimee.intent.EXTRA_INT1", 0);
    mUserEducation = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
  }

  @Override
  public void setUp() {
    super.setUp();

    // The pickers must exist before load, because setUpEducation, reached from load either
    // directly or after the fetch, writes selections into them.
    setUpPickers();
    load();
  }

  @Override
  public void onDataSetLoading(View view, boolean isRefresh, @Nullable String prevSearch) {
    // Called when a picker needs its list; each view id maps to the request that fills the
    // matching picker.
    switch (view.getId()) {
      case R.id.type_edit_text:
        loadTypes();
        break;
      case R.id.organization_edit_text:
        loadPages();
        break;
    }
  }

  @Override
  public void onSearchInputChanged(View view, String search) {
    switch (view.getId()) {
      case R.id.type_edit_text:
        mTypePicker.filterData(search);
        break;
      case R.id.organization_edit_text:
        mPagePicker.filterData(search);
        break;
    }
  }

  @Override
  public void onUserInputSubmitted(View view, String text) {
    switch (view.getId()) {
      case R.id.organization_edit_text:
        // Free text typed into the organization field becomes a Page holding only that name, so an
        // organization that is not in the list can still be chosen; empty text clears the choice.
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

  private void setUpPickers() {
    mPagePicker = new Picker<>(getContext(), mOrganizationView, this);
    mPagePicker.setSearchEnabled(true);
    mPagePicker.setUserInputEnabled(true);
    UiHelper.setPickerDropdown(mPagePicker);

    mTypePicker = new Picker<EducationType>(getContext(), mTypeView, this) {
      @Override
      public void onSelected(EducationType type) {
        super.onSelected(type);

        // Pages are fetched per education type, because loadPages sends the selected type id, so a
        // type change drops the old organization and reloads the list.
        mPagePicker.clearSelected();
        mPagePicker.loadData();

        // Type id 1 shows only the grade input; type id 2 shows field and degree and hides grade;
        // any other id leaves visibility as it was.
        if (type.getId() == 1) {
          mFieldWrapper.setVisibility(View.GONE);
          mDegreeWrapper.setVisibility(View.GONE);
          mGradeWrapper.setVisibility(View.VISIBLE);
        } else if (type.getId() == 2) {
          mFieldWrapper.setVisibility(View.VISIBLE);
          mDegreeWrapper.setVisibility(View.VISIBLE);
          mGradeWrapper.setVisibility(View.GONE);
        }
      }
    };
    mTypePicker.setSearchEnabled(true);
    mTypePicker.loadData();
    UiHelper.setPickerDropdown(mTypePicker);

    UiHelper.setDatePickeViewDropdown(mFromPicker);
    UiHelper.setDatePickeViewDropdown(mToPicker);
  }

  private void setUpEducation() {
    if (mUserEducation != null) {
      // Fill the form with the values from userEducation
      mTypePicker.setSelected(mUserEducation.getType());
      // Visibility is set here as well, with the same id rules as the type picker's onSelected.
      if (mUserEducation.getType() != null) {
        if (mUserEducation.getType().getId() == 1) {
          mFieldWrapper.setVisibility(View.GONE);
          mDegreeWrapper.setVisibility(View.GONE);
          mGradeWrapper.setVisibility(View.VISIBLE);
        } else if (mUserEducation.getType().getId() == 2) {
          mFieldWrapper.setVisibility(View.VISIBLE);
          mDegreeWrapper.setVisibility(View.VISIBLE);
          mGradeWrapper.setVisibility(View.GONE);
        }
      }

      // A linked page takes precedence; otherwise a stored page name alone is wrapped in a new
      // Page, the same shape onUserInputSubmitted builds for free text.
      if (mUserEducation.getPage() != null) {
        mPagePicker.setSelected(mUserEducation.getPage());
      } else if (!TextUtils.isEmpty(mUserEducation.getPageName())) {
        Page page = new Page();
        page.setName(mUserEducation.getPageName());
        mPagePicker.setSelected(page);
      }

      mGradeView.setText(mUserEducation.getGradeName());

      // Dates arrive as "yyyy-MM-dd HH:mm:ss" strings; a start date without an end date puts the
      // "present" text in the end field instead of a date.
      if (!TextUtils.isEmpty(mUserEducation.getFromDate())) {
        mFromPicker.setDate(Utilities.strToDate(mUserEducation.getFromDate(), "yyyy-MM-dd HH:mm:ss"));
        if (TextUtils.isEmpty(mUserEducation.getToDate())) {
          mToView.setText(getString(R.string.present));
        }
      }

      if (!TextUtils.isEmpty(mUserEducation.getToDate())) {
        mToPicker.setDate(Utilities.strToDate(mUserEducation.getToDate(), "yyyy-MM-dd HH:mm:ss"));
      }

      mDescriptionView.setText(mUserEducation.getDescription());
      mFieldView.setText(mUserEducation.getFieldName());
      mDegreeView.setText(mUserEducation.getDegreeName());
      mDeleteButton.setVisibility(View.VISIBLE);
    } else {
      mDeleteButton.setVisibility(View.GONE);
    }
  }

  private void loadPages() {
    ApiCallback<List<Page>> callback = new ApiCallback<List<Page>>(getContext()) {
      @Override
      public void onApiSuccess(List<Page> pageData, Response<List<Page>> response) {
        super.onApiSuccess(pageData, response);
        mPagePicker.setData(pageData);
      }

      @Override
      public void onApiFailure(boolean showErrorDialog, String message, String jsonResponse) {
        mPagePicker.isVisible();
      }
    }.setShowErrorDialog(false);

    // Without a selected type there is no id to query, so no request is made and the picker keeps
    // its current data.
    if (mTypePicker.getSelected() != null) {
      Api.getBioService().getEducationPages(mTypePicker.getSelected().getId()).enqueue(callback);
    }
  }

  private void loadTypes() {
    ApiCallback<List<EducationType>> callback = new ApiCallback<List<EducationType>>(getContext()) {
      @Override
      public void onApiSuccess(List<EducationType> typeData, Response<List<EducationType>> response) {
        super.onApiSuccess(typeData, response);
        mTypePicker.setData(typeData);
      }

      @Override
      public void onApiFailure(boolean showErrorDialog, String message, String jsonResponse) {
        mTypePicker.isVisible();
      }
    }.setShowErrorDialog(false);

    Api.getBioService().getEducationTypes().enqueue(callback);
  }

  @OnClick(R.id.submit_button)
  void onSubmitClick() {
    Validator.with(this)
        .setListener(this)
        .validate();
  }

  @OnClick(R.id.delete_button)
  void onDeleteClick() {
    delete();
  }

  @Override
  public void onValidationCompleted(boolean errors, HashMap<View, String> messages) {
    // Errors are attached only to views that are EditTexts, and submit runs only when the
    // validator reports no errors at all.
    for (View view : messages.keySet()) {
      if (view instanceof EditText) {
        AppInputLayout.setError(view, messages.get(view));
      }
    }

    if (!errors) {
      submit();
    }
  }

  private void submit() {
    showProgress();
    // Sends 0 as the entry id when there is no mUserEducation. Dates go out as "yyyy-MM-dd",
    // without the time part that setUpEducation parses. A type and a page must be selected by now,
    // since both getSelected() results are dereferenced; the page's id and name are both sent,
    // which covers a free-text Page that has only a name.
    Api.getBioService().updateEducation(
        AuthStore.getUserId(),
        (mUserEducation == null) ? 0 : mUserEducation.getId(),
        mTypePicker.getSelected().getId(),
        Utilities.toString(mFromPicker.getNullableSimpleDate("yyyy-MM-dd")),
        Utilities.toString(mToPicker.getNullableSimpleDate("yyyy-MM-dd")),
        1,
        mPagePicker.getSelected().getId(),
        mPagePicker.getSelected().getName(),
        Utilities.toString(mFieldView.getText()),
        Utilities.toString(mGradeView.getText()),
        Utilities.toString(mDegreeView.getText()),
        Utilities.toString(mDescriptionView.getText())
    ).enqueue(new ApiCallback<ApiResponse>(getContext()) {
      @Override
      public void onApiSuccess(ApiResponse response, Response<ApiResponse> apiResponse) {
        super.onApiSuccess(response, apiResponse);
        EditEducationFragment.this.hideProgress();
        Broadcasts.sendBroadcast(EditEducationFragment.this.getContext(), ACTION_EDUCATION_UPDATED);
        EditEducationFragment.this.getContext().finish();
      }

      @Override
      public void onApiFailure(boolean showErrorDialog, String message, String jsonResponse) {
        super.onApiFailure(showErrorDialog, message, jsonResponse);
        EditEducationFragment.this.hideProgress();
      }
    });
  }

  private void delete() {
    showProgress();
    // Relies on mUserEducation being set; the delete button that leads here is made visible only
    // when setUpEducation has an entry.
    Api.getBioService().deleteEducation(AuthStore.getUserId(), mUserEducation.getId()).enqueue(new ApiCallback<ApiResponse>(getContext()) {
      @Override
      public void onApiSuccess(ApiResponse response, Response<ApiResponse> apiResponse) {
        super.onApiSuccess(response, apiResponse);
        EditEducationFragment.this.hideProgress();
        Broadcasts.sendBroadcast(EditEducationFragment.this.getContext(), ACTION_EDUCATION_UPDATED);
        EditEducationFragment.this.getContext().finish();
      }

      @Override
      public void onApiFailure(boolean showErrorDialog, String message, String jsonResponse) {
        super.onApiFailure(showErrorDialog, message, jsonResponse);
        EditEducationFragment.this.hideProgress();
      }
    });
  }

  private void load() {
    // No id to fetch, so the form is built straight from the entry passed in the arguments, which
    // may be null.
    if (mEntryId == 0) {
      setUpEducation();
      return;
    }

    mProgressView.show();
    // The fetch uses the cached current user's id, while submit and delete use AuthStore's id.
    Api.getBioService().getEducation(User.getCurrentUser().getId(), mEntryId).enqueue(new ApiCallback<UserEducation>(this) {
      @Override
      public void onApiSuccess(UserEducation response, Response<UserEducation> apiResponse) {
        super.onApiSuccess(response, apiResponse);
        mProgressView.hide();
        mUserEducation = response;
        setUpEducation();
      }

      @Override
      public void onApiFailure(boolean showErrorDialog, String message, String jsonResponse) {
        super.onApiFailure(showErrorDialog, message, jsonResponse);
        mProgressView.hideLoading();
        mProgressView.showError(message);
        // The error view's button retries the whole load, fetching the entry again.
        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
          @Override
          public void onButtonClick(ProgressView progressView) {
            load();
          }
        });
      }
    });
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_edit_education;
  }
}
