// Stand-in for the Facebook SDK's access token, written from this app's calls; not the vendor's
// code. It names the signed-in account (its profile fields) and the permissions granted.
package com.facebook;

import org.json.JSONObject;

import java.util.Set;

public class AccessToken {

    final JSONObject mProfile;
    final Set<String> mPermissions;

    public AccessToken(JSONObject profile, Set<String> permissions) {
        mProfile = profile;
        mPermissions = permissions;
    }
}
