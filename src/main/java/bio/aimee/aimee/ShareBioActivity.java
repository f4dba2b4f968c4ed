/*
 * Lets the signed-in user turn sharing of their bio on or off, edit the last segment of the bio
 * URL, and share that URL. setUp fills the checkbox, URL field and share button from the current
 * User. Each later server reply updates that User, stores it back with User.setCurrentUser, and
 * redraws the same three views. The URL field always holds a fixed prefix followed by the url
 * name: afterTextChanged restores the prefix and switches the button label between save and share.
 * Pressing the button shares at once when the typed name matches the stored one; otherwise it
 * validates first and then sends the new name.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.responses.ShareBioResponse;
import bio.aimee.aimee.helpers.Actions;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.utils.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Response;

public class ShareBioActivity extends BaseActivity implements Validator.OnValidationListener,
		TextWatcher {
	@Validate
	@BindView(R.id.url_edit_text)
	protected TextInputEditText mUrlView;
	@BindView(R.id.share_checkbox)
	protected AppCompatCheckedTextView mCheckbox;
	@BindView(R.id.share_button)
	protected AppCompatButton mShareButton;
	/**
	 * Read once in setUp. The click and text handlers dereference it without a null check, so they
	 * depend on setUp having found a user.
	 */
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_bio);

		setUpToolbar(false, false, false);
	}

	@Override
	protected void setUp() {
		super.setUp();

		mToolbarTitle.setText(R.string.share_my_bio);

		mUser = User.getCurrentUser();

		// With no signed-in user the screen closes before any view is filled or the text listener
		// is attached.
		if (mUser == null) {
			finish();
			return;
		}

		mCheckbox.setChecked(mUser.isShareable());
		mUrlView.setVisibility(mUser.isShareable() ? View.VISIBLE : View.GONE);
		mShareButton.setVisibility(mUser.isShareable() ? View.VISIBLE : View.GONE);
		mUrlView.setText(String.format("%s%s", "https://www.bioshare.example/app#/bio/", mUser.getUrlName()));
		// Attached only after the initial setText, so filling the field does not run
		// afterTextChanged. The button label is first changed on the user's first edit.
		mUrlView.addTextChangedListener(this);
		// Puts the caret at the end so typing extends the url name rather than the prefix.
		Selection.setSelection(mUrlView.getText(), mUrlView.getText().length());
	}

	@OnClick(R.id.share_checkbox)
	void onCheckClick() {
		showProgress();

		// Asks the server for the opposite of the current state, sent as 1 to share and 0 to stop.
		// The reply's isShareable, not this flag, becomes the new state. With
		// setShowErrorDialog(false), failures are reported only by the toast in onApiFailure.
		final boolean shouldShare = (!mUser.isShareable());

		final ApiCallback<ShareBioResponse> shareCallback =
				new ApiCallback<ShareBioResponse>(getContext()) {
					@Override
					public void onApiSuccess(ShareBioResponse shareBioResponse, Response<ShareBioResponse> response) {
						super.onApiSuccess(shareBioResponse, response);

						ShareBioActivity.this.hideProgress();

						// Server values replace the local flag and url name before the views are
						// redrawn from them.
						mUser.setShareable(shareBioResponse.isShareable());
						mUser.setUrlName(shareBioResponse.getUrlName());
						User.setCurrentUser(mUser);

						mCheckbox.setChecked(mUser.isShareable());
						mUrlView.setVisibility(mUser.isShareable() ? View.VISIBLE : View.GONE);
						mShareButton.setVisibility(mUser.isShareable() ? View.VISIBLE : View.GONE);
						// This setText fires afterTextChanged. The name now matches the stored
						// one, so the label becomes share, or save if the server sent an empty
						// name.
						mUrlView.setText(String.format("%s%s", "https://www.bioshare.example/app#/bio/", mUser.getUrlName()));
					}

					@Override
					public void onApiFailure(boolean callHandled, String errorStatus,
											 String message) {
						super.onApiFailure(callHandled, errorStatus, message);
						ShareBioActivity.this.hideProgress();
						// Only a short toast with the error status appears. The checkbox and
						// fields are not touched, so they keep their previous state.
						Toast.makeText(ShareBioActivity.this, errorStatus, Toast.LENGTH_SHORT).show();
					}
				}.setShowErrorDialog(false);

		Api.getBioService().makeBioShareable(AuthStore.getUserId(),
				shouldShare ? 1 : 0).enqueue(shareCallback);
	}

	@OnClick(R.id.share_button)
	void oShareClick() {
		KeyboardUtils.hideKeyboard(mUrlView);

		final String bioUrl = Utilities.toString(mUrlView.getText());
		// Strips the prefix to get the url name. For example, a field ending in /bio/jane yields
		// "jane". replace removes every occurrence of the prefix, not only the leading one.
		final String urlName = bioUrl.replace("https://www.bioshare.example/app#/bio/", "");

		// An unchanged name is shared as the full URL. A changed name goes through the validator,
		// and saving continues in onValidationCompleted.
		if (mUser.getUrlName().equals(urlName)) {
			Actions.share(getContext(), bioUrl);
		} else {

			Validator.with(getContext())
					.setListener(this)
					.validate();
		}
	}

	@Override
	public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {

		// Field errors are set on each EditText before the hasErrors check, so they are shown even
		// though saving stops.
		for (View v : errors.keySet()) {
			if (v instanceof EditText) {
				AppInputLayout.setError(v, errors.get(v));
			}
		}

		if (hasErrors) return;
		attemptSave();
	}

	private void attemptSave() {
		final String urlName = Utilities.toString(mUrlView.getText()).
				replace("https://www.bioshare.example/app#/bio/", "");

		// A field holding only the prefix gives an empty name. It is rejected with a field error
		// and no request is sent.
		if (TextUtils.isEmpty(urlName)) {
			AppInputLayout.setError(mUrlView, getString(R.string.msg_share_bio_empty_url_name));
			return;
		}

		showProgress();

		final ApiCallback<ApiResponse> shareCallback = new ApiCallback<ApiResponse>(getContext()) {
			@Override
			public void onApiSuccess(ApiResponse apiResponse, Response<ApiResponse> response) {
				super.onApiSuccess(apiResponse, response);

				ShareBioActivity.this.hideProgress();

				// The name captured before the request is stored, because the reply body is not
				// read for it.
				mUser.setUrlName(urlName);
				User.setCurrentUser(mUser);

				mCheckbox.setChecked(mUser.isShareable());
				mUrlView.setVisibility(mUser.isShareable() ? View.VISIBLE : View.GONE);
				mShareButton.setVisibility(mUser.isShareable() ? View.VISIBLE : View.GONE);
				// Fires afterTextChanged with the saved name, which now matches, so the label
				// turns to share.
				mUrlView.setText(String.format("%s%s", "https://www.bioshare.example/app#/bio/", mUser.getUrlName()));

				Toast toast = Toast.makeText(ShareBioActivity.this,
						R.string.msg_bio_url_changed, Toast.LENGTH_SHORT);
				toast.show();

			}

			@Override
			public void onApiFailure(boolean callHandled, String errorStatus, String message) {
				super.onApiFailure(callHandled, errorStatus, message);

				ShareBioActivity.this.hideProgress();

				Toast.makeText(ShareBioActivity.this, errorStatus, Toast.LENGTH_SHORT).show();
			}
		}.setShowErrorDialog(false);

		Api.getBioService().updateUrlName(AuthStore.getUserId(), urlName).enqueue(shareCallback);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// If an edit cuts into the prefix, the field is reset to the bare prefix, which drops the
		// typed name, and the caret moves to the end. That setText re-enters this method, and the
		// nested call finds the prefix intact.
		if (!s.toString().startsWith("https://www.bioshare.example/app#/bio/")) {
			mUrlView.setText("https://www.bioshare.example/app#/bio/");
			Selection.setSelection(mUrlView.getText(), mUrlView.getText().length());
		}

		final String urlName = Utilities.toString(mUrlView.getText()).
				replace("https://www.bioshare.example/app#/bio/", "");

		// Label rule: an empty or changed name shows save, and an unchanged name shows share. For
		// example, with "jane" stored, a field ending in /bio/jan shows save.
		if (TextUtils.isEmpty(urlName)) {
			mShareButton.setText(R.string.save);
		} else if (!mUser.getUrlName().equals(urlName)) {
			mShareButton.setText(R.string.save);
		} else {
			mShareButton.setText(R.string.share);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
