// Stand-in for a Firebase push message, written from this app's calls; not the vendor's code.
// Whoever delivers a push builds one and passes it to FirebaseMessagingService.onMessageReceived.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    /** notificationBody null means a data-only message (getNotification() is then null). */
    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        mFrom = from;
        mData = data;
        mNotification = notificationBody != null ? new Notification(notificationBody) : null;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {

        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
