/*
 * Runs the form that creates, edits or deletes one award the current user holds. setUp builds
 * every dropdown picker first, then load either fetches the award by id or uses the one passed in
 * the arguments, and setUpAward fills the fields from it. Picker lists come from server or
 * AutoComplete calls routed by view id in onDataSetLoading, and typed text narrows them in
 * onSearchInputChanged. The title field is either a page-award picker or free text, and
 * mAwardPicker being null or not records which one is in use. Submit validates the annotated
 * fields, sends every value as a multipart part with an optional new image, then broadcasts
 * ACTION_AWARD_UPDATED and calls finish on getContext().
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
import bio.aimee.aimee.adapters.EntryPickerAdapter;
import bio.aimee.aimee.adapters.PageAwardPickerAdapter;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.Broadcasts;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.AwardType;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageAward;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserAward;
import bio.aimee.aimee.data.models.UserEntry;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Form screen for one award; it receives picker events through Picker.PickerCallback and the
 * submit result through Validator.OnValidationListener.
 */
public class EditUserAwardFragment extends MediaPickerFragment
    implements Picker.PickerCallback, Validator.OnValidationListener {

  /**
   * Id of the award to fetch. 0 means there is nothing to load, so the form shows the passed
   * award, or starts empty when there is none.
   */
  private long mEntryId;

  /**
   * Broadcast sent after a successful save or delete, so other screens can refresh their award
   * lists.
   */
  public static final String ACTION_AWARD_UPDATED = "bio.aimee.aimee.ACTION_AWARD_UPDATED";
  /**
   * Target tag passed to initMediaSelector; onImagesChosen applies a picked image only when
   * mImageTarget equals this tag.
   */
  public static final String IMAGE_TARGET_AWARD_PIC = "AWARD_PIC";

  @BindView(R.id.image)
  ImageView mImageView;

  /**
   * Title field, checked by Validator on submit; setUpAwardPicker can also attach a picker of page
   * awards to it.
   */
  @BindView(R.id.title_edit_text)
  @Validate
  TextInputEditText mNameView;

  /**
   * Type field, also checked on submit; the selected type's id decides whether the title becomes a
   * picker.
   */
  @BindView(R.id.type_edit_text)
  @Validate
  TextInputEditText mTypeView;

  @BindView(R.id.entry_edit_text)
  TextInputEditText mEntryView;

  @BindView(R.id.date_picker)
  DatePickerView mDatePicker;

  @BindView(R.id.description_edit_text)
  TextInputEditText mDescriptionView;

  @BindView(R.id.interest_edit_text)
  TextInputEditText mInterestView;

  @BindView(R.id.location_edit_text)
  TextInputEditText mLocationView;

  @BindView(R.id.organization_edit_text)
  TextInputEditText mOrganizationView;

  @BindView(R.id.delete_button)
  AppCompatButton mDeleteButton;

  @BindView(R.id.progress_view)
  ProgressView mProgressView;

  /**
   * Adapters bound to the entry and award pickers in setUpPickers and setUpAwardPicker.
   */
  EntryPickerAdapter mEntryPickerAdapter;
  PageAwardPickerAdapter mAwardPickerAdapter;

  Picker<Interest> mInterestPicker;
  Picker<AutoComplete.Location> mLocationPicker;
  Picker<Page> mPagePicker;
  Picker<AwardType> mTypePicker;
  /**
   * Stays null until setUpAwardPicker runs; the entry and type handlers, setUpAward and submit all
   * branch on this null check.
   */
  Picker<PageAward> mAwardPicker;
  Picker<UserEntry> mEntryPicker;

  /**
   * Local path of an image picked in this session; when it is non-empty, submit attaches it as the
   * "file" part.
   */
  private String mPicPath;
  /**
   * Award being edited; null means create mode. It comes from the arguments or is replaced by the
   * award fetched in load.
   */
  private UserAward mUserAward;

  /**
   * A null award leaves the bundle without the object key, so getExtras reads null and the form
   * opens in create mode.
   */
  public static EditUserAwardFragment newInstance(UserAward userAward) {
    EditUserAwardFragment fragment = new EditUserAwardFragment();
    Bundle args = new Bundle();
    if (userAward != null) {
      args.putParcelable("aimee.intent.EXTRA_OBJECT1", userAward);
    }
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Only the id is stored; load fetches the award. An id of 0 acts like no id, because load then
   * skips the request.
   */
  public static EditUserAwardFragment newInstance(long entryId) {
    EditUserAwardFragment fragment = new EditUserAwardFragment();
    Bundle args = new Bundle();
    args.putLong("aimee.intent.EXTRA_INT1", entryId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Create-mode instance: no award object and no id in the arguments.
   */
  public static EditUserAwardFragment newInstance() {
    return newInstance((UserAward) null);
  }

  @Override public int getLayoutResId() {
    return R.layout.fragment_edit_user_award;
  }

  /**
   * Both keys are read; a missing id defaults to 0 and a missing award to null, which together
   * select create mode.
   */
  @Override public void getExtras(Bundle args) {
    super.getExtras(args);
    mEntryId = args.getLong("aimee.intent.EXTRA_INT1", 0);
    mUserAward = args.getParcelable("aimee.intent.EXTRA_OBJECT1");

    if (mUserAward == null) {
      long entryId = mEntryId;
    }
  }

  /**
   * Pickers must exist before load, because setUpAward calls setSelected on each of them.
   */
  @Override public void setUp() {
    super.setUp();
    setUpPickers();
    load();
  }

  /**
   * Picks the loader for the field asking for data. Only the location field passes the query,
   * since locations come from a filtered AutoComplete search; the other fields fetch full lists
   * that are narrowed locally.
   */
  @Override public void onDataSetLoading(View view, boolean isTypingCallback, String query) {
    switch (view.getId()) {
      case R.id.interest_edit_text:
        loadInterests();
        break;

      case R.id.type_edit_text:
        loadTypes();
        break;

      case R.id.title_edit_text:
        loadAwards();
        break;

      case R.id.entry_edit_text:
        loadEntries();
        break;

      case R.id.location_edit_text:
        loadLocations(query);
        break;

      case R.id.organization_edit_text:
        loadPages();
        break;

      default:
        break;
    }
  }

  /**
   * Locations are searched again with each query; the other pickers filter the list they already
   * hold with filterData.
   */
  @Override public void onSearchInputChanged(View view, String query) {
    switch (view.getId()) {
      case R.id.location_edit_text:
        mLocationPicker.loadData(query);
        break;

      case R.id.interest_edit_text:
        mInterestPicker.filterData(query);
        break;

      case R.id.type_edit_text:
        mTypePicker.filterData(query);
        break;

      case R.id.title_edit_text:
        mAwardPicker.filterData(query);
        break;

      case R.id.entry_edit_text:
        mEntryPicker.filterData(query);
        break;

      case R.id.organization_edit_text:
        mPagePicker.filterData(query);
        break;

      default:
        break;
    }
  }

  /**
   * Turns free text typed into the interest, location, organization or title field into a model
   * object holding only that name; an empty string clears the selection instead. For interests,
   * submit treats an id of 0 as a custom name.
   */
  @Override public void onUserInputSubmitted(View view, String name) {
    switch (view.getId()) {
      case R.id.interest_edit_text:
        if (!TextUtils.isEmpty(name)) {
          Interest interest = new Interest();
          interest.setName(name);
          mInterestPicker.setSelected(interest);
        } else {
          mInterestPicker.clearSelected();
        }
        break;

      case R.id.location_edit_text:
        if (!TextUtils.isEmpty(name)) {
          AutoComplete.Location location = new AutoComplete.Location(name);
          mLocationPicker.setSelected(location);
        } else {
          mLocationPicker.clearSelected();
        }
        break;

      case R.id.organization_edit_text:
        if (!TextUtils.isEmpty(name)) {
          Page page = new Page();
          page.setName(name);
          mPagePicker.setSelected(page);
        } else {
          mPagePicker.clearSelected();
        }
        break;

      case R.id.title_edit_text:
        if (!TextUtils.isEmpty(name)) {
          PageAward award = new PageAward();
          award.setName(name);
          mAwardPicker.setSelected(award);
        } else {
          mAwardPicker.clearSelected();
        }
        break;

      default:
        break;
    }
  }

  private void setUpPickers() {
    // Entry picker whose selection resets the award and then chooses between award picker and
    // free-text title.
    mEntryPicker = new Picker<UserEntry>(getContext(), mEntryView, this) {
      @Override public void onSelected(UserEntry data) {
        super.onSelected(data);
        // The award depends on the entry's page, so a new entry clears the old award, either in
        // the picker or as plain text.
        if (mAwardPicker != null) {
          mAwardPicker.clearSelected();
        } else {
          mNameView.setText("");
        }

        // The award picker is used only when the entry has a page and type id 1 is selected.
        // Example: an entry with a page and type 1 gives the picker; the same entry with type 2
        // gives free text.
        if (data.hasPage() &&
            mTypePicker.getSelected() != null &&
            mTypePicker.getSelected().getId() == 1) {
          setUpAwardPicker();
        } else {
          setUpAwardNameField();
        }
      }
    };
    // Searchable and loaded up front; the adapter bound below renders the entries.
    mEntryPicker.setSearchEnabled(true);
    mEntryPicker.loadData();
    UiHelper.setPickerDropdown(mEntryPicker);
    mEntryPickerAdapter = new EntryPickerAdapter(getContext(), new ArrayList<>());
    mEntryPickerAdapter.bindPicker(mEntryPicker);

    // User input is enabled, so names that are not in the list reach onUserInputSubmitted.
    mInterestPicker = new Picker<>(getContext(), mInterestView, this);
    mInterestPicker.setSearchEnabled(true);
    mInterestPicker.setUserInputEnabled(true);
    mInterestPicker.loadData();
    UiHelper.setPickerDropdown(mInterestPicker);

    // No loadData here; locations are loaded only when a query arrives.
    mLocationPicker = new Picker<>(getContext(), mLocationView, this);
    mLocationPicker.setSearchEnabled(true);
    mLocationPicker.setUserInputEnabled(true);
    UiHelper.setPickerDropdown(mLocationPicker);

    mPagePicker = new Picker<>(getContext(), mOrganizationView, this);
    mPagePicker.setSearchEnabled(true);
    mPagePicker.setUserInputEnabled(true);
    mPagePicker.loadData();
    UiHelper.setPickerDropdown(mPagePicker);

    // Type picker that applies the same entry-page and type-id rule as the entry picker, from the
    // other side.
    mTypePicker = new Picker<AwardType>(getContext(), mTypeView, this) {
      @Override public void onSelected(AwardType data) {
        super.onSelected(data);
        if (mAwardPicker != null) {
          mAwardPicker.clearSelected();
        } else {
          mNameView.setText("");
        }

        // Mirrors the entry picker's rule; with no entry selected, the title stays free text.
        if (mEntryPicker.getSelected() != null &&
            mEntryPicker.getSelected().hasPage() &&
            data.getId() == 1) {
          setUpAwardPicker();
        } else {
          setUpAwardNameField();
        }
      }
    };
    mTypePicker.setSearchEnabled(true);
    mTypePicker.loadData();
    UiHelper.setPickerDropdown(mTypePicker);

    UiHelper.setDatePickeViewDropdown(mDatePicker);
  }

  /**
   * Builds a new award picker on the title field each time it is called. User input is off, so
   * only awards from the list can be chosen; loadAwards fills it from the selected entry's page.
   */
  private void setUpAwardPicker() {
    mAwardPicker = new Picker<>(getContext(), mNameView, this);
    mAwardPicker.setSearchEnabled(true);
    mAwardPicker.setUserInputEnabled(false);
    mAwardPicker.loadData();
    UiHelper.setPickerDropdown(mAwardPicker);
    mAwardPickerAdapter = new PageAwardPickerAdapter(getContext(), new ArrayList<>());
    mAwardPickerAdapter.bindPicker(mAwardPicker);
  }

  /**
   * Detaches the click and focus listeners and shows the cursor, so the title field takes typed
   * text again.
   */
  private void setUpAwardNameField() {
    mNameView.setOnClickListener(null);
    mNameView.setOnFocusChangeListener(null);
    mNameView.setCursorVisible(true);
    UiHelper.removePickerDropdown(mNameView, true);
  }

  /**
   * Copies mUserAward into the fields. Entry and type are selected first because the award-picker
   * rule reads both, and the award is set last so it can go into the picker if one was created.
   */
  private void setUpAward() {
    if (mUserAward != null) {

      // Only the first link is used as the selected entry; the raw casts let the link be passed to
      // setSelected as picker data.
      if (mUserAward.getLinks() != null && mUserAward.getLinks().size() > 0) {
        ((Picker) mEntryPicker).setSelected((Picker.PickerData) mUserAward.getLinks().get(0));
      }

      mInterestPicker.setSelected(mUserAward.getInterest());
      mTypePicker.setSelected(mUserAward.getType());

      // Without a linked page, a page holding only the stored page name is selected, so the name
      // still shows and is sent back.
      if (mUserAward.getPage() != null) {
        mPagePicker.setSelected(mUserAward.getPage());
      } else {
        Page customPage = new Page();
        customPage.setName(mUserAward.getPageName());
        mPagePicker.setSelected(customPage);
      }

      if (!TextUtils.isEmpty(mUserAward.getLocation())) {
        AutoComplete.Location location = new AutoComplete.Location(mUserAward.getLocation());
        mLocationPicker.setSelected(location);
      }

      // Same entry-page and type-id-1 rule as the picker handlers, applied to the loaded values.
      if (mEntryPicker.getSelected() != null &&
          mEntryPicker.getSelected().hasPage() &&
          mTypePicker.getSelected() != null &&
          mTypePicker.getSelected().getId() == 1) {
        setUpAwardPicker();
      }

      // A linked award goes into the picker when one exists, otherwise only its name is shown;
      // with no linked award, the award's own name is used.
      if (mUserAward.getAward() != null) {
        if (mAwardPicker != null) {
          mAwardPicker.setSelected(mUserAward.getAward());
        } else {
          mNameView.setText(mUserAward.getAward().getName());
        }
      } else {
        mNameView.setText(mUserAward.getName());
      }

      // Same light gray drawable for placeholder and error, so a broken link leaves a gray box.
      if (!TextUtils.isEmpty(mUserAward.getImage())) {
        Picasso.with(getContext())
            .load(mUserAward.getImage())
            .placeholder(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .error(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .into(mImageView);
      }

      // The stored date is parsed with a date-time pattern, while submit sends only the
      // "yyyy-MM-dd" part.
      if (!TextUtils.isEmpty(mUserAward.getDate())) {
        mDatePicker.setDate(
            Utilities.strToDate(mUserAward.getDate(), "yyyy-MM-dd HH:mm:ss"));
      }

      mDescriptionView.setText(mUserAward.getDescription());

      // Delete is shown only in edit mode, since delete needs mUserAward's id.
      mDeleteButton.setVisibility(View.VISIBLE);
    } else {
      mDeleteButton.setVisibility(View.GONE);
    }
  }

  /**
   * Fetches interests sorted for the signed-in user; the error dialog is switched off for this
   * background list.
   */
  private void loadInterests() {
    ApiCallback<List<Interest>> callback = new ApiCallback<List<Interest>>(getContext()) {
      @Override public void onApiSuccess(List<Interest> data, Response<List<Interest>> response) {
        super.onApiSuccess(data, response);
        mInterestPicker.setData(data);
      }

      @Override
      public void onApiFailure(boolean networkError, String message, String errorBody) {
        if (!mInterestPicker.isVisible()) {
        }
      }
    }.setShowErrorDialog(false);
    Api.getBioService().getInterestsSortedByUser(AuthStore.getUserId()).enqueue(callback);
  }

  private void loadTypes() {
    ApiCallback<List<AwardType>> callback = new ApiCallback<List<AwardType>>(getContext()) {
      @Override public void onApiSuccess(List<AwardType> data, Response<List<AwardType>> response) {
        super.onApiSuccess(data, response);
        mTypePicker.setData(data);
      }

      @Override
      public void onApiFailure(boolean networkError, String message, String errorBody) {
        if (!mTypePicker.isVisible()) {
        }
      }
    }.setShowErrorDialog(false);
    Api.getBioService().getAwardTypes().enqueue(callback);
  }

  /**
   * Requires an entry with a page to be selected, because the awards are fetched by that entry's
   * page id.
   */
  private void loadAwards() {
    ApiCallback<List<PageAward>> callback = new ApiCallback<List<PageAward>>(getContext()) {
      @Override public void onApiSuccess(List<PageAward> data, Response<List<PageAward>> response) {
        super.onApiSuccess(data, response);
        mAwardPicker.setData(data);
      }

      @Override
      public void onApiFailure(boolean networkError, String message, String errorBody) {

      }
    }.setShowErrorDialog(false);
    Api.getPageService().getPageAwards(mEntryPicker.getSelected().getPageId()).enqueue(callback);
  }

  /**
   * The AutoComplete lookup runs on a background thread through AsyncTask.execute; setting the
   * picker data is handed to doNow.
   */
  private void loadLocations(final String search) {
    AsyncTask.execute(new Runnable() {
      @Override public void run() {
        final List<AutoComplete.Location> locations = AutoComplete.locationsFiltered(search);
        doNow(new Runnable() {
          @Override public void run() {
            mLocationPicker.setData(locations);
          }
        });
      }
    });
  }

  private void loadOrganizations(final String search) {
    AsyncTask.execute(new Runnable() {
      @Override public void run() {
        AutoComplete.locationsFiltered(search);
        doNow(new Runnable() {
          @Override public void run() {
          }
        });
      }
    });
  }

  /**
   * Fetches every page for the organization picker, which then filters the list locally.
   */
  private void loadPages() {
    ApiCallback<List<Page>> callback = new ApiCallback<List<Page>>(getContext()) {
      @Override public void onApiSuccess(List<Page> data, Response<List<Page>> response) {
        super.onApiSuccess(data, response);
        mPagePicker.setData(data);
      }

      @Override
      public void onApiFailure(boolean networkError, String message, String errorBody) {
        if (!mPagePicker.isVisible()) {
        }
      }
    }.setShowErrorDialog(false);
    Api.getDataService().getAllPages().enqueue(callback);
  }

  /**
   * Fetches the signed-in user's entries for the entry picker.
   */
  private void loadEntries() {
    ApiCallback<List<UserEntry>> callback = new ApiCallback<List<UserEntry>>(getContext()) {
      @Override public void onApiSuccess(List<UserEntry> data, Response<List<UserEntry>> response) {
        super.onApiSuccess(data, response);
        mEntryPicker.setData(data);
      }

      @Override
      public void onApiFailure(boolean networkError, String message, String errorBody) {
        if (!mEntryPicker.isVisible()) {
        }
      }
    }.setShowErrorDialog(false);
    Api.getBioService().getEntriesByUser(AuthStore.getUserId()).enqueue(callback);
  }

  /**
   * With no saved image, a tap opens the media selector; otherwise it previews the saved image
   * URL.
   */
  @OnClick(R.id.image) void onImageClick() {
    if (mUserAward == null || TextUtils.isEmpty(mUserAward.getImage())) {
      initMediaSelector(IMAGE_TARGET_AWARD_PIC);
    } else {
      PreviewActivity.start(mImageView, mUserAward.getImage());
    }
  }

  /**
   * Always opens the selector, so an existing image can be replaced.
   */
  @OnClick(R.id.edit_image_button) void onEditImageClick() {
    initMediaSelector(IMAGE_TARGET_AWARD_PIC);
  }

  /**
   * Uses only the first image. An empty list throws inside the try and is only printed, which
   * leaves the image and mPicPath unchanged.
   */
  @Override public void onImagesChosen(List<ChosenImage> images) {
    try {
      ChosenFile chosenImage = images.get(0);
      if (chosenImage.getOriginalPath() != null && IMAGE_TARGET_AWARD_PIC.equals(mImageTarget)) {
        Picasso.with(getContext())
            .load(Uri.fromFile(new File(chosenImage.getOriginalPath())))
            .placeholder(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .error(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
            .into(mImageView);
        // Stored only after the preview load is started; submit reads it to attach the file.
        mPicPath = chosenImage.getOriginalPath();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Validator reports back through onValidationCompleted, which decides whether to submit.
   */
  @OnClick(R.id.submit_button) void onSubmitClick() {
    Validator.with(this).setListener(this).validate();
  }

  @OnClick(R.id.delete_button) void onDeleteClick() {
    delete();
  }

  /**
   * Error messages are set on every failed text field before the early return, so all problems
   * show at once.
   */
  @Override public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
    for (View view : errors.keySet()) {
      if (view instanceof EditText) {
        AppInputLayout.setError(view, errors.get(view));
      }
    }

    if (hasErrors) {
      return;
    }

    submit();
  }

  /**
   * Builds one part per form value, using empty strings for absent values. An empty id asks the
   * server to create an award; a non-empty id updates that award.
   */
  private void submit() {
    RequestBody id =
        ApiUtils.createPartFromString(mUserAward == null ? "" : String.valueOf(mUserAward.getId()));

    RequestBody desc =
        ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));

    RequestBody date =
        ApiUtils.createPartFromString(
            Utilities.toString(mDatePicker.getNullableSimpleDate("yyyy-MM-dd")));

    // Expects a type to be selected, since its id is read directly.
    RequestBody type = ApiUtils.createPartFromString(String.valueOf(mTypePicker.getSelected().getId()));

    RequestBody award;
    RequestBody userDefinedAward;
    // A picked page award sends both its id and name; otherwise the award id is empty and the
    // title text is sent as a user-defined name.
    if (mAwardPicker != null && mAwardPicker.getSelected() != null) {
      award = ApiUtils.createPartFromString(String.valueOf(mAwardPicker.getSelected().getId()));
      userDefinedAward = ApiUtils.createPartFromString(mAwardPicker.getSelected().getName());
    } else {
      award = ApiUtils.createPartFromString("");
      userDefinedAward = ApiUtils.createPartFromString(Utilities.toString(mNameView.getText()));
    }

    RequestBody interest;
    RequestBody customInterestName;
    // Three cases: no interest sends two empty parts; id 0 sends only the typed name; any other id
    // sends only the id.
    if (mInterestPicker.getSelected() == null) {
      interest = ApiUtils.createPartFromString("");
      customInterestName = ApiUtils.createPartFromString("");
    } else if (mInterestPicker.getSelected().getId() == 0) {
      interest = ApiUtils.createPartFromString("");
      customInterestName =
          ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getName()));
    } else {
      interest =
          ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getId()));
      customInterestName = ApiUtils.createPartFromString("");
    }

    RequestBody page;
    RequestBody userDefinedPage;
    RequestBody customPageName;
    // The selected page's name goes into both name parts, and its id is built with
    // createPartFromObject.
    if (mPagePicker.getSelected() == null) {
      page = ApiUtils.createPartFromString("");
      userDefinedPage = ApiUtils.createPartFromString("");
      customPageName = ApiUtils.createPartFromString("");
    } else {
      page = ApiUtils.createPartFromObject(mPagePicker.getSelected().getId());
      userDefinedPage = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
      customPageName = ApiUtils.createPartFromString(mPagePicker.getSelected().getName());
    }

    RequestBody location;
    if (mLocationPicker.getSelected() == null) {
      location = ApiUtils.createPartFromString("");
    } else {
      location = ApiUtils.createPartFromString(String.valueOf(mLocationPicker.getSelected().getText()));
    }

    RequestBody entryId;
    RequestBody sectionId;
    if (mEntryPicker.getSelected() == null) {
      entryId = ApiUtils.createPartFromString("");
      sectionId = ApiUtils.createPartFromString("");
    } else {
      entryId = ApiUtils.createPartFromString(String.valueOf(mEntryPicker.getSelected().getId()));
      sectionId =
          ApiUtils.createPartFromString(String.valueOf(mEntryPicker.getSelected().getSectionId()));
    }

    // Sent as "1" on every save.
    RequestBody hidden = ApiUtils.createPartFromString(String.valueOf(1));

    MultipartBody.Part imageBody = null;
    // The file part is added only when a new image was picked; otherwise it stays null.
    if (!TextUtils.isEmpty(mPicPath)) {
      imageBody = ApiUtils.prepareFilePart("file", mPicPath);
    }

    // The progress view is shown before the request and hidden in both callbacks.
    showProgress();
    Mixpanel.track(Mixpanel.MIXPANEL_ADD_AWARD, null);
    Api.getBioService()
        .updateAward(AuthStore.getUserId(), id, type, award, userDefinedAward, desc, interest,
            customInterestName, location, customPageName, page, userDefinedPage, date, entryId,
            sectionId, hidden, imageBody)
        .enqueue(new ApiCallback<ApiResponse>(getContext()) {
          @Override
          public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> response) {
            super.onApiSuccess(apiResponse, response);
            hideProgress();
            Broadcasts.sendBroadcast(getContext(), ACTION_AWARD_UPDATED);
            getContext().finish();
          }

          @Override
          public void onApiFailure(boolean networkError, String message, String errorBody) {
            super.onApiFailure(networkError, message, errorBody);
            hideProgress();
          }
        });
  }

  /**
   * Relies on mUserAward being set, which holds because the delete button is shown only in edit
   * mode.
   */
  private void delete() {
    showProgress();
    Api.getBioService().deleteAward(AuthStore.getUserId(), mUserAward.getId())
        .enqueue(new ApiCallback<ApiResponse>(getContext()) {
          @Override
          public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> response) {
            super.onApiSuccess(apiResponse, response);
            hideProgress();
            Broadcasts.sendBroadcast(getContext(), ACTION_AWARD_UPDATED);
            getContext().finish();
          }

          @Override
          public void onApiFailure(boolean networkError, String message, String errorBody) {
            super.onApiFailure(networkError, message, errorBody);
            hideProgress();
          }
        });
  }

  /**
   * An id of 0 fills the form straight from the arguments. Otherwise the award is fetched for the
   * current user while the progress view shows; a failure shows the message with a button that
   * calls load again.
   */
  private void load() {
    if (mEntryId == 0) {
      setUpAward();
      return;
    }

    mProgressView.show();
    Api.getBioService()
        .getAward(User.getCurrentUser().getId(), mEntryId)
        .enqueue(new ApiCallback<UserAward>(EditUserAwardFragment.this) {
          @Override public void onApiSuccess(UserAward data, Response<UserAward> response) {
            super.onApiSuccess(data, response);
            mProgressView.hide();
            // The fetched award replaces any passed one, so later save and delete calls use its
            // id.
            mUserAward = data;
            setUpAward();
          }

          @Override
          public void onApiFailure(boolean networkError, String message, String errorBody) {
            super.onApiFailure(networkError, message, errorBody);
            mProgressView.hideLoading();
            mProgressView.showError(message);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
              @Override public void onButtonClick(ProgressView progressView) {
                load();
              }
            });
          }
        });
  }
}
