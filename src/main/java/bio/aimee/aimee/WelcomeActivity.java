/*
 * Welcome screen with three ways in: the sign-up and email login buttons open their own screens,
 * and the Facebook button starts a Facebook login. The Facebook SDK returns its result through
 * onActivityResult into the callback manager created in setUp, which then calls onSuccess,
 * onCancel or onError here. onSuccess sends a Graph "me" request, reads the id, names and email,
 * and passes them to attemptLogin, which posts them to the auth service. On success the returned
 * user becomes the current user, its token and id are saved in AuthStore, and the interests screen
 * is started.
 */
package bio.aimee.aimee;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.cache.DataStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Mixpanel;

import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Allows user to sign up with email, login with email, or login with Facebook.
 */
public class WelcomeActivity extends BaseActivity implements FacebookCallback<LoginResult> {
    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        super.setUp();
        // The callback manager must exist before onActivityResult forwards to it. Registering this
        // activity is what routes the login result to onSuccess, onCancel and onError.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
        // Stores true under the walk-through key each time this screen is set up.
        DataStore.set("bio.aimee.aimee.walk_through", true);
    }

    @Override
    protected void track() {
        Mixpanel.track(Mixpanel.MIXPANEL_ACCESSED_INTRO_PAGE, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook SDK never sees its login result, and none of the
        // FacebookCallback methods would run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.signup_button)
    void onSignUpClick() {
        Activities.start(getContext(), RegisterActivity.class);
    }

    @OnClick(R.id.login_button)
    void onLoginClick() {
        Activities.start(getContext(), LoginActivity.class);
    }

    @OnClick(R.id.facebook_button)
    void onFacebookClick() {
        // The email permission matters because onCompleted reads "email" with getString and gives
        // up if it is missing.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Progress is hidden on the null-object, JSON-error, API-success and API-failure paths
        // below.
        showProgress();
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.i("WelcomeActivity", response.toString());
                        // A null object ends the flow with only the progress hidden; no message is
                        // shown.
                        if (object == null) {
                            hideProgress();
                            return;
                        }
                        try {
                            // getString throws JSONException for a missing field, for example when
                            // no email comes back. The catch then toasts the message and skips the
                            // login call.
                            String id = object.getString("id");
                            String firstName = object.getString("first_name");
                            String lastName = object.getString("last_name");
                            String email = object.getString("email");
                            attemptLogin(firstName, lastName, email, id);
                        } catch (JSONException e) {
                            hideProgress();
                            Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // More fields are requested than are read; only id, first_name, last_name and email are
        // used.
        parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
        // Only a toast is shown here; progress needs no hiding because it is shown only from
        // onSuccess.
        Toast.makeText(getApplicationContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getActivityId() {
        return 1;
    }

    /**
     * The parameters are final so that the anonymous callback can send the same four values again
     * on retry.
     */
    private void attemptLogin(final String firstName, final String lastName, final String email, final String id) {
        Api.getAuthService().loginSocial(firstName, lastName, 1, email, id, 1)
                .enqueue(new ApiCallback<UserAuth>(getContext()) {
                    @Override
                    public void onApiSuccess(UserAuth data, Response<UserAuth> response) {
                        hideProgress();
                        User user = data.getUser();
                        // A success body without a user leaves this screen open, with progress
                        // already hidden.
                        if (user != null) {
                            User.setCurrentUser(user);
                            AuthStore.setAccessToken(user.getToken());
                            AuthStore.setUserId(user.getId());
                            Activities.startThenFinish(WelcomeActivity.this.getContext(), InterestsActivity.class);
                        }
                    }

                    @Override
                    public void onApiFailure(boolean failure, String error, String message) {
                        super.onApiFailure(failure, error, message);
                        hideProgress();
                    }

                    @Override
                    public void onPositiveButtonClick(Dialog dialog) {
                        super.onPositiveButtonClick(dialog);
                        // Progress is shown again because onApiFailure hid it. Each retry builds a
                        // new callback through a fresh attemptLogin call.
                        showProgress();
                        attemptLogin(firstName, lastName, email, id);
                    }

                    @Override
                    public void onNegativeButtonClick(Dialog dialog) {
                        super.onNegativeButtonClick(dialog);
                        dialog.dismiss();
                    }
                }.setPositiveActionResId(R.string.retry)
                        .setNegativeActionResId(R.string.cancel));
    }

}
