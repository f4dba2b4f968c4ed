// Stand-in for the Facebook SDK's login manager, written from this app's calls; not the vendor's
// code. No Facebook service is reachable: it signs in the account set through setAccount (by a
// test or the start), and with none set the login is cancelled. It grants nothing by itself.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    private static final LoginManager sInstance = new LoginManager();
    private static JSONObject sAccount;
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    /** The account the next login signs in; a null id means none (the login is then cancelled). */
    public static void setAccount(String id, String firstName, String lastName, String email) {
        try {
            sAccount = id == null ? null : new JSONObject().put("id", id).put("first_name", firstName)
                    .put("last_name", lastName).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    /** Reports to the registered callback on the main thread; the token grants the permissions asked for. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = mCallback;
        final AccessToken token = sAccount == null ? null : new AccessToken(sAccount, new HashSet<>(permissions));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (token == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
