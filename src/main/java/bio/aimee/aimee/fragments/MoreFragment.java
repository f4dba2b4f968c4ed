/*
 * Builds the settings-style "more" screen from a preference XML and routes each preference click
 * by its key. Most keys open another screen or a share sheet, while the privacy box, the push box
 * and logout call the server. setUp makes this fragment the click listener for the listed keys
 * after the XML is inflated, so onPreferenceClick only sees those keys. The privacy toggle and
 * logout share one progress dialog field, which showProgress replaces and hideProgress hides.
 * Logout asks for confirmation first, and only after the server succeeds does it clear stored
 * auth, the current user and the default shared preferences before moving to the welcome screen.
 */
package bio.aimee.aimee.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

import bio.aimee.aimee.FeedbackActivity;
import bio.aimee.aimee.HolderActivity;
import bio.aimee.aimee.JournalActivity;
import bio.aimee.aimee.PasswordActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.ShareBioActivity;
import bio.aimee.aimee.Terms2Activity;
import bio.aimee.aimee.WelcomeActivity;
import bio.aimee.aimee.chat.ChatManager;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.net.api.Api;
import bio.aimee.aimee.data.net.api.ApiCallback;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.helpers.Actions;
import bio.aimee.aimee.helpers.Activities;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import retrofit2.Response;

