/*
 * Edits or creates one writing entry. The fragment is built with either a writing object or an
 * entry id, and getExtras reads them back. setUp then builds three searchable pickers before load
 * fills the form, first fetching the entry when an id is given. Each picker calls back through
 * onDataSetLoading, onSearchInputChanged and onUserInputSubmitted, which route by view id to the
 * matching loader or picker. Submit runs validation, and only a result with no errors turns the
 * form and picker selections into multipart fields and posts them. A successful save or delete
 * broadcasts ACTION_WRITING_UPDATED and finishes the host.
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
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserWriting;
import bio.aimee.aimee.data.models.WritingType;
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

import retrofit2.Call;
import retrofit2.Response;

public class EditWritingFragment extends MediaPickerFragment implements
		Picker.PickerCallback, Validator.OnValidationListener {

	/**
	 * Sent as a broadcast after a successful save and after a successful delete.
	 */
	public static final String ACTION_WRITING_UPDATED = "bio.aimee.aimee.ACTION_WRITING_UPDATED";
	/**
	 * Tag passed to initMediaSelector and compared with mImageTarget in onImagesChosen, so only
	 * picks made for this image update the preview and the upload path.
	 */
	public static final String IMAGE_TARGET_WRITING_PIC = "WRITING_PIC";
	@BindView(R.id.type_edit_text)
	@Validate
	TextInputEditText mTypeView;
	@BindView(R.id.location_edit_text)
	TextInputEditText mLocationView;
	@BindView(R.id.title_edit_text)
	@Validate
	TextInputEditText mTitleView;
	@BindView(R.id.url_edit_text)
	TextInputEditText mUrlView;
	@BindView(R.id.date_picker)
	DatePickerView mDatePicker;
	@BindView(R.id.description_edit_text)
	TextInputEditText mDescriptionView;
	@BindView(R.id.interest_edit_text)
	TextInputEditText mInterestView;
	@BindView(R.id.delete_button)
	AppCompatButton mDeleteButton;
	@BindView(R.id.progress_view)
	ProgressView mProgressView;
	@BindView(R.id.image)
	ImageView mImageView;
	/**
	 * Created in setUpPickers. setUpWriting and the loaders use them, so setUpPickers must run
	 * before either.
	 */
	Picker<Interest> mInterestPicker;
	Picker<Page> mPagePicker;
	Picker<WritingType> mTypePicker;
	/**
	 * Holds either the writing passed in the arguments or the entry fetched in load. Null means a
	 * new entry, which hides the delete button and sends an empty id.
	 */
	private UserWriting mUserWriting;
	/**
	 * A value of 0 means there is no entry to fetch.
	 */
	private long mEntryId;
	/**
	 * Local path of the last image picked for this writing. While it is null or empty, no file
	 * part is uploaded.
	 */
	private String mPicPath;

	/**
	 * A null writing adds no object extra. With no entry id either, getExtras leaves mEntryId at 0
	 * and load() only sets up the form, without fetching.
	 */
	public static EditWritingFragment newInstance(final UserWriting userWriting) {
		final Bundle args = new Bundle();
		if (userWriting != null) {
			args.putParcelable("aimee.intent.EXTRA_OBJECT1", userWriting);
		}

		final EditWritingFragment fragment = new EditWritingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores only the id, and load fetches the entry for the current user when the id is nonzero.
	 */
	public static EditWritingFragment newInstance(long entryId) {
		final Bundle args = new Bundle();
		args.putLong("aimee.intent.EXTRA_INT1", entryId);

		final EditWritingFragment fragment = new EditWritingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static EditWritingFragment newInstance() {
		return newInstance(null);
	}

	@Override
	public void getExtras(final Bundle extras) {
		super.getExtras(extras);
		// When the id key is missing the value defaults to 0, which load treats as nothing to
		// fetch.
		mEntryId = extras.getLong("aimee.intent.EXTRA_INT1", 0);
		mUserWriting = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
	}

	@Override
	public void setUp() {
		super.setUp();
		// The pickers are built before load because setUpWriting sets their selections.
		setUpPickers();
		load();
	}

	@Override
	public void onDataSetLoading(final View v, final boolean isLoading,
			final String userInput) {
		// The picker asks for its data here. Each view id starts its own request, and a view that
		// matches no case is ignored.
		switch (v.getId()) {
		case R.id.interest_edit_text:
			loadInterests();
			break;
		case R.id.location_edit_text:
			loadPages();
			break;
		case R.id.type_edit_text:
			loadTypes();
			break;
		}
	}

	@Override
	public void onSearchInputChanged(final View v, final String query) {
		// Filters the list the picker attached to this view has already loaded.
		switch (v.getId()) {
		case R.id.interest_edit_text:
			mInterestPicker.filterData(query);
			break;
		case R.id.location_edit_text:
			mPagePicker.filterData(query);
			break;
		case R.id.type_edit_text:
			mTypePicker.filterData(query);
			break;
		}
	}

	@Override
	public void onUserInputSubmitted(final View v, final String input) {
		// Only interest and location accept free text. A non-empty entry becomes a new object
		// holding only that name, and empty input clears the selection. The type field has no case
		// here because its picker has user input off.
		switch (v.getId()) {
		case R.id.interest_edit_text:
			if (!TextUtils.isEmpty(input)) {
				final Interest interest = new Interest();
				interest.setName(input);
				mInterestPicker.setSelected(interest);
			} else {
				mInterestPicker.clearSelected();
			}
			break;
		case R.id.location_edit_text:
			if (!TextUtils.isEmpty(input)) {
				final Page page = new Page();
				page.setName(input);
				mPagePicker.setSelected(page);
			} else {
				mPagePicker.clearSelected();
			}
			break;
		}
	}

	private void setUpPickers() {
		mInterestPicker = new Picker<>(getContext(), mInterestView, this);
		mInterestPicker.setSearchEnabled(true);
		mInterestPicker.setUserInputEnabled(true);
		mInterestPicker.loadData();
		UiHelper.setPickerDropdown(mInterestPicker);

		mPagePicker = new Picker<>(getContext(), mLocationView, this);
		mPagePicker.setSearchEnabled(true);
		mPagePicker.setUserInputEnabled(true);
		mPagePicker.loadData();
		UiHelper.setPickerDropdown(mPagePicker);

		// Unlike the other two, the type picker does not enable free input, so its value comes
		// from the loaded list or from the loaded writing.
		mTypePicker = new Picker<>(getContext(), mTypeView, this);
		mTypePicker.setSearchEnabled(true);
		mTypePicker.loadData();
		UiHelper.setPickerDropdown(mTypePicker);
		UiHelper.setDatePickeViewDropdown(mDatePicker);
	}

	/**
	 * Copies the writing into the form. With no writing, only the delete button is hidden, since
	 * there is no entry to delete.
	 */
	private void setUpWriting() {
		if (mUserWriting != null) {
			// Set up pickers.
			mInterestPicker.setSelected(mUserWriting.getInterest());
			mTypePicker.setSelected(mUserWriting.getType());
			// An entry without a linked page still shows its stored page name, wrapped in a page
			// that holds only that name.
			if (mUserWriting.getPage() != null) {
				mPagePicker.setSelected(mUserWriting.getPage());
			} else {
				final Page page = new Page();
				page.setName(mUserWriting.getPageName());
				mPagePicker.setSelected(page);
			}

			// Set up other fields.
			mTitleView.setText(mUserWriting.getTitle());
			mUrlView.setText(mUserWriting.getPageUrl());
			// The gray color fills the view while the image loads and when loading fails. With no
			// image URL, the view is left as it is.
			if (!TextUtils.isEmpty(mUserWriting.getImage())) {
				Picasso.with(getContext())
						.load(mUserWriting.getImage())
						.placeholder(
								new ColorDrawable(ContextCompat.getColor(
										getContext(),
										R.color.app_color_light_gray)))
						.error(new ColorDrawable(ContextCompat.getColor(
								getContext(), R.color.app_color_light_gray)))
						.into(mImageView);
			}
			// The stored date includes a time and is parsed with the pattern yyyy-MM-dd HH:mm:ss,
			// while submit sends only yyyy-MM-dd.
			if (!TextUtils.isEmpty(mUserWriting.getDate())) {
				mDatePicker.setDate(Utilities.strToDate(
						mUserWriting.getDate(), "yyyy-MM-dd HH:mm:ss"));
			}
			mDescriptionView.setText(mUserWriting.getDescription());

			mDeleteButton.setVisibility(View.VISIBLE);
		} else {
			mDeleteButton.setVisibility(View.GONE);
		}
	}

	private void loadInterests() {
		// With the error dialog off, a failed lookup never calls setData, so the picker keeps the
		// list it already had.
		final ApiCallback<List<Interest>> callback = new ApiCallback<List<Interest>>(
				getContext()) {
			@Override
			public void onApiSuccess(List<Interest> obj,
					Response<List<Interest>> response) {
				super.onApiSuccess(obj, response);
				mInterestPicker.setData(obj);
			}

			@Override
			public void onApiFailure(boolean isNetworkError,
					String errorMessage, String error) {
				mInterestPicker.isVisible();
			}
		}.setShowErrorDialog(false);
		// Interests are requested with the signed-in user's id.
		Call<List<Interest>> call = Api.getBioService()
				.getInterestsSortedByUser(AuthStore.getUserId());
		call.enqueue(callback);
	}

	private void loadPages() {
		final ApiCallback<List<Page>> callback = new ApiCallback<List<Page>>(
				getContext()) {
			@Override
			public void onApiSuccess(List<Page> obj,
					Response<List<Page>> response) {
				super.onApiSuccess(obj, response);
				mPagePicker.setData(obj);
			}

			@Override
			public void onApiFailure(boolean isNetworkError,
					String errorMessage, String error) {
				mPagePicker.isVisible();
			}
		}.setShowErrorDialog(false);
		Call<List<Page>> call = Api.getDataService().getAllPages();
		call.enqueue(callback);
	}

	private void loadTypes() {
		final ApiCallback<List<WritingType>> callback = new ApiCallback<List<WritingType>>(
				getContext()) {
			@Override
			public void onApiSuccess(List<WritingType> obj,
					Response<List<WritingType>> response) {
				super.onApiSuccess(obj, response);
				mTypePicker.setData(obj);
			}

			@Override
			public void onApiFailure(boolean isNetworkError,
					String errorMessage, String error) {
				mTypePicker.isVisible();
			}
		}.setShowErrorDialog(false);
		Call<List<WritingType>> call = Api.getBioService()
				.getPublicationTypes();
		call.enqueue(callback);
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
		// An entry that has a remote image opens that image in PreviewActivity. Otherwise, tapping
		// the image starts picking a new one.
		if (mUserWriting != null
				&& !TextUtils.isEmpty(mUserWriting.getImage())) {
			PreviewActivity.start(mImageView, mUserWriting.getImage());
		} else {
			initMediaSelector(IMAGE_TARGET_WRITING_PIC);
		}
	}

	@OnClick(R.id.edit_image_button)
	void onEditImageClick() {
		initMediaSelector(IMAGE_TARGET_WRITING_PIC);
	}

	@Override
	public void onImagesChosen(final List<ChosenImage> images) {
		try {
			final ChosenFile file = images.get(0);
			if (((ChosenImage) file).getOriginalPath() != null
					&& IMAGE_TARGET_WRITING_PIC.equals(mImageTarget)) {
				Picasso.with(getContext())
						.load(Uri.fromFile(new File(((ChosenImage) file)
								.getOriginalPath())))
						.placeholder(
								new ColorDrawable(ContextCompat.getColor(
										getContext(),
										R.color.app_color_light_gray)))
						.error(new ColorDrawable(ContextCompat.getColor(
								getContext(), R.color.app_color_light_gray)))
						.into(mImageView);
				// Kept for submit, which uploads the file at this path as the part named file.
				mPicPath = file.getOriginalPath();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.submit_button)
	void onSubmitClick() {
		// The result arrives in onValidationCompleted.
		Validator.with(this).setListener(this).validate();
	}

	@OnClick(R.id.delete_button)
	void onDeleteClick() {
		delete();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_edit_writing;
	}

	@Override
	public void onValidationCompleted(boolean hasErrors,
			HashMap<View, String> errors) {
		// Errors are shown only on text fields, and other views in the map get no error shown.
		for (final View view : errors.keySet()) {
			if (view instanceof EditText) {
				AppInputLayout.setError(view, errors.get(view));
			}
		}

		// Any error stops here, so no request is sent.
		if (!hasErrors) {
			submit();
		}
	}

	/**
	 * Turns every form field into a text part, using empty strings for missing values, and sends
	 * the parts together with the optional image.
	 */
	private void submit() {
		final RequestBody title = ApiUtils.createPartFromString(Utilities
				.toString(mTitleView.getText()));
		final RequestBody description = ApiUtils.createPartFromString(Utilities
				.toString(mDescriptionView.getText()));
		// A new writing sends an empty id, and an existing one sends its id.
		final RequestBody id = ApiUtils.createPartFromString(mUserWriting == null ? ""
				: String.valueOf(mUserWriting.getId()));
		final RequestBody date = ApiUtils.createPartFromString(Utilities.toString(
				mDatePicker.getNullableSimpleDate("yyyy-MM-dd")));
		// The type selection is read without a null check. Type is a validated field, so this line
		// runs only after validation has passed.
		final RequestBody typeId = ApiUtils
				.createPartFromString(String.valueOf(mTypePicker.getSelected()
						.getId()));
		final RequestBody typeName = ApiUtils.createPartFromString(String
				.valueOf(mTypePicker.getSelected().getName()));
		final RequestBody pageUrl = ApiUtils.createPartFromString(Utilities
				.toString(mUrlView.getText()));
		RequestBody interestId;
		RequestBody interestName;
		// Exactly one of id and name carries a value. No selection sends both empty, id 0 sends
		// only the name, and any other id sends only the id. For example, an interest with id 7
		// sends "7" and "".
		if (mInterestPicker.getSelected() == null) {
			interestId = ApiUtils.createPartFromString("");
			interestName = ApiUtils.createPartFromString("");
		} else if (mInterestPicker.getSelected().getId() == 0) {
			interestId = ApiUtils.createPartFromString("");
			interestName = ApiUtils.createPartFromString(String
					.valueOf(mInterestPicker.getSelected().getName()));
		} else {
			interestId = ApiUtils.createPartFromString(String
					.valueOf(mInterestPicker.getSelected().getId()));
			interestName = ApiUtils.createPartFromString("");
		}

		RequestBody pageId;
		RequestBody pageName;
		RequestBody pageAddress;
		// No page selection sends all three parts empty. Otherwise the id, name and address parts
		// are all built from the selected page.
		if (mPagePicker.getSelected() == null) {
			pageId = ApiUtils.createPartFromString("");
			pageName = ApiUtils.createPartFromString("");
			pageAddress = ApiUtils.createPartFromString("");
		} else {
			pageId = ApiUtils.createPartFromObject(mPagePicker.getSelected()
					.getId());
			pageName = ApiUtils.createPartFromString(mPagePicker.getSelected()
					.getName());
			pageAddress = ApiUtils.createPartFromString(mPagePicker
					.getSelected().getName());
		}
		// Privacy is always sent as 1.
		final RequestBody privacy = ApiUtils
				.createPartFromString(String.valueOf(1));

		MultipartBody.Part picBodyPart = null;
		if (!TextUtils.isEmpty(mPicPath)) {
			picBodyPart = ApiUtils.prepareFilePart("file", mPicPath);
		}

		// The progress indicator shows before the call and is hidden in both the success and the
		// failure callback.
		showProgress();
		Mixpanel.track(Mixpanel.MIXPANEL_ADD_WRITING, null);
		Api.getBioService()
				.updatePublication(AuthStore.getUserId(), id, typeId, typeName,
						title, description, interestId, interestName, pageUrl,
						pageName, pageId, pageAddress, date, privacy,
						picBodyPart)
				.enqueue(new ApiCallback<ApiResponse>(getContext()) {
					@Override
					public void onApiSuccess(ApiResponse obj,
							Response<ApiResponse> response) {
						super.onApiSuccess(obj, response);
						hideProgress();
						Broadcasts.sendBroadcast(EditWritingFragment.this.getContext(),
								ACTION_WRITING_UPDATED);
						EditWritingFragment.this.getContext().finish();
					}

					@Override
					public void onApiFailure(boolean isNetworkError,
							String errorMessage, String error) {
						super.onApiFailure(isNetworkError, errorMessage, error);
						hideProgress();
					}
				});
	}

	/**
	 * Reached only from the delete button, which setUpWriting makes visible only when mUserWriting
	 * is set.
	 */
	private void delete() {
		showProgress();

		Api.getBioService()
				.deletePublication(AuthStore.getUserId(), mUserWriting.getId())
				.enqueue(new ApiCallback<ApiResponse>(getContext()) {
					@Override
					public void onApiSuccess(ApiResponse obj,
							Response<ApiResponse> response) {
						super.onApiSuccess(obj, response);
						hideProgress();
						Broadcasts.sendBroadcast(EditWritingFragment.this.getContext(),
								ACTION_WRITING_UPDATED);
						EditWritingFragment.this.getContext().finish();
					}

					@Override
					public void onApiFailure(boolean isNetworkError,
							String errorMessage, String error) {
						super.onApiFailure(isNetworkError, errorMessage, error);
						hideProgress();
					}
				});
	}

	/**
	 * Without an entry id, only fills the form from mUserWriting, without fetching.
	 */
	private void load() {
		if (mEntryId == 0) {
			setUpWriting();
			return;
		}

		// On success, the fetched entry replaces mUserWriting and then fills the form.
		mProgressView.show();
		Api.getBioService()
				.getPublication(User.getCurrentUser().getId(), mEntryId)
				.enqueue(new ApiCallback<UserWriting>(this) {
					@Override
					public void onApiSuccess(UserWriting userWriting,
							Response<UserWriting> response) {
						super.onApiSuccess(userWriting, response);
						mProgressView.hide();
						mUserWriting = userWriting;
						setUpWriting();
					}

					@Override
					public void onApiFailure(boolean isNetworkError,
							String errorMessage, String error) {
						// On failure, the progress view shows the error with a button that calls
						// load again, repeating the fetch with the same id.
						super.onApiFailure(isNetworkError, errorMessage, error);
						mProgressView.hideLoading();
						mProgressView.showError(errorMessage);
						mProgressView
								.setOnButtonClick(new ProgressView.OnButtonClickListener() {
									@Override
									public void onButtonClick(
											ProgressView progressView) {
										load();
									}
								});
					}
				});
	}
}
