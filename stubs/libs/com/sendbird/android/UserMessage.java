// Stand-in for the SendBird chat SDK's text message, written from this app's calls; not the
// vendor's code.
package com.sendbird.android;

public class UserMessage extends BaseMessage {

    private final String mMessage;

    UserMessage(User sender, String message) {
        super(sender);
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
