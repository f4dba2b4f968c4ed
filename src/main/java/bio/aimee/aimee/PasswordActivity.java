/*
 * Lets the signed-in user change their password. The submit button hides the keyboard and runs the
 * Validator over this activity's annotated fields. Errors are shown on the matching inputs, and
 * only a result without errors goes on to attemptSubmit. That method refuses locally when the new
 * password equals the current one. Otherwise it sends both passwords to the auth service behind a
 * progress indicator, and the activity finishes once the success dialog is dismissed.
 */
package bio.aimee.aimee;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.utils.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Response;

public class PasswordActivity extends BaseActivity implements Validator.OnValidationListener {

  /**
   * Each of the three fields needs at least 6 characters. The new password also carries the
   * PASSWORD type rule and the confirmation the confirmPassword rule; the Validator decides what
   * those rules check.
   */
  @BindView(R.id.password_edit_text)
  @Validate(minLength = 6)
      protected TextInputEditText mPasswordView;

  @BindView(R.id.new_edit_text)
  @Validate(minLength = 6, type = Validate.Type.PASSWORD)
      protected TextInputEditText mNewPasswordView;

  @BindView(R.id.confirm_edit_text)
  @Validate(confirmPassword = true, minLength = 6)
      protected TextInputEditText mConfirmPasswordView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password);
    setUpToolbar(false, false, false);
  }

  @Override
  protected void setUp() {
    super.setUp();
    mToolbarTitle.setText(R.string.change_password);
  }

  @OnClick(R.id.submit_button)
  void onSubmitClick() {

    KeyboardUtils.hideKeyboard(mNewPasswordView);

    // The result does not come back from this call; the Validator reports it through
    // onValidationCompleted on this activity.
    Validator.with(getContext())
        .setListener(this)
        .validate();

  }

  @Override
  public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {

    // Messages are only placed on EditText keys, and submission depends on hasErrors, not on
    // whether the map is empty.
    for (View view : errors.keySet()) {

      if (view instanceof EditText) {
        AppInputLayout.setError(view, errors.get(view));
      }

    }

    if (!hasErrors) {
      attemptSubmit();
    }

  }

  private void attemptSubmit() {

    // The check is exact string equality, so "secret1" and "Secret1" count as different and are
    // sent on to the server.
    String current = Utilities.toString(mPasswordView.getText());
    String _new = Utilities.toString(mNewPasswordView.getText());

    if (current.equals(_new)) {
      alert(getContext(), getString(R.string.change_password), getString(R.string.current_new_passwords_error))
          .setPositiveButton(R.string.ok, null)
          .show();
      return;
    }

    showProgress();

    // Arguments go as user id, then new password, then current password, each read again from its
    // field.
    Api.getAuthService().changePassword(AuthStore.getUserId(),
        Utilities.toString(mNewPasswordView.getText()),
        Utilities.toString(mPasswordView.getText()))
        .enqueue(new ApiCallback<ApiResponse>(getContext()) {
          @Override
          public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
            super.onApiSuccess(data, response);
            // Progress is hidden before the confirmation dialog appears.
            hideProgress();
            alert(PasswordActivity.this.getContext(), getString(R.string.change_password), getString(R.string.msg_password_changed))
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface arg0) {
                    finish();
                  }
                })
                .show();
          }

          @Override
          public void onApiFailure(boolean connectionError, String title, String description) {
            // On failure only the progress indicator is hidden; the form stays filled so the user
            // can submit again.
            super.onApiFailure(connectionError, title, description);
            hideProgress();
          }
        });

  }

}
