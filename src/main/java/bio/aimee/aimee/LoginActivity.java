/*
 * Signs a user in with email and password. The login button runs the Validator over the @Validate
 * fields, with the password needing at least six characters. onValidationCompleted shows each
 * message on its field and calls attemptLogin only when there are no errors. A successful login
 * sets the current user, stores the token and user id in AuthStore, and then opens verification or
 * the home screen depending on whether the email is verified.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.receivers.KillActivityReceiver;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Response;

public class LoginActivity extends BaseActivity implements Validator.OnValidationListener {

    @Validate                                   @BindView(R.id.email_edit_text)         TextInputEditText mEmailView;
    @Validate(minLength = 6)                    @BindView(R.id.password_edit_text)      TextInputEditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setUpToolbar(false, false, false);
    }

    @Override
    protected int getActivityId() {
        // Fixed screen id reported to BaseActivity for this screen.
        return 2;
    }

    // ==============================================================================================
    // CLICKS
    // ==============================================================================================

    @OnClick(R.id.login_button) void onLoginClick() {
        // This only starts validation; the login request is sent from onValidationCompleted.
        Validator.with(getContext())
                .setListener(this)
                .validate();
    }

    @OnClick(R.id.forgot_button) void onForgotClick() {
        Activities.start(getContext(), ForgotActivity.class);
    }

    // ==============================================================================================
    // VALIDATION
    // ==============================================================================================

    private void attemptLogin() {
        showProgress();
        Api.getAuthService().login(mEmailView.getText().toString(), mEmailView.getText().toString(), mPasswordView.getText().toString()).enqueue(new ApiCallback<UserAuth>(getContext()) {
            @Override
            public void onApiSuccess(UserAuth userAuth, Response<UserAuth> httpResponse) {
                // Progress is hidden before the null-user check, so a response without a user
                // still clears the spinner.
                hideProgress();

                User user = userAuth.getUser();
                // A response without a user stops here: nothing is stored and this screen stays
                // open.
                if (user == null) return;

                // Update Static User
                User.setCurrentUser(user);
                KillActivityReceiver.kill(LoginActivity.this.getContext(), 1);

                // Set User Auth
                AuthStore.setAccessToken(user.getToken());
                AuthStore.setUserId(user.getId());

                // An unverified account passes its email and the auth response's token as text
                // extras and leaves this screen open beneath VerifyActivity. A verified account
                // replaces this screen with HomeActivity through startThenFinish.
                if (!user.isEmailVerified()) {
                    Bundle extras = new Bundle();
                    extras.putString("aimee.intent.EXTRA_TEXT1", userAuth.getUser().getEmail());
                    extras.putString("aimee.intent.EXTRA_TEXT2", userAuth.getToken());
                    Activities.start(LoginActivity.this.getContext(), VerifyActivity.class, extras);
                } else {
                    Activities.startThenFinish(LoginActivity.this.getContext(), HomeActivity.class);
                }
            }

            @Override
            public void onApiFailure(boolean isRefresh, String message, String firstTitle) {
                super.onApiFailure(isRefresh, message, firstTitle);
                hideProgress();
            }
        });
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> messages) {
        // Messages are applied before the hasErrors check, so field errors appear even when login
        // is blocked. Keys that are not EditText views are skipped.
        for (View view : messages.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, messages.get(view));
            }
        }

        if (hasErrors) return;

        attemptLogin();
    }

}
