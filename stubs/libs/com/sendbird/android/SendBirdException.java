// Stand-in for the SendBird chat SDK's error, written from this app's calls; not the vendor's code.
package com.sendbird.android;

public class SendBirdException extends Exception {

    public SendBirdException(String message) {
        super(message);
    }
}
