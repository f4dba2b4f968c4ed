/*
 * Decides where the app goes at launch. When an access token is stored, it fetches the user by the
 * stored id and opens Home or Welcome. Without a token it clears stored auth and, after a delay,
 * opens Welcome or the tutorial. If the fetch fails, ApiCallback's error dialog offers retry,
 * which runs attemptLoad again, and cancel, which closes the splash.
 */
package bio.aimee.aimee;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.cache.DataStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Mixpanel;
import bio.aimee.aimee.utils.ConfigUtils;

import butterknife.BindView;

import retrofit2.Response;

public class SplashActivity extends BaseActivity {

	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void setUp() {
		super.setUp();

		//Generate Hash Key
		ConfigUtils.getHashKey(getContext());

		attemptLoad();
	}

	@Override
	protected void track() {
		super.track();

		// Logs one app-open event with no extra properties each time track runs.
		Mixpanel.track(Mixpanel.MIXPANEL_APP_OPEN_COUNT, null);
	}

	private void attemptLoad() {
		mProgressBar.setVisibility(View.VISIBLE);

		// With a token, the user is fetched. Without one, stored auth is cleared and Welcome opens
		// after 1500 ms, or the tutorial while Welcome has not yet set walk_through.
		if (!TextUtils.isEmpty(AuthStore.getAccessToken())) {
			final ApiCallback<User> userCallback = new ApiCallback<User>(getContext()) {
				@Override
				public void onApiSuccess(User user, Response<User> response) {
					mProgressBar.setVisibility(View.GONE);

					// A null user body only hides the progress bar, leaving the splash open with
					// no navigation.
					if (user != null) {

						// A user with no social media id and an unverified email goes to Welcome
						// without being stored as the current user. Any other user is stored
						// first, then Home opens.
						if (TextUtils.isEmpty(user.getSocialMediaId()) && !user.isEmailVerified()) {
							Activities.startThenFinish(SplashActivity.this.getContext(), WelcomeActivity.class);
						} else {
							User.setCurrentUser(user);
							Activities.startThenFinish(SplashActivity.this.getContext(), HomeActivity.class);
						}
					}
				}

				@Override
				public void onApiFailure(boolean callHandled, String errorStatus, String message) {
					super.onApiFailure(callHandled, errorStatus, message);

					mProgressBar.setVisibility(View.GONE);
				}

				@Override
				public void onPositiveButtonClick(Dialog dialog) {
					super.onPositiveButtonClick(dialog);

					// Retry reruns the whole load: it shows the progress bar again and rereads the
					// stored token.
					SplashActivity.this.attemptLoad();
				}

				@Override
				public void onNegativeButtonClick(Dialog dialog) {
					super.onNegativeButtonClick(dialog);

					// Cancel closes the dialog and then the splash itself.
					dialog.dismiss();
					SplashActivity.this.finish();
				}
			}.setPositiveActionResId(R.string.retry)
					.setNegativeActionResId(R.string.cancel);

			Api.getUserService().getUserById(AuthStore.getUserId()).enqueue(userCallback);

		} else {
			//Clear all
			AuthStore.clear();

			doIn(new Runnable() {
				@Override
				public void run() {
					Activities.startThenFinish(SplashActivity.this.getContext(),
							DataStore.get("bio.aimee.aimee.walk_through", false) ? WelcomeActivity.class : TutorialActivity.class);
				}
			}, 1500L);
		}
	}

}
