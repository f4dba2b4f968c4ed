// Stand-in for the SendBird chat SDK's admin message, written from this app's calls; not the
// vendor's code. Nothing in process sends one: the type exists for the app's instanceof checks.
package com.sendbird.android;

public class AdminMessage extends BaseMessage {

    private final String mMessage;

    AdminMessage(String message) {
        super(null);
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
