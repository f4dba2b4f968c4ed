// Stand-in for Firebase instance ids, written from this app's calls; not the vendor's code. This
// install's push token is a random UUID, kept for the process until deleteInstanceId().
package com.google.firebase.iid;

import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }

    /** A blocking call, refused on the main thread as the library does. The next getToken() makes a new token. */
    public synchronized void deleteInstanceId() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        mToken = null;
    }
}
