/*
 * Runs the sign-up form. Register hides the keyboard and runs the Validator, which reports back in
 * onValidationCompleted. That method marks each failing field and calls attemptRegister only when
 * nothing failed. attemptRegister posts the form to the auth service. On success it stores the
 * returned user, access token and id, closes the screen registered as id 1, and opens
 * VerifyActivity with the email and a token. The user-type picker has this activity as its
 * callback, so its options are fetched in onDataSetLoading and its selection is read when
 * registering.
 */
package bio.aimee.aimee;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.models.UserType;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.UiHelper;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.receivers.KillActivityReceiver;
import bio.aimee.aimee.utils.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Sign-up form. A new account goes on to VerifyActivity, which kills this screen (id 4) once the
 * code is accepted.
 */
public class RegisterActivity extends BaseActivity implements Validator.OnValidationListener,
        Picker.PickerCallback {

    @Validate                                   @BindView(R.id.firstname_edit_text)     TextInputEditText mFirstNameView;
    @Validate                                   @BindView(R.id.lastname_edit_text)      TextInputEditText mLastNameView;
    @Validate                                   @BindView(R.id.usertype_edit_text)      TextInputEditText mUserTypeView;
    @Validate                                   @BindView(R.id.dob_edit_text)           TextInputEditText mDobView;
                                                @BindView(R.id.dob_date_picker)         DatePickerView mDatePicker;
    @Validate(type = Validate.Type.EMAIL)       @BindView(R.id.email_edit_text)         TextInputEditText mEmailView;
    @Validate                                   @BindView(R.id.username_edit_text)      TextInputEditText mUsernameView;
    @Validate(minLength = 6)                    @BindView(R.id.password_edit_text)      TextInputEditText mPasswordView;

    /**
     * Built in setUp and filled by onDataSetLoading. attemptRegister sends the id of its selected
     * UserType.
     */
    private Picker<UserType> mUserTypePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        super.setUp();
        // Passing this as the callback routes the picker's data requests to onDataSetLoading
        // below.
        mUserTypePicker = new Picker<>(getContext(), mUserTypeView, this);
        mUserTypePicker.loadData();
        UiHelper.setPickerDropdown(mUserTypePicker);
        UiHelper.setDatePickeViewDropdown(mDatePicker);
    }

    @Override
    protected int getActivityId() {
        return 4;
    }

    // ==============================================================================================
    // CLICKS
    // ==============================================================================================

    @OnClick(R.id.register_button) void onRegisterClick() {
        KeyboardUtils.hideKeyboard(mPasswordView);
        // The outcome arrives asynchronously in onValidationCompleted; nothing is sent from here.
        Validator.with(getContext())
                .setListener(this)
                .validate();
    }

    // TermsActivity reads EXTRA_BOOLEAN1: false shows the terms, true the privacy policy.
    @OnClick(R.id.terms_button) void onTermsClick() {
        Activities.start(getContext(), TermsActivity.class);
    }

    @OnClick(R.id.privacy_button) void onPrivacyClick() {
        Bundle extras = new Bundle();
        extras.putBoolean("aimee.intent.EXTRA_BOOLEAN1", true);
        Activities.start(getContext(), TermsActivity.class, extras);
    }

    // ==============================================================================================
    // PICKER
    // ==============================================================================================

    @Override
    public void onDataSetLoading(View anchor, boolean forceDownload, String locale) {
        // The user types come from the data service. The error dialog is turned off, so a failed
        // load shows nothing to the user.
        Api.getDataService()
                .getUserTypes()
                .enqueue(new ApiCallback<List<UserType>>(getContext()) {
                    @Override
                    public void onApiSuccess(List<UserType> body, Response<List<UserType>> response) {
                        // The base handling runs before the list is handed to the picker.
                        super.onApiSuccess(body, response);
                        mUserTypePicker.setData(body);
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String message, String code) {
                        // An empty list ends the load, so the next tap on the picker asks again.
                        mUserTypePicker.setData(new ArrayList<UserType>());
                    }
                }.setShowErrorDialog(false));
    }

    /**
     * This picker has no search or free text, so both input callbacks do nothing.
     */
    @Override
    public void onSearchInputChanged(View anchor, String query) {
    }

    @Override
    public void onUserInputSubmitted(View anchor, String input) {
    }

    // ==============================================================================================
    // VALIDATION
    // ==============================================================================================

    private void attemptRegister() {
        // Each callback below hides this again, on success before anything else, on failure after
        // the base handling.
        showProgress();
        // The arguments are, in order: first name, last name, user-type id, birth date, email,
        // username and password. The birth date is formatted "yyyy-MM-dd", so the 21st of May 1990
        // is sent as "1990-05-21".
        Api.getAuthService().register(
                Utilities.toString(mFirstNameView.getText()),
                Utilities.toString(mLastNameView.getText()),
                mUserTypePicker.getSelected().getId(),
                mDatePicker.getSimpleDate("yyyy-MM-dd"),
                Utilities.toString(mEmailView.getText()),
                Utilities.toString(mUsernameView.getText()),
                Utilities.toString(mPasswordView.getText())).enqueue(new ApiCallback<UserAuth>(getContext()) {
            @Override
            public void onApiSuccess(UserAuth userAuth, Response<UserAuth> httpResponse) {
                // Progress is hidden before the null check, so it does not stay up when no user
                // comes back.
                hideProgress();

                User user = userAuth.getUser();
                // With no user, nothing is stored and this screen stays open.
                if (user == null) return;

                // Stored as LoginActivity stores a signed-in user
                User.setCurrentUser(user);
                // Closes whatever screen registered under id 1 with KillActivityReceiver.
                KillActivityReceiver.kill(RegisterActivity.this.getContext(), 1);
                // The access token stored here is the user's own token. VerifyActivity instead
                // receives the UserAuth token, as EXTRA_TEXT2.
                AuthStore.setAccessToken(user.getToken());
                AuthStore.setUserId(user.getId());

                // The new account verifies its email next; this screen stays beneath until then.
                Bundle extras = new Bundle();
                extras.putString("aimee.intent.EXTRA_TEXT1", user.getEmail());
                extras.putString("aimee.intent.EXTRA_TEXT2", userAuth.getToken());
                Activities.start(RegisterActivity.this.getContext(), VerifyActivity.class, extras);
            }

            @Override
            public void onApiFailure(boolean isRefresh, String message, String firstTitle) {
                // The base call keeps ApiCallback's default failure handling, which the picker's
                // request turned off with setShowErrorDialog(false).
                super.onApiFailure(isRefresh, message, firstTitle);
                hideProgress();
            }
        });
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> messages) {
        // Each view in the map gets its message through AppInputLayout; entries that are not
        // EditTexts are skipped.
        for (View view : messages.keySet()) {
            if (view instanceof EditText) {
                AppInputLayout.setError(view, messages.get(view));
            }
        }

        // Errors are shown first, so a form with any failure marks its fields and sends nothing.
        if (hasErrors) return;

        attemptRegister();
    }

}
