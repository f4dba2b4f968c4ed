// Stand-in for the Firebase push receiving service, written from this app's calls; not the
// vendor's code. No push service reaches this process: a delivery is a call to
// onMessageReceived(RemoteMessage) on the running service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
