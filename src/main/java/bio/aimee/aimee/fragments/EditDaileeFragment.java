/*
 * Edits or creates a user "dailee" story. When a UserDailee arrives in the arguments, the form is
 * filled from it; otherwise the form starts empty and submit sends an empty id. setUp wires an
 * interest Picker whose loading, filtering and typed input come back through the PickerCallback
 * methods, which fetch the user's interests from the API. Image clicks use the inherited media
 * selector, and the chosen path is kept in mPicPath. Submit validates first and builds the
 * multipart request only when there are no errors; on success, both update and delete broadcast
 * ACTION_STORIES_UPDATED and finish.
 */
package bio.aimee.aimee.fragments;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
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
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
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

@SuppressWarnings({"unused", "SameParameterValue"})
public class EditDaileeFragment extends MediaPickerFragment implements
    Picker.PickerCallback, Validator.OnValidationListener {

  // Broadcast after a successful update or delete so other screens can refresh their stories.
  public static final String ACTION_STORIES_UPDATED = "bio.aimee.aimee.ACTION_STORIES_UPDATED";
  // Image target passed to initMediaSelector. onImagesChosen applies a picked image only while
  // mImageTarget equals this value.
  public static final String IMAGE_TARGET_DAILEE_PIC = "DAILEE_PIC";

  // Checked by Validator when submit is pressed. Its errors are shown through AppInputLayout in
  // onValidationCompleted.
  @Validate
  @BindView(R.id.description_edit_text) TextInputEditText mDescriptionView;
  @BindView(R.id.interest_edit_text) TextInputEditText mInterestView;
  @BindView(R.id.image) ImageView mImageView;
  @BindView(R.id.private_checkbox) AppCompatCheckBox mPrivateCheckbox;
  @BindView(R.id.submit_button) AppCompatButton mSubmitButton;
  @BindView(R.id.delete_button) AppCompatButton mDeleteButton;

  // handle the selection of data
  Picker<Interest> mInterestPicker;

  // store presets
  private String mPicPath;
  // Story being edited. Null means create mode: delete does nothing and submit sends an empty id.
  private UserDailee mUserDailee;


  // region newInstance

  public static EditDaileeFragment newInstance(UserDailee userDailee) {
    EditDaileeFragment fragment = new EditDaileeFragment();
    Bundle extras = new Bundle();
    if (userDailee != null) {
      // This key must match the one getExtras reads back. With no story, the Bundle stays empty.
      extras.putParcelable("aimee.intent.EXTRA_OBJECT1", userDailee);
    }
    fragment.setArguments(extras);
    return fragment;
  }

  public static EditDaileeFragment newInstance() {
    return newInstance(null);
  }

  // endregion

  // region Lifecycle

  @Override
  public void getExtras(Bundle extras) {
    super.getExtras(extras);

    // get objects passed in from intent
    mUserDailee = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");

    if (mUserDailee != null) {
    }

  }

  @Override
  public void setUp() {
    super.setUp();

    // Pickers must exist before setUpDailee, which selects the story's interest on
    // mInterestPicker.
    setUpPickers();
    setUpDailee();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_edit_dailee;
  }

  // endregion

  // region Set up

  @SuppressWarnings("unchecked")
  @Override
  public void onDataSetLoading(View view, boolean isLoading, String query) {
    // Only the interest field is handled; loading requests from other views are ignored.
    switch(view.getId())
    {
      case R.id.interest_edit_text:
        loadInterests();
        break;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onSearchInputChanged(View view, String query) {
    switch(view.getId())
    {
      case R.id.interest_edit_text:
        // Filters the interests already loaded into the picker; no API call is made per keystroke.
        mInterestPicker.filterData(query);
        break;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onUserInputSubmitted(View view, String input) {
    switch(view.getId())
    {
      case R.id.category_edit_text:

        break;
      case R.id.interest_edit_text:
        // when user entered search input and picked a non-suggested interest,
        // create item with a 0 id to signify a new interest so that it can
        // be created on the server side
        if (!TextUtils.isEmpty(input)) {
          Interest newInterest = new Interest();
          newInterest.setName(input);
          mInterestPicker.setSelected(newInterest);
        } else {
          mInterestPicker.clearSelected();
        }
        break;
    }
  }


  private void setUpDailee() {
    // Edit mode: the form is filled from the story and the private checkbox is hidden, so submit
    // sends whatever checked state the box has.
    if(mUserDailee != null) {
      mInterestPicker.setSelected(mUserDailee.getInterest());

      mDescriptionView.setText(mUserDailee.getDescription());

      mPrivateCheckbox.setVisibility(View.GONE);

      // show picture of dailee
      if (!TextUtils.isEmpty(mUserDailee.getImage())) {
        // The gray drawable shows while loading and stays if loading fails. fit and centerCrop
        // scale the image to the view.
        Picasso.with(getContext()).load(mUserDailee.getImage())
                .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
                .fit().centerCrop().into(mImageView);
      }

    } else{
        mPrivateCheckbox.setVisibility(View.VISIBLE);

    }

  }

  private void setUpPickers() {
    // The picker reports loading, search and typed input back to this fragment through the
    // PickerCallback methods.
    mInterestPicker = new Picker<Interest>(getContext(), mInterestView, this) {
      @Override
      public void onSelected(Interest selected) {
        super.onSelected(selected);

      }
    };
    // Search enables filtering, and user input lets an interest that is not in the list be
    // entered.
    mInterestPicker.setSearchEnabled(true);
    mInterestPicker.setUserInputEnabled(true);
    mInterestPicker.loadData();
    UiHelper.setPickerDropdown(mInterestPicker);
  }

  private void loadInterests() {
    // set up callback
    ApiCallback<List<Interest>> callback = new ApiCallback<List<Interest>>(getContext()) {
      @Override
      public void onApiSuccess(List<Interest> data, Response<List<Interest>> response) {
        super.onApiSuccess(data, response);

        // The loaded list replaces the picker's data and is fetched for the current AuthStore
        // user.
        mInterestPicker.setData(data);
      }

      @Override
      public void onApiFailure(boolean showDialog, String header, String body) {
        // do nothing
        if(!mInterestPicker.isVisible()) {
        }
      }
    }.setShowErrorDialog(false);

    // call adapter
    Api.getBioService().getInterestsSortedByUser(AuthStore.getUserId()).enqueue(callback);
  }

  // endregion

  // region Select Files

  @OnClick(R.id.image)
  void onImageClick() {
    // With no saved image, a tap opens the media selector. Once the story has an image, a tap
    // previews it instead, and the edit button is the way to replace it.
    if (mUserDailee == null || TextUtils.isEmpty(mUserDailee.getImage())) {
      initMediaSelector(IMAGE_TARGET_DAILEE_PIC);
    } else {
      PreviewActivity.start(mImageView, mUserDailee.getImage());
    }
  }

  @OnClick(R.id.edit_image_button)
  void onEditImageClick() {
    initMediaSelector(IMAGE_TARGET_DAILEE_PIC);
  }

  @Override
  public void onImagesChosen(List<ChosenImage> images) {
    try {
      // Only the first chosen image is used. An empty list throws here and is caught below,
      // leaving the form unchanged.
      ChosenFile chosenMedia = images.get(0);
      if (chosenMedia.getOriginalPath() != null) {
        // display selected image on top of post form
        if (IMAGE_TARGET_DAILEE_PIC.equals(mImageTarget)) {
          Picasso.with(getContext()).load(Uri.fromFile(new File(chosenMedia.getOriginalPath())))
              .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
              .error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
              .into(mImageView);
          // submit uploads this path as the "file" part. When no path is stored, no file part is
          // built.
          mPicPath = chosenMedia.getOriginalPath();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // endregion

  // region Submit

  @OnClick(R.id.submit_button)
  void onSubmitClick() {
    // Results arrive in onValidationCompleted, which calls submit only when no field has errors.
    Validator.with(this)
        .setListener(this)
        .validate();
  }

  @OnClick(R.id.delete_button)
  void onDeleteClick() {
    delete();
  }

  @Override
  public void onValidationCompleted(boolean hasErrors, HashMap<View, String> messages) {
    // Only EditText fields get inline errors; messages for other views are skipped.
    for (View field : messages.keySet()) {
      if (field instanceof EditText) {
        AppInputLayout.setError(field, messages.get(field));
      }
    }

    // we've determined the form data is valid, now run request
    if (!hasErrors) {
      submit();
    }
  }

  public void submit() {
    RequestBody reqPrivate, reqDescription, reqId, reqInterestId, reqInterestName, reqIsPublic;
    MultipartBody.Part reqDailee = null;

    // build request parts
    reqPrivate = ApiUtils.createPartFromString(mPrivateCheckbox.isChecked() ? "1":"0");
    reqDescription = ApiUtils.createPartFromString(Utilities.toString(mDescriptionView.getText()));
    // An empty id is sent for a new story; otherwise the story's id is sent.
    reqId = ApiUtils.createPartFromString(mUserDailee == null ? "" : String.valueOf(mUserDailee.getId()));
    // The interest is sent as at most one of id or name. Nothing selected sends both empty. Id 0
    // marks a typed-in interest, sent by name only. Any other id, e.g. 12, sends "12" with an
    // empty name.
    if(mInterestPicker.getSelected() == null){
      reqInterestId = ApiUtils.createPartFromString("");
      reqInterestName = ApiUtils.createPartFromString("");
    }else if( mInterestPicker.getSelected().getId() == 0){
      reqInterestId = ApiUtils.createPartFromString("");
      reqInterestName = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getName()));
    }else{
      reqInterestId = ApiUtils.createPartFromString(String.valueOf(mInterestPicker.getSelected().getId()));
      reqInterestName = ApiUtils.createPartFromString("");
    }


    // The public flag is fixed at "1", whatever the private checkbox says.
    reqIsPublic = ApiUtils.createPartFromString(String.valueOf(1));


    // prepare the pic for upload
    if (!TextUtils.isEmpty(mPicPath)) {
      reqDailee = ApiUtils.prepareFilePart("file", mPicPath);
    } else if (mUserDailee != null) {

    }

    // now send request
    showProgress();
    Mixpanel.track(Mixpanel.MIXPANEL_ADD_STORY, null);
    Api.getBioService().updateStory(AuthStore.getUserId(), reqId, reqDescription, reqPrivate, reqInterestId, reqInterestName, reqIsPublic, reqDailee).enqueue(new ApiCallback<ApiResponse>(getContext()) {
      @Override
      public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
        super.onApiSuccess(data, response);
        hideProgress();

        // send broadcast
        Broadcasts.sendBroadcast(EditDaileeFragment.this.getContext(), ACTION_STORIES_UPDATED);

        EditDaileeFragment.this.getContext().finish();
      }

      @Override
      public void onApiFailure(boolean showDialog, String header, String body) {
        // On failure the form stays open for another try, and the base callback handles any error
        // display.
        super.onApiFailure(showDialog, header, body);
        hideProgress();
      }
    });
  }

  public void delete() {
    // A story that was never saved has nothing on the server to delete, so no request is made.
    if (mUserDailee == null) {
      return;
    }
    showProgress();
    Api.getBioService().deleteStoryByUser(AuthStore.getUserId(), mUserDailee.getId()).enqueue(new ApiCallback<ApiResponse>(getContext()) {
      @Override
      public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
        super.onApiSuccess(data, response);
        hideProgress();

        // send broadcast
        Broadcasts.sendBroadcast(EditDaileeFragment.this.getContext(), ACTION_STORIES_UPDATED);

        EditDaileeFragment.this.getContext().finish();
      }

      @Override
      public void onApiFailure(boolean showDialog, String header, String body) {
        super.onApiFailure(showDialog, header, body);
        hideProgress();
      }
    });
  }

  // endregion

}
