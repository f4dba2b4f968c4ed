// Stand-in for the Facebook SDK's graph request, written from this app's calls; not the vendor's
// code. A "me" request answers with the token's account: the fields asked for in "fields" (all
// the account has when none are asked) that it has, email only with the "email" permission.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {

    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        final JSONObject json = new JSONObject();
        String fields = mParameters.getString("fields");
        try {
            for (Iterator<String> keys = mToken.mProfile.keys(); keys.hasNext(); ) {
                String key = keys.next();
                boolean asked = fields == null || ("," + fields.replace(" ", "") + ",").contains("," + key + ",");
                if (asked && (!key.equals("email") || mToken.mPermissions.contains("email"))) {
                    json.put(key, mToken.mProfile.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                mCallback.onCompleted(json, new GraphResponse(json));
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
