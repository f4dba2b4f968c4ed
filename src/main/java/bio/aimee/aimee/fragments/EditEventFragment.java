/*
 * Presents a form to create a new event on a page or edit an existing one, and sends it to the
 * page service. newInstance stores the page and optional event in the arguments, and getExtras
 * reads them back. setUp relies on getExtras having run, because whether mEvent is null picks
 * between create and edit mode. It uses that to show the delete button, build the recurrence
 * picker and fill the fields. Submitting runs the Validator, and onValidationCompleted then calls
 * addOrUpdateEvent. A successful save or delete broadcasts a page refresh when the page is known
 * and closes the screen.
 */
package bio.aimee.aimee.fragments;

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
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.Recurrence;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.helpers.ApiUtils;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;

/**
 * Serves as its own picker callback, supplying the recurrence list on demand, and as its own
 * validation listener, which is where submission actually starts.
 */
public class EditEventFragment extends MediaPickerFragment
    implements Picker.PickerCallback, Validator.OnValidationListener {

  /**
   * Passed to initMediaSelector and compared with mImageTarget in onImagesChosen, so only images
   * picked for the event picture update it.
   */
  public static final String IMAGE_TARGET_PROFILE_PIC = "PROFILE_PIC";

  /**
   * Built in setUpPickers rather than bound; at submit time its selected entry supplies the
   * recurrence name, or an empty string when nothing is selected.
   */
  Picker<Recurrence> mRecurrencePicker;
  @BindView(R.id.name_edit_text) @Validate TextInputEditText mNameView;
  @BindView(R.id.event_image) ImageView mProfileImage;
  @BindView(R.id.recurrence_edit_text) TextInputEditText mRecurrenceView;
  @BindView(R.id.location_edit_text) TextInputEditText mLocationView;
  @BindView(R.id.description_edit_text) TextInputEditText mDescriptionView;
  @BindView(R.id.from_date_picker) DatePickerView mFromPicker;
  @BindView(R.id.to_date_picker) DatePickerView mToPicker;
  @BindView(R.id.to_edit_text) TextInputEditText mToView;
  @BindView(R.id.delete_button) View mDeleteButton;

  /**
   * mPage may be null, which only skips the refresh broadcast after saving or deleting; a null
   * mEvent means a new event is being created.
   */
  private Page mPage;
  private Event mEvent;
  /**
   * Null until the user picks an image; when set, the file is sent as the multipart picture part.
   */
  private String mProfilePicPath;

  /**
   * A null page or event is simply left out of the bundle, so getParcelable later returns null for
   * that key.
   */
  public static EditEventFragment newInstance(Page page, Event event) {
    EditEventFragment instance = new EditEventFragment();
    Bundle args = new Bundle();
    if ( page != null) args.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
    if (event != null) args.putParcelable("aimee.intent.EXTRA_OBJECT2", event);
    instance.setArguments(args);
    return instance;
  }

  public static EditEventFragment newInstance(Page page) {
    return newInstance(page, null);
  }

  @Override
  public void getExtras(Bundle args) {
    super.getExtras(args);
    mPage = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
    mEvent = args.getParcelable("aimee.intent.EXTRA_OBJECT2");
    if (mEvent != null) {
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_edit_event;
  }

  @Override
  public void setUp() {
    super.setUp();
    // Delete is offered only when editing, since onDeleteClick reads the page and event ids from
    // mEvent.
    mDeleteButton.setVisibility(mEvent != null ? View.VISIBLE : View.GONE);
    setUpPickers();
    setUpEvent();
  }

  @Override public void onUserInputSubmitted(View view, String inputText) {
    switch (view.getId()) {
    }
  }

  @Override public void onSearchInputChanged(View view, String inputText) {
    switch (view.getId()) {
    }
  }

  /**
   * Only the recurrence field has a data set; it is built locally in loadRecurrences rather than
   * fetched.
   */
  @Override public void onDataSetLoading(View view, boolean clearOnSuccess, String query) {
    switch (view.getId()) {
      case R.id.recurrence_edit_text:
        loadRecurrences();
        break;
    }
  }

  private void setUpEvent() {
    if (mEvent != null) {
      mNameView.setText(mEvent.getName());
      mLocationView.setText(mEvent.getLocation());
      mDescriptionView.setText(mEvent.getDescription());
      // Stored dates are parsed as "yyyy-MM-dd HH:mm:ss". A from date without a to date means the
      // event is ongoing, so the "to" text shows the present string.
      if (!TextUtils.isEmpty(mEvent.getFromDate())) {
        mFromPicker.setDate(Utilities.strToDate(mEvent.getFromDate(), "yyyy-MM-dd HH:mm:ss"));
        if (TextUtils.isEmpty(mEvent.getToDate())) {
          mToView.setText(getString(R.string.present));
        }
      }
      if (!TextUtils.isEmpty(mEvent.getToDate())) {
        mToPicker.setDate(Utilities.strToDate(mEvent.getToDate(), "yyyy-MM-dd HH:mm:ss"));
      }

      if (!TextUtils.isEmpty(mEvent.getPicture())) {
        // The remote picture is cropped into a rounded shape, and the circular outline drawable is
        // shown both while loading and if the load fails.
        Picasso.with(getContext()).load(mEvent.getPicture())
            .transform(new RoundedTransformation())
            .placeholder(R.drawable.bg_transparent_circular_black_stroke)
            .error(R.drawable.bg_transparent_circular_black_stroke)
            .fit().centerCrop().into(mProfileImage);
      }
    }
  }

  private void setUpPickers() {
    // this is a normal spinner
    mRecurrencePicker = new Picker<>(getContext(), mRecurrenceView, this);
    mRecurrencePicker.setClearingEnabled(true);
    mRecurrencePicker.loadData();

    // make a normal text view look like spinner
    UiHelper.setPickerDropdown(mRecurrencePicker);
  }

  /**
   * Builds a fixed list of four recurrences with ids 1 to 4 and labels from string resources.
   */
  private void loadRecurrences() {
    List<Recurrence> recurrences = new ArrayList<>();
    recurrences.add(new Recurrence(1, getString(R.string.recurrence_daily)));
    recurrences.add(new Recurrence(2, getString(R.string.recurrence_weekly)));
    recurrences.add(new Recurrence(3, getString(R.string.recurrence_monthly)));
    recurrences.add(new Recurrence(4, getString(R.string.recurrence_yearly)));
    mRecurrencePicker.setData(recurrences);

    // select user's values
    if (mEvent != null && !TextUtils.isEmpty(mEvent.getRecurrence())) {
      for (Recurrence r : recurrences) {
        if (mEvent.getRecurrence().equals(r.getDisplayText())) {
          mRecurrencePicker.setSelected(r);
          break;
        }
      }
    }
  }


  @OnClick(R.id.event_image)
  void onProfileImageClick() {
    // An existing server picture is previewed on tap; with no picture, the tap opens the image
    // chooser instead.
    if (mEvent != null && !TextUtils.isEmpty(mEvent.getPicture())) {
      PreviewActivity.start(mProfileImage, mEvent.getPicture());
    } else {
      initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
    }
  }

  @OnClick(R.id.edit_event_image_button)
  void onEditProfileImageClick() {
    initMediaSelector(IMAGE_TARGET_PROFILE_PIC);
  }

  /**
   * Only the first chosen image is used. An empty list throws inside the try and is just printed,
   * leaving the current picture.
   */
  @Override public void onImagesChosen(List<ChosenImage> images) {
    try {
      ChosenImage chosenImage = images.get(0);
      // Images with no original path, or chosen for another target, are ignored.
      if (chosenImage.getOriginalPath() != null && IMAGE_TARGET_PROFILE_PIC.equals(mImageTarget)) {
        mProfilePicPath = chosenImage.getOriginalPath();
        Picasso.with(getContext()).load(new File(mProfilePicPath))
            .transform(new RoundedTransformation())
            .placeholder(R.drawable.bg_transparent_circular_black_stroke)
            .error(R.drawable.bg_transparent_circular_black_stroke)
            .fit().centerCrop().into(mProfileImage);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.submit_button)
  void onSubmitClick() {
    // Nothing is sent here; the request is made only from onValidationCompleted when validation
    // passes.
    Validator.with(this).setListener(this).validate();
  }

  @OnClick(R.id.delete_button)
  void onDeleteClick() {
    // The progress view stays up until one of the two callbacks below hides it.
    showProgress();
    Api.getPageService()
        .deleteEvent(AuthStore.getUserId(), mEvent.getPageId(), mEvent.getId())
        .enqueue(new ApiCallback<ApiSuccess>(getContext()) {
          @Override
          public void onApiSuccess(ApiSuccess apiSuccess, Response<ApiSuccess> response) {
            super.onApiSuccess(apiSuccess, response);
            hideProgress();
            // The refresh broadcast needs the page, but the screen is closed either way once the
            // server confirms the deletion.
            if (mPage != null) {
              Bundle data = new Bundle();
              data.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
              // The page goes out with the page-updated action and EventsFragment.ACTION_REFRESH
              // so listening screens can reload their events.
              Broadcasts.sendBroadcast(EditEventFragment.this.getContext(), data, "bio.aimee.aimee.ACTION_PAGE_UPDATED", EventsFragment.ACTION_REFRESH);
            }
            EditEventFragment.this.getContext().finish();
          }

          @Override
          public void onApiFailure(boolean requestCanceled, String responseParser, String serverMessage) {
            super.onApiFailure(requestCanceled, responseParser, serverMessage);
            hideProgress();
          }
        });
  }

  /**
   * Sends every form field as multipart parts. An empty event id and an empty event type id mark a
   * new event, and then the page id comes from mPage, which must be non-null in that case. Both
   * dates are sent as "yyyy-MM-dd", and the picture part is null unless the user picked a local
   * image.
   */
  private void addOrUpdateEvent() {
    showProgress();
    MultipartBody.Part part = null;
    if (!TextUtils.isEmpty(mProfilePicPath)) {
      part = ApiUtils.prepareFilePart("picture", mProfilePicPath);
    }
    Api.getPageService().addOrUpdateEvent(
        AuthStore.getUserId(),
        ApiUtils.createPartFromObject(mEvent == null ? "" : mEvent.getId()),
        ApiUtils.createPartFromObject(mEvent != null ? mEvent.getPageId() : mPage.getId()),
        ApiUtils.createPartFromString(mNameView.getText()),
        ApiUtils.createPartFromString(Utilities.toString(mFromPicker.getNullableSimpleDate("yyyy-MM-dd"))),
        ApiUtils.createPartFromString(Utilities.toString(mToPicker.getNullableSimpleDate("yyyy-MM-dd"))),
        ApiUtils.createPartFromString(mDescriptionView.getText()),
        ApiUtils.createPartFromString(mLocationView.getText()),
        ApiUtils.createPartFromString(mRecurrencePicker.getSelected() == null ? "" : mRecurrencePicker.getSelected().getName()),
        ApiUtils.createPartFromObject(mEvent == null ? "" : mEvent.getPageEventTypeId()),
        part
    ).enqueue(new ApiCallback<Event>(getContext()) {
      @Override
      public void onApiSuccess(Event event, Response<Event> response) {
        super.onApiSuccess(event, response);
        hideProgress();
        if (mPage != null) {
          Bundle data = new Bundle();
          data.putParcelable("aimee.intent.EXTRA_OBJECT1", mPage);
          Broadcasts.sendBroadcast(EditEventFragment.this.getContext(), data, "bio.aimee.aimee.ACTION_PAGE_UPDATED", EventsFragment.ACTION_REFRESH);
        }
        // The same success handling as deletion: notify listeners when the page is known, then
        // close the screen.
        EditEventFragment.this.getContext().finish();
      }

      @Override
      public void onApiFailure(boolean requestCanceled, String responseParser, String serverMessage) {
        super.onApiFailure(requestCanceled, responseParser, serverMessage);
        // On failure only the progress view is hidden, so the form stays open with its input for
        // another try.
        hideProgress();
      }
    });
  }

  // ================================================================================
  // VALIDATIONS
  // ================================================================================

  @Override public void onValidationCompleted(boolean validationFailed, HashMap<View, String> errors) {
    // Errors are shown only on EditText views, through their enclosing AppInputLayout; other views
    // in the map are skipped.
    for (View v: errors.keySet()) {
      if (v instanceof EditText) {
        AppInputLayout.setError(v, errors.get(v));
      }
    }

    if (!validationFailed) {
      addOrUpdateEvent();
    }
  }
}
