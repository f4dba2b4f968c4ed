// Stand-in for the SendBird chat SDK's file message, written from this app's calls; not the
// vendor's code. The app only tells it apart and names its sender (getSender, in BaseMessage).
package com.sendbird.android;

public class FileMessage extends BaseMessage {

    FileMessage(User sender) {
        super(sender);
    }
}
