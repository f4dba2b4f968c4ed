/*
 * Loads the signed-in user into an editable profile form and saves it in several separate ways.
 * Gender, country and city are chosen through pickers: gender and country lists come from the data
 * API, and cities come from a per-query autocomplete lookup. A new profile or cover picture is
 * uploaded as soon as it is chosen. Email and mobile changes go through a dialog that requests a
 * verification token and then hands off to VerifyActivity. The remaining fields are sent after
 * validation. Every successful server change is written into the shared mUser copy and published
 * with User.setCurrentUser, so other screens see it.
 */
package bio.aimee.aimee.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.VerifyActivity;
import bio.aimee.aimee.composites.Actor;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.composites.ValidateLayout;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.City;
import bio.aimee.aimee.data.models.Country;
import bio.aimee.aimee.data.models.CountryCode;
import bio.aimee.aimee.data.models.Gender;
import bio.aimee.aimee.data.models.School;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.responses.CountriesWrapper;
import bio.aimee.aimee.data.net.api.responses.PictureWrapper;
import bio.aimee.aimee.data.net.api.responses.UserWrapper;
import bio.aimee.aimee.data.net.google.AutoComplete;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.utils.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Response;

/**
 * Acts as the callback for every Picker and Actor it creates. Each callback method tells the views
 * apart by their id, so one handler serves all the pickers and both contact fields.
 */
