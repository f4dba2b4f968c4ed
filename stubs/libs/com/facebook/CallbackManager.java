// Stand-in for the Facebook SDK's callback manager, written from this app's calls; not the
// vendor's code. The stand-in LoginManager reports straight to its callback, so no activity
// result carries a login here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
