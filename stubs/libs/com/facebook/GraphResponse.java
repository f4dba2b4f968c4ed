// Stand-in for the Facebook SDK's graph response, written from this app's calls; not the vendor's
// code.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJson;

    GraphResponse(JSONObject json) {
        mJson = json;
    }

    @Override
    public String toString() {
        return "{Response: " + mJson + "}";
    }
}
