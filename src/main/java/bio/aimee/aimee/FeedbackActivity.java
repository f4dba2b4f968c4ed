/*
 * Collects free-text feedback and sends it together with the signed-in user's id. A submit tap
 * hides the keyboard and runs Validator, with this activity as the listener. onValidationCompleted
 * shows any field errors and calls attemptSubmit only when there are none. A progress indicator
 * covers the request, and after success a confirmation dialog finishes the activity once it is
 * dismissed.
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

/**
 * Provides feedback form.
 */
public class FeedbackActivity extends BaseActivity implements Validator.OnValidationListener {

    @BindView(R.id.feedback_edit_text)
    @Validate
    protected TextInputEditText mFeedbackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mToolbarTitle.setText(R.string.feedback);
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        // The keyboard is closed before validation, so it is gone whether or not the form is then
        // sent.
        KeyboardUtils.hideKeyboard(mFeedbackView);
        Validator.with(getContext())
                .setListener(this)
                .validate();
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        // Messages are shown only for EditText views, and any other views in the map are skipped.
        // An empty map changes nothing.
        for (View view : errors.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }

        // Any error stops the request; for example, a failing feedback field leaves the form on
        // screen with its message.
        if (!hasErrors) {
            attemptSubmit();
        }
    }

    private void attemptSubmit() {
        showProgress();
        Api.getSettingService()
                .submitFeedback(
                        AuthStore.getUserId(),
                        Utilities.toString(mFeedbackView.getText())
                )
                .enqueue(new ApiCallback<ApiResponse>(getContext()) {
                    @Override
                    public void onApiSuccess(ApiResponse data, Response<ApiResponse> response) {
                        super.onApiSuccess(data, response);
                        // hideProgress is called in both the success and the failure callback, so
                        // the indicator never outlives the request.
                        hideProgress();
                        // The OK button has no listener of its own. Dismissing the dialog by any
                        // means, OK included, reaches the dismiss listener, which finishes the
                        // activity.
                        alert(
                                FeedbackActivity.this.getContext(),
                                getString(R.string.feedback),
                                getString(R.string.feedback_submitted)
                        ).setPositiveButton(R.string.ok, null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        finish();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onApiFailure(boolean error, String code, String message) {
                        super.onApiFailure(error, code, message);
                        hideProgress();
                    }
                });
    }
}
