/*
 * Asks for an email address, checks it as an email, and requests a password reset. On success, the
 * entered email and the token from the response go to ResetActivity, and this screen stays
 * underneath it. Progress is shown during the request and hidden on both success and failure.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Prompts user for an email address to request a password reset token.
 */
public class ForgotActivity extends BaseActivity implements Validator.OnValidationListener {

    /**
     * Validation type EMAIL makes the Validator apply its email check to this field.
     */
    @BindView(R.id.email_edit_text)
    @Validate(type = Validate.Type.EMAIL)
    TextInputEditText mEmailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        setUpToolbar(false, false, false);
    }

    @OnClick(R.id.continue_button)
    void onContinueClick() {
        Validator.with(getContext())
                .setListener(this)
                .validate();
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        // Only EditText entries get a visible message. When the map is empty, nothing changes.
        for (View view : errors.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }

        // The reset request is sent only when validation found no errors.
        if (!hasErrors) {
            attemptForgot();
        }
    }

    private void attemptForgot() {
        showProgress();
        Api.getAuthService()
                .forgotPassword(
                        mEmailView.getText().toString(),
                        mEmailView.getText().toString()
                ).enqueue(new ApiCallback<UserAuth>(getContext()) {
            @Override
            public void onApiSuccess(UserAuth data, Response<UserAuth> response) {
                hideProgress();
                // EXTRA_TEXT1 carries the email and EXTRA_TEXT2 the reset token to ResetActivity.
                // The email is read from the field again when the response arrives.
                Bundle args = new Bundle();
                args.putString(
                        "aimee.intent.EXTRA_TEXT1",
                        mEmailView.getText().toString()
                );
                args.putString("aimee.intent.EXTRA_TEXT2", data.getToken());
                // This activity is not finished, so pressing back from ResetActivity returns to
                // the email form.
                Activities.start(ForgotActivity.this.getContext(), ResetActivity.class, args);
            }

            @Override
            public void onApiFailure(boolean error, String code, String message) {
                super.onApiFailure(error, code, message);
                hideProgress();
            }
        });
    }

    @Override
    protected int getActivityId() {
        return 32;
    }
}