public class EditUserFragment extends MediaPickerFragment implements Picker.PickerCallback,
    Actor.ActorCallback, Validator.OnValidationListener {

  /**
   * Request codes passed to Activities.startForResult after a verification token is issued, and
   * matched again in onActivityResult to decide which user field the returned value updates.
   */
  public static final int RC_CHANGE_EMAIL = 17;
  public static final int RC_CHANGE_MOBILE = 18;

  /**
   * Passed to initMediaSelector when a picture view is tapped, then compared with mImageTarget in
   * onImageSelected to choose between the cover and profile upload endpoints.
   */
  public static final String IMAGE_TARGET_PROFILE_PIC = "PROFILE_PIC";
  public static final String IMAGE_TARGET_COVER_PIC = "COVER_PIC";

  @BindView(R.id.profile_image)
  ImageView mProfileImage;
  @BindView(R.id.cover_image)
  ImageView mCoverImage;

  @Validate
  @BindView(R.id.firstname_edit_text)
  TextInputEditText mFirstNameView;
  @Validate
  @BindView(R.id.lastname_edit_text)
  TextInputEditText mLastNameView;
  /**
   * Filled from the stored "yyyy-MM-dd HH:mm:ss" date-of-birth string and read back in updateUser
   * as "yyyy-MM-dd", so the time part is dropped on save.
   */
  @BindView(R.id.dob_date_picker)
  DatePickerView mDatePicker;
  @BindView(R.id.about_edit_text)
  TextInputEditText mAboutView;
  @BindView(R.id.about_character_count)
  AppCompatTextView mAboutCharacterCount;
  @BindView(R.id.career_edit_text)
  TextInputEditText mCareerView;
  @BindView(R.id.career_character_count)
  AppCompatTextView mCareerCharacterCount;
  @Validate
  @BindView(R.id.email_edit_text)
  TextInputEditText mEmailView;
  @BindView(R.id.mobile_edit_text)
  TextInputEditText mMobileView;
  @BindView(R.id.gender_edit_text)
  TextInputEditText mGenderView;
  @BindView(R.id.country_edit_text)
  TextInputEditText mCountryView;
  @BindView(R.id.city_edit_text)
  TextInputEditText mCityView;

  /**
   * Created in setUpPickers, which must run before setUpUser because setUpUser calls setSelected
   * on all three.
   */
  Picker<Gender> mGenderPicker;
  Picker<Country> mCountryPicker;
  Picker<City> mCityPicker;
  /**
   * Stays null until initChangeMobilePopup runs, and is replaced by a new picker each time that
   * popup opens.
   */
  Picker<CountryCode> mCountryCodePicker;

  /**
   * Created in setUpUser, one per contact field; onResultReceived gets the verified value, or null
   * when a change dialog is cancelled or dismissed.
   */
  Actor mEmailActor;
  Actor mMobileActor;

  /**
   * Working copy of User.getCurrentUser(). Email, phone and picture changes are set on it and then
   * republished, while a full save replaces the current user with the server's copy instead.
   */
  private User mUser;
  private String mProfilePicPath;
  private String mCoverPicPath;
  /**
   * Keeps the counter in the form "length/max", with max read from R.integer.multiline_max_length.
   * For example, 42 characters with a max of 500 shows "42/500".
   */
  private TextWatcher mAboutTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      // Reads the view's full text rather than the changed slice passed in, so the count is the
      // total length after each edit.
      mAboutCharacterCount.setText(String.format(Locale.getDefault(), "%d/%d",
          Utilities.toString(mAboutView.getText()).length(),
          getResources().getInteger(R.integer.multiline_max_length)));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
  };

  /**
   * Same counter logic as mAboutTextWatcher, applied to the career field and its own counter view.
   */
  private TextWatcher mCareerTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      mCareerCharacterCount.setText(String.format(Locale.getDefault(), "%d/%d",
          Utilities.toString(mCareerView.getText()).length(),
          getResources().getInteger(R.integer.multiline_max_length)));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
  };

  @Override public int getLayoutResId() {
    return R.layout.fragment_edit_user;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so onCreateOptionsMenu is called and the save item appears in the toolbar.
    setHasOptionsMenu(true);
  }

  /**
   * The watchers are attached before setUpUser fills in the text, so the setText calls also set
   * the initial counters. setUpPickers must come before setUpUser, or the setSelected calls there
   * would hit null pickers.
   */
  @Override public void setUp() {
    super.setUp();
    // pre-requisites
    mAboutView.addTextChangedListener(mAboutTextWatcher);
    mCareerView.addTextChangedListener(mCareerTextWatcher);

    // custom
    setUpPickers();
    setUpUser();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.edit_bio_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * The save item only starts validation; saving continues in onValidationCompleted. Every item,
   * save included, still falls through to super.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.save:
        onSubmitClick();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Pickers ask for data through this method, which routes by view id. The retry flag is not used.
   * The query matters only for cities and schools, whose results are looked up per search term.
   * The country code case comes from the picker built in the mobile popup.
   */
  @Override public void onDataSetLoading(View view, boolean retry, String query) {
    switch (view.getId()) {
      case R.id.gender_edit_text:
        loadGenders();
        break;
      case R.id.country_edit_text:
        loadCountries();
        break;
      case R.id.city_edit_text:
        loadCities(query);
        break;
      case R.id.country_code_edit_text:
        loadCountryCodes();
        break;
      case R.id.school_edit_text:
        loadSchools(query);
        break;
    }
  }

  /**
   * Country and country code searches filter a list already loaded. City search calls loadData
   * with the query instead, because city results are fetched per query in loadCities. Gender has
   * no search and is not handled here.
   */
  @Override public void onSearchInputChanged(View view, String query) {
    switch (view.getId()) {
      case R.id.country_edit_text:
        mCountryPicker.filterData(query);
        break;
      case R.id.city_edit_text:
        mCityPicker.loadData(query);
        break;
      case R.id.country_code_edit_text:
        mCountryCodePicker.filterData(query);
        break;
    }
  }

  @Override public void onUserInputSubmitted(View view, String input) {
    switch (view.getId()) {
      case R.id.gender_edit_text:
        break;
      case R.id.country_edit_text:
        break;
      case R.id.city_edit_text:
        break;
      case R.id.school_edit_text:
        if (!TextUtils.isEmpty(input)) {
          new School().setName(input);
        }
        break;
    }
  }

  /**
   * Email can only be changed for accounts without a social media id, matching the disabled email
   * field in setUpUser. Mobile can always be changed.
   */
  @Override public void onActionTaken(View view, String result) {
    switch (view.getId()) {
      case R.id.email_edit_text:
        if (TextUtils.isEmpty(mUser.getSocialMediaId())) {
          initChangeEmailPopup();
        }
        break;
      case R.id.mobile_edit_text:
        initChangeMobilePopup();
        break;
    }
  }

  /**
   * Runs only on RESULT_OK, and expects data to carry the verified value under
   * "aimee.intent.EXTRA_TEXT1". The new value is shown through the actor, stored on mUser and
   * published. A cancelled verification leaves every field as it was.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == RC_CHANGE_EMAIL && resultCode == Activity.RESULT_OK) {
      String newEmail = data.getStringExtra("aimee.intent.EXTRA_TEXT1");
      mEmailActor.onResultReceived(newEmail);
      mUser.setEmail(newEmail);
      User.setCurrentUser(mUser);
    } else if (requestCode == RC_CHANGE_MOBILE && resultCode == Activity.RESULT_OK) {
      String newMobile = data.getStringExtra("aimee.intent.EXTRA_TEXT1");
      mMobileActor.onResultReceived(newMobile);
      mUser.setPhoneNumber(newMobile);
      User.setCurrentUser(mUser);
    }
  }

  /**
   * Copies the current user into the form views, attaches the contact actors and loads any
   * existing pictures.
   */
  private void setUpUser() {
    mUser = User.getCurrentUser();
    mFirstNameView.setText(mUser.getFirstName());
    mLastNameView.setText(mUser.getFamilyName());
    mEmailView.setText(mUser.getEmail());
    mMobileView.setText(mUser.getPhoneNumber());
    mAboutView.setText(mUser.getSummary());
    mCareerView.setText(mUser.getMotto());
    mDatePicker.setDate(Utilities.strToDate(mUser.getDateOfBirth(), "yyyy-MM-dd HH:mm:ss"));
    mGenderPicker.setSelected(mUser.getGender());

    // actors
    mEmailActor = Actor.init(getContext(), mEmailView, this);
    mMobileActor = Actor.init(getContext(), mMobileView, this);

    if (!TextUtils.isEmpty(mUser.getSocialMediaId())) {
      mEmailView.setEnabled(false); // cannot edit social media signed up emails
    }

    // City and country are optional on the user; the pickers are left with no selection when
    // either is null.
    City city = mUser.getCity();
    if (city != null) {
      mCityPicker.setSelected(city);
    }

    Country country = mUser.getCountry();
    if (country != null) {
      mCountryPicker.setSelected(country);
    }

    mUser.getSchool();

    // Picasso is only asked to load when a cover URL exists. The light gray drawable fills the
    // view while loading and on error, and fit with centerCrop scales the image to the view's
    // bounds.
    if (!TextUtils.isEmpty(mUser.getCoverPic())) {
      Picasso.with(getContext())
          .load(mUser.getCoverPic())
          .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
          .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
          .fit()
          .centerCrop()
          .into(mCoverImage);
    }

    // The profile picture is rounded by RoundedTransformation, with the white profile icon shown
    // while it loads and if it fails.
    if (!TextUtils.isEmpty(mUser.getProfilePic())) {
      Picasso.with(getContext())
          .load(mUser.getProfilePic())
          .transform(new RoundedTransformation())
          .placeholder(R.drawable.ic_profile_white_70dp)
          .error(R.drawable.ic_profile_white_70dp)
          .fit()
          .centerCrop()
          .into(mProfileImage);
    }
  }

  /**
   * Gender and country data are requested up front. The city picker gets no initial load, because
   * its list comes from searches that go through onSearchInputChanged and loadCities.
   */
  private void setUpPickers() {
    mGenderPicker = new Picker<>(getContext(), mGenderView, this);
    mGenderPicker.loadData();
    UiHelper.setPickerDropdown(mGenderPicker);

    // An anonymous subclass so that picking a country also clears the city selection, since a city
    // from another country would be saved with the wrong country.
    mCountryPicker = new Picker<Country>(getContext(), mCountryView, this) {
      @Override public void onSelected(Country item) {
        super.onSelected(item);
        mCityPicker.clearSelected(); // in case of country change, city is no longer valid
      }
    };
    mCountryPicker.setSearchEnabled(true);
    mCountryPicker.loadData();
    UiHelper.setPickerDropdown(mCountryPicker);

    mCityPicker = new Picker<>(getContext(), mCityView, this);
    mCityPicker.setSearchEnabled(true);
    UiHelper.setPickerDropdown(mCityPicker);
  }

  /**
   * setShowErrorDialog(false) stops ApiCallback from showing its own error dialog for this
   * background list load.
   */
  private void loadGenders() {
    Api.getDataService()
        .getGenders()
        .enqueue(new ApiCallback<List<Gender>>(getContext()) {
          @Override
          public void onApiSuccess(List<Gender> body, Response<List<Gender>> response) {
            super.onApiSuccess(body, response);
            mGenderPicker.setData(body);
          }

          @Override
          public void onApiFailure(boolean isNetworkError, String message, String code) {
            mGenderPicker.isVisible();
          }
        }.setShowErrorDialog(false));
  }

  /**
   * Countries arrive wrapped; the picker gets the unwrapped list from getCountries().
   */
  private void loadCountries() {
    Api.getDataService()
        .getCountries()
        .enqueue(new ApiCallback<CountriesWrapper>(getContext()) {
          @Override
          public void onApiSuccess(CountriesWrapper body, Response<CountriesWrapper> response) {
            super.onApiSuccess(body, response);
            mCountryPicker.setData(body.getCountries());
          }

          @Override
          public void onApiFailure(boolean isNetworkError, String message, String code) {
            mCountryPicker.isVisible();
          }
        }.setShowErrorDialog(false));
  }

  /**
   * Runs the school lookup on AsyncTask's shared executor, narrowed by the selected country's
   * short name, or "" when no country is picked.
   */
  private void loadSchools(final String query) {
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        String country = mCountryPicker.getSelected() != null
            ? mCountryPicker.getSelected().getShortName() : "";
        AutoComplete.schoolsByCountry(query, country);
        doNow(new Runnable() {
          @Override
          public void run() {
          }
        });
      }
    });
  }

  /**
   * AutoComplete.citiesByCountry runs inside a Runnable given to AsyncTask.execute rather than
   * directly, and its results reach the picker through doNow. The country filter is the selected
   * country's short name, or "" when none is picked.
   */
  private void loadCities(final String query) {
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        String country = mCountryPicker.getSelected() != null
            ? mCountryPicker.getSelected().getShortName() : "";
        final List<City> results = AutoComplete.citiesByCountry(query, country);
        doNow(new Runnable() {
          @Override
          public void run() {
            mCityPicker.setData(results);
          }
        });
      }
    });
  }

  /**
   * Reuses the countries endpoint and wraps each Country in a CountryCode for the mobile popup's
   * picker. The null check guards the time before initChangeMobilePopup has created that picker.
   */
  private void loadCountryCodes() {
    Api.getDataService()
        .getCountries()
        .enqueue(new ApiCallback<CountriesWrapper>(getContext()) {
          @Override
          public void onApiSuccess(CountriesWrapper body, Response<CountriesWrapper> response) {
            super.onApiSuccess(body, response);
            List<CountryCode> countries = new ArrayList<>();
            for (Country c : body.getCountries()) {
              countries.add(new CountryCode(c));
            }
            if (mCountryCodePicker != null) {
              mCountryCodePicker.setData(countries);
            }
          }

          @Override
          public void onApiFailure(boolean isNetworkError, String message, String code) {
            mCountryCodePicker.isVisible();
          }
        }.setShowErrorDialog(false));
  }

  // ------------------------------------------------------------------------------------------- //
  // [START] Media Picker
  // ------------------------------------------------------------------------------------------- //

  @OnClick(R.id.profile_image)
  void onProfileImageClick() {
    // With no profile picture yet, tapping the image opens the media selector; with one, it opens
    // a full preview. The separate edit button always opens the selector.
    if (TextUtils.isEmpty(mUser.getProfilePic())) {
      initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
    } else {
      PreviewActivity.start(mProfileImage, mUser.getProfilePic());
    }
  }

  @OnClick(R.id.edit_profile_image)
  void onEditProfileImageClick() {
    initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
  }

  @OnClick(R.id.cover_image)
  void onCoverImageClick() {
    // Same preview-or-select choice as the profile image, applied to the cover picture.
    if (TextUtils.isEmpty(mUser.getCoverPic())) {
      initMediaSelector(IMAGE_TARGET_COVER_PIC);
    } else {
      PreviewActivity.start(mCoverImage, mUser.getCoverPic());
    }
  }

  @OnClick(R.id.edit_cover_image)
  void onEditCoverImageClick() {
    initMediaSelector(IMAGE_TARGET_COVER_PIC);
  }

  @Override public void onImagesChosen(List<ChosenImage> images) {
    super.onImagesChosen(images);
  }

  /**
   * Each picked image is uploaded straight away under the multipart part name "file" for the user
   * id in AuthStore. On success the server's picture value is stored on mUser and published, and
   * the view shows the local file instead of downloading it again. The try/catch only covers the
   * synchronous setup: callback code runs later and outside it.
   */
  @Override public void onImageSelected(final String imagePath) {
    super.onImageSelected(imagePath);
    try {
      if (!TextUtils.isEmpty(imagePath)) {
        if (IMAGE_TARGET_COVER_PIC.equals(mImageTarget)) {
          mCoverPicPath = imagePath;

          MultipartBody.Part file = !TextUtils.isEmpty(mCoverPicPath)
              ? ApiUtils.prepareFilePart("file", mCoverPicPath)
              : null;

          // The progress indicator shown here is hidden in both the success and failure callbacks,
          // so every path that starts an upload also ends it.
          showProgress();
          Api.getBioService()
              .updateUserCoverPic(AuthStore.getUserId(), file)
              .enqueue(new ApiCallback<PictureWrapper>(getContext()) {
                @Override
                public void onApiSuccess(PictureWrapper body, Response<PictureWrapper> response) {
                  super.onApiSuccess(body, response);
                  mUser.setCoverPicture(body.getPicture());
                  User.setCurrentUser(mUser);
                  hideProgress();
                  // imagePath is final so the callback can still read it; Uri.fromFile turns the
                  // local path into something Picasso can load.
                  Picasso.with(getContext())
                      .load(Uri.fromFile(new File(imagePath)))
                      .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                      .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                      .fit()
                      .centerCrop()
                      .into(mCoverImage);
                }

                @Override
                public void onApiFailure(boolean isNetworkError, String message, String code) {
                  super.onApiFailure(isNetworkError, message, code);
                  hideProgress();
                }
              });
        } else if (IMAGE_TARGET_PROFILE_PIC.equals(mImageTarget)) {
          mProfilePicPath = imagePath;

          MultipartBody.Part file = !TextUtils.isEmpty(mProfilePicPath)
              ? ApiUtils.prepareFilePart("file", mProfilePicPath)
              : null;

          showProgress();
          Api.getBioService()
              .updateUserProfilePic(AuthStore.getUserId(), file)
              .enqueue(new ApiCallback<PictureWrapper>(getContext()) {
                @Override
                public void onApiSuccess(PictureWrapper body, Response<PictureWrapper> response) {
                  super.onApiSuccess(body, response);
                  mUser.setProfilePicture(body.getPicture());
                  User.setCurrentUser(mUser);
                  hideProgress();
                  // The uploaded profile picture is drawn with the same rounding and icon
                  // placeholder that setUpUser uses.
                  Picasso.with(getContext())
                      .load(Uri.fromFile(new File(imagePath)))
                      .transform(new RoundedTransformation())
                      .placeholder(R.drawable.ic_profile_white_70dp)
                      .error(R.drawable.ic_profile_white_70dp)
                      .fit()
                      .centerCrop()
                      .into(mProfileImage);
                }

                @Override
                public void onApiFailure(boolean isNetworkError, String message, String code) {
                  super.onApiFailure(isNetworkError, message, code);
                  hideProgress();
                }
              });
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // ------------------------------------------------------------------------------------------- //
  // [END] Media Picker
  // ------------------------------------------------------------------------------------------- //

  private void initChangeEmailPopup() {
    // The locals mEmailView, mProgressView and mAlertDialog shadow fields of the same name. Inside
    // this method, mEmailView is the popup's input, while EditUserFragment.this.mEmailView is the
    // form field.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    final View view =
        LayoutInflater.from(getContext()).inflate(R.layout.popup_change_email, null);
    final AppCompatEditText mEmailView =
        (AppCompatEditText) view.findViewById(R.id.email_edit_text);
    final ValidateLayout mEmailValidator =
        (ValidateLayout) view.findViewById(R.id.email_validate_layout);
    final ProgressView mProgressView =
        (ProgressView) view.findViewById(R.id.progress_view);
    builder.setView(view);
    // Cancel both dismisses the dialog and resets the actor with null. The dismiss listener below
    // also runs after cancel and after a successful token request, so the actor gets null before
    // any verified value comes back in onActivityResult.
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mEmailActor.onResultReceived(null);
      }
    });
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        mEmailActor.onResultReceived(null);
        KeyboardUtils.hideKeyboard(EditUserFragment.this.mEmailView);
      }
    });
    // A listener is set here so the dialog creates its positive button; the button's click
    // handling is replaced once the dialog is shown.
    builder.setPositiveButton(R.string.verify, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

      }
    });
    // getButton only returns the button after show(), which is why the override comes after this
    // call.
    final AlertDialog mAlertDialog = builder.show();

    // override immediate dismiss for positive button
    mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View verifyButton) {
        // An empty or badly formed email shows an error and keeps the dialog open. A valid one
        // clears the error and starts the token request.
        String email = Utilities.toString(mEmailView.getText());
        if (TextUtils.isEmpty(email) || !Validator.isEmailValid(email)) {
          mEmailValidator.setError(getString(R.string.validator_invalid_email));
        } else {
          mEmailValidator.setError("");
          attemptChangeEmail(mAlertDialog, mProgressView, verifyButton, email);
        }
      }
    });

    // Typing in the popup's email field clears any earlier error at once.
    mEmailView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        mEmailValidator.setError("");
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Disabling the verify button blocks repeat requests while one is in flight. On success,
   * VerifyActivity receives the email as EXTRA_TEXT1 and the issued token as EXTRA_TEXT2, and
   * replies under RC_CHANGE_EMAIL. On failure, the button is enabled again and the progress view
   * shows the message, with a go-back button that hides it and returns to the form.
   */
  private void attemptChangeEmail(final AlertDialog mAlertDialog, final ProgressView mProgressView,
      final View mVerifyButton, final String email) {
    mProgressView.show();
    mVerifyButton.setEnabled(false);
    KeyboardUtils.hideKeyboard(mProgressView);

    // Request a verification token for the new email
    Api.getAuthService()
        .verifyEmail(AuthStore.getUserId(), email)
        .enqueue(new ApiCallback<UserAuth>(getContext()) {
          @Override
          public void onApiSuccess(UserAuth body, Response<UserAuth> response) {
            super.onApiSuccess(body, response);
            // The dialog is closed only if it is still showing, because it may have been dismissed
            // while the request was running.
            if (mAlertDialog != null && mAlertDialog.isShowing()) mAlertDialog.dismiss();
            Bundle extras = new Bundle();
            extras.putString("aimee.intent.EXTRA_TEXT1", email);
            extras.putString("aimee.intent.EXTRA_TEXT2", body.getToken());
            Activities.startForResult(EditUserFragment.this, VerifyActivity.class,
                "bio.aimee.aimee.ACTION_VERIFY_EMAIL", extras, RC_CHANGE_EMAIL, null
            );
          }

          @Override
          public void onApiFailure(boolean isNetworkError, String message, String code) {
            super.onApiFailure(isNetworkError, message, code);
            mVerifyButton.setEnabled(true);
            mProgressView.hideLoading();
            mProgressView.showError(message);
            mProgressView.setButtonText(getString(R.string.go_back));
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
              @Override
              public void onButtonClick(ProgressView progressView) {
                mProgressView.hide();
              }
            });
          }
        }.setShowErrorDialog(false));
  }

  /**
   * Creates a new country code picker for each popup. Its data request reaches onDataSetLoading
   * with the country_code_edit_text id and is served by loadCountryCodes. As in the email popup,
   * the locals shadow the form's mMobileView.
   */
  private void initChangeMobilePopup() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    final View view =
        LayoutInflater.from(getContext()).inflate(R.layout.popup_change_mobile, null);
    final AppCompatEditText mMobileView =
        (AppCompatEditText) view.findViewById(R.id.mobile_edit_text);
    final ValidateLayout mMobileValidator =
        (ValidateLayout) view.findViewById(R.id.mobile_validate_layout);
    TextView mCountryCodeView =
        (TextView) view.findViewById(R.id.country_code_edit_text);
    final ValidateLayout mCodeValidator =
        (ValidateLayout) view.findViewById(R.id.country_code_validate_layout);
    final ProgressView mProgressView =
        (ProgressView) view.findViewById(R.id.progress_view);
    mCountryCodePicker = new Picker<>(getContext(), mCountryCodeView, this);
    mCountryCodePicker.setSearchEnabled(true);
    mCountryCodePicker.loadData();

    builder.setView(view);
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mMobileActor.onResultReceived(null);
      }
    });
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        mMobileActor.onResultReceived(null);
        KeyboardUtils.hideKeyboard(EditUserFragment.this.mMobileView);
      }
    });
    builder.setPositiveButton(R.string.verify, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

      }
    });

    final AlertDialog mAlertDialog = builder.show();

    // override immediate dismiss for positive button
    mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
      // Both fields are checked before returning, so a missing code and a missing number show
      // their errors together.
      @Override
      public void onClick(final View verifyButton) {
        String mobile = Utilities.toString(mMobileView.getText());
        CountryCode cc = mCountryCodePicker.getSelected();
        boolean hasErrors = false;
        if (cc == null) {
          mCodeValidator.setError(getString(R.string.validator_field_required));
          hasErrors = true;
        } else {
          mCodeValidator.setError("");
        }
        if (TextUtils.isEmpty(mobile)) {
          mMobileValidator.setError(getString(R.string.validator_field_required));
          hasErrors = true;
        } else {
          mMobileValidator.setError("");
        }
        if (!hasErrors) {
          // Joins the code and the number behind a plus sign; for example, code "1" and number
          // "5551234" give "+15551234". The format is safe only because cc is not null when
          // hasErrors is false.
          String mobileNumber = String.format("+%1$s%2$s", cc.getCode(), mobile);
          attemptChangeMobile(mAlertDialog, mProgressView, verifyButton, mobileNumber);
        }
      }
    });

    mMobileView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        mMobileValidator.setError("");
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Same flow as attemptChangeEmail, but it calls verifyPhone with the combined number and replies
   * under RC_CHANGE_MOBILE.
   */
  private void attemptChangeMobile(final AlertDialog mAlertDialog,
      final ProgressView mProgressView, final View mVerifyButton, final String number) {
    mProgressView.show();
    mVerifyButton.setEnabled(false);
    KeyboardUtils.hideKeyboard(mProgressView);

    // Request a verification token for the new number
    Api.getAuthService()
        .verifyPhone(AuthStore.getUserId(), number)
        .enqueue(new ApiCallback<UserAuth>(getContext()) {
          @Override
          public void onApiSuccess(UserAuth body, Response<UserAuth> response) {
            super.onApiSuccess(body, response);
            if (mAlertDialog != null && mAlertDialog.isShowing()) mAlertDialog.dismiss();
            Bundle extras = new Bundle();
            extras.putString("aimee.intent.EXTRA_TEXT1", number);
            extras.putString("aimee.intent.EXTRA_TEXT2", body.getToken());
            Activities.startForResult(EditUserFragment.this, VerifyActivity.class,
                "bio.aimee.aimee.ACTION_VERIFY_MOBILE", extras, RC_CHANGE_MOBILE, null
            );
          }

          @Override
          public void onApiFailure(boolean isNetworkError, String message, String code) {
            super.onApiFailure(isNetworkError, message, code);
            mVerifyButton.setEnabled(true);
            mProgressView.hideLoading();
            mProgressView.showError(message);
            mProgressView.setButtonText(getString(R.string.go_back));
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
              @Override
              public void onButtonClick(ProgressView progressView) {
                mProgressView.hide();
              }
            });
          }
        }.setShowErrorDialog(false));
  }

  /**
   * Bound both to the submit button and to the toolbar's save item. The validation result comes
   * back through onValidationCompleted, which decides whether updateUser runs.
   */
  @OnClick(R.id.submit)
  void onSubmitClick() {
    Validator.with(this)
        .setListener(this)
        .validate();
  }

  /**
   * Email and phone are not sent here; they change only through the verification flow. When
   * nothing is picked, gender goes as 0, city id as 0L, city name as "" and country id as null. A
   * city with a null id still sends its name with id 0L. On success, the server's user replaces
   * the current user and finish is called on getContext() to close the screen.
   */
  private void updateUser() {
    showProgress();
    Api.getBioService()
        .updateUser(AuthStore.getUserId(),
            Utilities.toString(mFirstNameView.getText()),
            Utilities.toString(mLastNameView.getText()),
            Utilities.toString(mAboutView.getText()),
            Utilities.toString(mCareerView.getText()),
            mDatePicker.getSimpleDate("yyyy-MM-dd"),
            mGenderPicker.getSelected() != null ? mGenderPicker.getSelected().getId() : 0,
            null,
            null,
            mCityPicker.getSelected() != null && mCityPicker.getSelected().getNullableId() != null
                ? mCityPicker.getSelected().getNullableId().longValue() : 0L,
            mCityPicker.getSelected() != null ? mCityPicker.getSelected().getName() : "",
            mCountryPicker.getSelected() != null ? mCountryPicker.getSelected().getNullableId() : null)
        .enqueue(new ApiCallback<UserWrapper>(getContext()) {
          @Override
          public void onApiSuccess(UserWrapper body, Response<UserWrapper> response) {
            super.onApiSuccess(body, response);
            hideProgress();
            User.setCurrentUser(body.getUser());
            getContext().finish();
          }

          @Override
          public void onApiFailure(boolean isNetworkError, String message, String code) {
            super.onApiFailure(isNetworkError, message, code);
            hideProgress();
          }
        });
  }

  /**
   * Each error is shown on its EditText through AppInputLayout; errors on other view types are
   * skipped. The profile is saved only when validation found nothing.
   */
  @Override public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
    for (View view : errors.keySet()) {
      if (view instanceof EditText) {
        AppInputLayout.setError(view, errors.get(view));
      }
    }
    if (!hasErrors) {
      updateUser();
    }
  }
}
