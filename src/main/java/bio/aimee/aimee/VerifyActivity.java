/*
 * Collects a verification code through a PinView and sends it to the auth service, together with
 * an email or mobile number and a token taken from the launching intent. The intent action picks
 * the flow: the mobile action uses the phone endpoints, while the email action or no action at all
 * uses the email endpoints. A completed code or a verify tap hides the keyboard and runs the
 * Validator, whose completion callback marks the pin field and starts attemptVerify only when
 * nothing failed. On success, no action leads on to SetupActivity, and an email or mobile action
 * returns the verified value as the activity result. The resend button asks the same endpoint
 * family for a fresh code and confirms it in a dialog.
 */
package bio.aimee.aimee;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import bio.aimee.aimee.composites.PinView;
import bio.aimee.aimee.composites.ValidateLayout;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Mixpanel;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;
import bio.aimee.aimee.receivers.KillActivityReceiver;
import bio.aimee.aimee.utils.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Response;

public class VerifyActivity extends BaseActivity implements PinView.PinViewCallback,
        Validator.OnValidationListener, Validator.ValidatorDataRetriever {

    /**
     * Type codes passed to the auth service: verifyCodePhone always gets the mobile code, and
     * verifyCode always gets the email code.
     */
    public static final int VERIFICATION_MOBILE_TYPE = 1;
    public static final int VERIFICATION_EMAIL_TYPE = 2;

    /**
     * Actions compared in setUp and in both request methods; an intent with neither action takes
     * the email endpoints but finishes into SetupActivity.
     */
    public static final String ACTION_VERIFY_MOBILE = "bio.aimee.aimee.ACTION_VERIFY_MOBILE";
    public static final String ACTION_VERIFY_EMAIL = "bio.aimee.aimee.ACTION_VERIFY_EMAIL";

    /**
     * The Validator rejects a pin shorter than four characters, and shows the failure through
     * onValidationCompleted; the text it checks comes from getTextByFieldId(R.id.pin_view).
     */
    @Validate(minLength = 4)
    @BindView(R.id.pin_view) protected PinView mPinView;
    @BindView(R.id.title) protected AppCompatTextView mTitleView;

    /**
     * Second intent extra, sent unchanged with every verify and resend request.
     */
    private String mToken;
    private String mEmail;
    private String mMobile;
    /**
     * May be null; every comparison calls equals on the constant, so a null action falls into the
     * email request and the SetupActivity success path.
     */
    private String mAction;

    @Override @SuppressWarnings("ConstantConditions") protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        setUpToolbar(false, false, false);
    }

    /**
     * The intent must carry extras, because getExtras() is dereferenced below without a check.
     */
    @Override protected void setUp() {
        super.setUp();

        // mEmail and mMobile below both read the first extra, so that one value acts as the email
        // or the mobile number depending on mAction.
        mAction = getIntent().getAction();

        //noinspection ConstantConditions
        mEmail = getIntent().getExtras().getString("aimee.intent.EXTRA_TEXT1");

        //noinspection ConstantConditions
        mMobile = getIntent().getExtras().getString("aimee.intent.EXTRA_TEXT1");

        //noinspection ConstantConditions
        mToken = getIntent().getExtras().getString("aimee.intent.EXTRA_TEXT2");

        mPinView.setPinViewCallback(this);
        // Shows the keyboard 250 ms later through doIn rather than at once.
        doIn(new Runnable() {
            @Override public void run() {
                mPinView.showKeyboard();
            }
        }, 250L);

        // Only the mobile action changes the title; email and no action keep the layout's title.
        if (ACTION_VERIFY_MOBILE.equals(mAction)) {
            mTitleView.setText(R.string.verify_title_mobile);
        }
    }

    /**
     * Sends the registration-screen event only when an email is present; the email is used as the
     * username, and the user id is added only when a current user exists.
     */
    @Override protected void track() {
        super.track();

        if (!TextUtils.isEmpty(mEmail)) {
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put(Mixpanel.MIXPANEL_EMAIL, mEmail);
            params.put(Mixpanel.MIXPANEL_USERNAME, mEmail);

            if (User.getCurrentUser() != null) {
                params.put(Mixpanel.MIXPANEL_USER_ID, User.getCurrentUser().getId());
            }

            Mixpanel.track(Mixpanel.MIXPANEL_SECOND_REGISTRATION_SCREEN, params);
        }
    }

    @Override protected int getActivityId() {
        return 8;
    }

    /**
     * Partial codes are ignored; only onCodeCompleted acts.
     */
    @Override public void onCodeChanged(PinView pinView, String code) {
    }

    /**
     * A completed code goes through the same path as the verify button, so validation and the
     * request run without a tap.
     */
    @Override public void onCodeCompleted(PinView pinView, String code) {
        onVerifyClick();
    }

    /**
     * The result arrives in onValidationCompleted, which is the only place that starts the verify
     * request.
     */
    @OnClick(R.id.verify_button) void onVerifyClick() {
        KeyboardUtils.hideKeyboard(mPinView);
        Validator.with(getContext())
                .setListener(this)
                .setRetriever(this)
                .validate();
    }

    /**
     * Resending skips validation, since it sends no pin.
     */
    @OnClick(R.id.resend_button) void onResendClick() {
        attemptResend();
    }

    /**
     * Sets the pin view's error text and digit background from the errors map, and an empty
     * message restores the normal selector; other views in the map are ignored. The request runs
     * only when isValidationRequired is false, so a three-digit pin gets the error background and
     * stops here.
     */
    @Override public void onValidationCompleted(boolean isValidationRequired, HashMap<View, String> errors) {
        for (View view : errors.keySet()) {
            if (view instanceof PinView) {
                String errMessage = errors.get(view);
                ValidateLayout.setError(view, errors.get(view));
                mPinView.setDigitBackground(TextUtils.isEmpty(errMessage) ? R.drawable.selector_pin_view :
                        R.drawable.selector_pin_view_error);
            }
        }

        if (!isValidationRequired) {
            attemptVerify();
        }
    }

    /**
     * No custom messages: every id returns null.
     */
    @Override public String getMessageByFieldId(int fieldId) {
        switch (fieldId) {
            default:
                return null;
        }
    }

    /**
     * Supplies the text the Validator checks; only the pin view has a value, and any other id
     * gives null.
     */
    @Override public String getTextByFieldId(int fieldId) {
        switch (fieldId) {
            case R.id.pin_view:
                return mPinView.getPin();
            default:
                return null;
        }
    }

    /**
     * Shows progress and enqueues the verify call; both callbacks hide progress again, and the
     * failure path runs ApiCallback's own handling first.
     */
    private void attemptVerify() {
        showProgress();
        ApiCallback<Void> cb = new ApiCallback<Void>(getContext()) {
            @Override
            public void onApiSuccess(Void v, Response<Void> response) {
                hideProgress();
                // With no action, calls KillActivityReceiver.kill with ids 4 and 2, then starts
                // SetupActivity and finishes this screen.
                if (TextUtils.isEmpty(mAction)) {
                    KillActivityReceiver.kill(getContext(), 4);
                    KillActivityReceiver.kill(getContext(), 2);
                    Activities.startThenFinish(getContext(), SetupActivity.class);
                } else if (ACTION_VERIFY_EMAIL.equals(mAction)) {
                    Intent data = new Intent();
                    data.putExtra("aimee.intent.EXTRA_TEXT1", mEmail);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (ACTION_VERIFY_MOBILE.equals(mAction)) {
                    Intent data = new Intent();
                    data.putExtra("aimee.intent.EXTRA_TEXT1", mMobile);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override public void onApiFailure(boolean isHandled, String message, String code) {
                super.onApiFailure(isHandled, message, code);
                hideProgress();
            }
        };

        // Only the mobile action sends mMobile to verifyCodePhone; email and no action send mEmail
        // to verifyCode.
        if (ACTION_VERIFY_MOBILE.equals(mAction)) {
            //noinspection ConstantConditions
            Api.getAuthService().verifyCodePhone(AuthStore.getUserId(), VERIFICATION_MOBILE_TYPE, mMobile, mToken, mPinView.getPin()).enqueue(cb);
        } else {
            Api.getAuthService().verifyCode(AuthStore.getUserId(), VERIFICATION_EMAIL_TYPE, mEmail, mToken, mPinView.getPin()).enqueue(cb);
        }
    }

    /**
     * Requests a new code from the same endpoint family as attemptVerify; on success, a dialog
     * confirms it, with text chosen for mobile or email.
     */
    private void attemptResend() {
        showProgress();

        ApiCallback<UserAuth> cb = new ApiCallback<UserAuth>(getContext()) {
            @Override
            public void onApiSuccess(UserAuth userAuth, Response<UserAuth> response) {
                hideProgress();
                new MaterialStyledDialog.Builder(getContext())
                        .setTitle(R.string.well_done)
                        .setDescription(ACTION_VERIFY_MOBILE.equals(mAction) ? R.string.reset_code_sent_mobile : R.string.reset_code_sent)
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderColor(R.color.app_color_orange)
                        .setPositiveText(R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            // The only button just dismisses the dialog, leaving the user on this
                            // screen to type the new code.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override public void onApiFailure(boolean isHandled, String message, String code) {
                super.onApiFailure(isHandled, message, code);
                hideProgress();
            }
        };

        if (ACTION_VERIFY_MOBILE.equals(mAction)) {

            Api.getAuthService().resendCodePhone(AuthStore.getUserId(), mMobile, mToken).enqueue(cb);
        } else {
            Api.getAuthService().resendCode(AuthStore.getUserId(), mEmail, mToken).enqueue(cb);
        }
    }
}