public class MoreFragment extends PreferenceFragmentCompat implements
    Preference.OnPreferenceClickListener {
  /**
   * Holds the most recently created progress dialog; each showProgress call replaces it, so
   * hideProgress can only reach the last one.
   */
  private ProgressDialog pDialog;

  /**
   * Gives the fragment an empty argument bundle; the class reads no arguments.
   */
  public static MoreFragment newInstance() {
    final MoreFragment fragment = new MoreFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // The XML must define every key looked up in setUp, because findPreference returns null for a
    // missing key and the chained listener call would then throw.
    addPreferencesFromResource(R.xml.more_prefs);
    setUp();
  }

  private void setUp() {
    findPreference(getString(R.string.pref_key_journal)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_change_password)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_privacy_policy)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_terms_conditions)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_feedback)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_logout)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_chat)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_events)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_pages)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_share_bio)).setOnPreferenceClickListener(this);
    findPreference(getString(R.string.pref_key_share_aimee)).setOnPreferenceClickListener(this);

    // The chat entry is given a listener above but is hidden here, so it cannot be clicked.
    findPreference(getString(R.string.pref_key_chat)).setVisible(false);

    final CheckBoxPreference cb = (CheckBoxPreference) findPreference(getString(R.string.pref_key_private));
    // The box is checked only when the current user's isPublic value is exactly 1.
    // User.getCurrentUser() must be non-null when the screen is built.
    cb.setChecked(User.getCurrentUser().getIsPublic() == 1);
    cb.setOnPreferenceClickListener(this);

    // No initial state is set for the push box, so it keeps whatever state the preference
    // framework gives it.
    final CheckBoxPreference cb2 = (CheckBoxPreference) findPreference(getString(R.string.pref_key_push));
    cb2.setOnPreferenceClickListener(this);
  }

  /**
   * Compares the clicked key against each string resource in turn, and the first match wins.
   * Returns true only for the privacy and push boxes, and false for every other key, including the
   * ones that open screens.
   */
  @Override
  public boolean onPreferenceClick(final Preference preference) {
    if (preference.getKey().equals(getString(R.string.pref_key_journal))) {
      Activities.start(getActivity(), JournalActivity.class);
    } else if (preference.getKey().equals(getString(R.string.pref_key_change_password))) {
      Activities.start(getActivity(), PasswordActivity.class);
    } else if (preference.getKey().equals(getString(R.string.pref_key_privacy_policy))) {
      final Bundle b = new Bundle();
      // Opens the same activity as terms and conditions; this boolean extra is the only thing that
      // sets the privacy-policy case apart.
      b.putBoolean("aimee.intent.EXTRA_BOOLEAN1", true);
      Activities.start(getActivity(), Terms2Activity.class, b);
    } else if (preference.getKey().equals(getString(R.string.pref_key_terms_conditions))) {
      Activities.start(getActivity(), Terms2Activity.class);
    } else if (preference.getKey().equals(getString(R.string.pref_key_feedback))) {
      Activities.start(getActivity(), FeedbackActivity.class);
    } else if (preference.getKey().equals(getString(R.string.pref_key_logout))) {
      logout();
    } else if (preference.getKey().equals(getString(R.string.pref_key_chat))) {
      // The chat entry is hidden and has no action.
    } else if (preference.getKey().equals(getString(R.string.pref_key_share_bio))) {
      Activities.start(getActivity(), ShareBioActivity.class);
    } else if (preference.getKey().equals(getString(R.string.pref_key_share_aimee))) {
      Actions.share(getContext(), getString(R.string.msg_share_aimee_text),
          getString(R.string.msg_share_aimee_link));
    } else if (preference.getKey().equals(getString(R.string.pref_key_private))) {
      showProgress();

      final CheckBoxPreference pref = (CheckBoxPreference) preference;
      // By the time the listener runs, the box already shows its new state. A newly checked box
      // sends 1 (public) and an unchecked one sends 0.
      final int isPublic = pref.isChecked() ? 1 : 0;

      // The request is asynchronous, and the progress dialog stays up until one of the two
      // callbacks runs.
      Api.getBioService().updatePrivacy(AuthStore.getUserId(), isPublic)
          .enqueue(new ApiCallback<ApiResponse>(getContext()) {
            @Override
            public void onApiSuccess(ApiResponse body, Response<ApiResponse> response) {
              super.onApiSuccess(body, response);
              hideProgress();
              // The box is set from the current user when the screen opens again.
              User.getCurrentUser().setIsPublic(isPublic);
            }

            @Override
            public void onApiFailure(boolean networkError, String message, String code) {
              super.onApiFailure(networkError, message, code);
              hideProgress();
              // Reverts the box. If 1 was sent it becomes unchecked, and if 0 was sent it becomes
              // checked, while the cached user keeps its old value.
              pref.setChecked(isPublic != 1);
            }
          });
      return true;
    } else if (preference.getKey().equals(getString(R.string.pref_key_push))) {
      final CheckBoxPreference pref = (CheckBoxPreference) preference;
      if (pref.isChecked()) {
        // Turning push on sends the current Firebase instance token to the notification service
        // with the error dialog turned off, so a failed upload shows nothing. The chat push token
        // is registered straight away, without waiting for that call.
        final String token = FirebaseInstanceId.getInstance().getToken();
        Api.getNotificationService().sendPushToken(AuthStore.getUserId(), token)
            .enqueue(new ApiCallback<Void>(getContext()) {}.setShowErrorDialog(false));
        ChatManager.getInstance().registerPushToken();
      } else {
        // Disabling push deletes the instance ID off the main thread, as the call blocks. An
        // IOException is only logged, and the chat token is unregistered either way.
        AsyncTask.execute(new Runnable() {
          @Override
          public void run() {
            try {
              FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        });
        ChatManager.getInstance().unregisterPushToken();
      }
      return true;
    } else if (preference.getKey().equals(getString(R.string.pref_key_pages))) {
      // The pages and events rows both open HolderActivity and differ only in the action string.
      Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_VIEW_OWN_PAGES");
    } else if (preference.getKey().equals(getString(R.string.pref_key_events))) {
      Activities.start(getContext(), HolderActivity.class, "bio.aimee.aimee.ACTION_VIEW_EVENTS");
    }
    return false;
  }

  private void showProgress() {
    // Creates a new dialog on every call instead of reusing pDialog.
    pDialog = new ProgressDialog(getContext());
    pDialog.setMessage(getString(R.string.loading));
    pDialog.show();
  }

  private void hideProgress() {
    // Does nothing when no dialog was ever created or when it is already hidden.
    if (pDialog != null && pDialog.isShowing()) {
      pDialog.hide();
    }
  }

  private void logout() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.logout);
    builder.setMessage(R.string.confirm_logout);

    // Only the Yes button does anything; Cancel has a null listener and just closes the dialog.
    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        showProgress();

        // The local sign-out steps run only after the server confirms. On failure the user stays
        // signed in and only the progress dialog is hidden.
        Api.getAuthService().logout(AuthStore.getUserId())
            .enqueue(new ApiCallback<Void>(MoreFragment.this.getContext()) {
              @Override
              public void onApiSuccess(Void body, Response<Void> response) {
                super.onApiSuccess(body, response);
                hideProgress();
                // Chat push, stored auth and the current user are all cleared before leaving for
                // the welcome screen.
                ChatManager.getInstance().unregisterPushToken();
                AuthStore.clear();
                User.setCurrentUser(null);
                Activities.startThenFinish(MoreFragment.this.getContext(), WelcomeActivity.class);

                try {
                  // Removes every value in the default shared preferences. Any exception is
                  // printed and does not undo the sign-out steps above.
                  PreferenceManager.getDefaultSharedPreferences(MoreFragment.this.getContext()).edit().clear()
                      .apply();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onApiFailure(boolean networkError, String message, String code) {
                super.onApiFailure(networkError, message, code);
                hideProgress();
              }
            });
      }
    });

    builder.setNegativeButton(R.string.cancel, null);

    builder.show();
  }
}
