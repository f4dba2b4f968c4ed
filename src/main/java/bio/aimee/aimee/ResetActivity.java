/*
 * Handles a password reset. setUp reads the email and token passed in. Submit hides the keyboard
 * and runs the Validator over the code, new password and confirmation; onValidationCompleted marks
 * failing fields and calls attemptReset only when all pass. On success a dialog reports the
 * change, and dismissing it closes the screen registered as id 32 and then this one.
 */
package bio.aimee.aimee;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.receivers.KillActivityReceiver;
import bio.aimee.aimee.utils.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Sets a new password with the code mailed by ForgotActivity, which passes the email in
 * EXTRA_TEXT1 and the reset token in EXTRA_TEXT2.
 */
public class ResetActivity extends BaseActivity implements Validator.OnValidationListener {

    /**
     * Checked with no extra rule when Submit is tapped.
     */
    @BindView(R.id.code_edit_text)
    @Validate
    TextInputEditText mCodeView;

    /**
     * Must be at least 6 characters and pass the PASSWORD type check.
     */
    @BindView(R.id.password_edit_text)
    @Validate(minLength = 6, type = Validate.Type.PASSWORD)
    TextInputEditText mPasswordView;

    /**
     * Carries confirmPassword = true and the same minimum length of 6.
     */
    @BindView(R.id.confirm_edit_text)
    @Validate(confirmPassword = true, minLength = 6)
    TextInputEditText mConfirmPasswordView;

    /**
     * Both are read once in setUp and sent unchanged with the reset request.
     */
    private String mEmail;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        // Bundle.getString gives null for a missing key, so an absent extra becomes a null email
        // or token.
        super.setUp();
        //noinspection ConstantConditions
        mEmail = getIntent().getExtras().getString("aimee.intent.EXTRA_TEXT1");
        //noinspection ConstantConditions
        mToken = getIntent().getExtras().getString("aimee.intent.EXTRA_TEXT2");
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        KeyboardUtils.hideKeyboard(mPasswordView);
        Validator.with(getContext())
                .setListener(this)
                .validate();
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        for (View view : errors.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }

        // The request goes out only when no field failed.
        if (!hasErrors) {
            attemptReset();
        }
    }

    private void attemptReset() {
        showProgress();
        // The arguments are, in order: email, a null second value, the new password, the token
        // from the intent, and the typed code.
        Api.getAuthService()
                .resetPassword(mEmail, null,
                        Utilities.toString(mPasswordView.getText()),
                        mToken,
                        Utilities.toString(mCodeView.getText())
                ).enqueue(new ApiCallback<UserAuth>(getContext()) {
            @Override
            public void onApiSuccess(UserAuth data, Response<UserAuth> response) {
                // Progress is hidden before the dialog appears.
                hideProgress();
                // Once confirmed, the forgot flow closes and LoginActivity, beneath it, is shown
                // again for signing in with the new password.
                alert(ResetActivity.this.getContext(), getString(R.string.reset_password), getString(R.string.msg_password_changed))
                        .setPositiveButton(R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // This runs on any dismissal, by OK or by Back, since OK's null
                                // listener just closes the dialog.
                                KillActivityReceiver.kill(getContext(), 32);
                                finish();
                            }
                        })
                        .show();
            }

            @Override
            public void onApiFailure(boolean error, String code, String message) {
                // Default ApiCallback failure handling runs, then progress is hidden.
                super.onApiFailure(error, code, message);
                hideProgress();
            }
        });
    }
}
