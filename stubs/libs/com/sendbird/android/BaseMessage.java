// Stand-in for the SendBird chat SDK's message, written from this app's calls; not the vendor's
// code.
package com.sendbird.android;

public abstract class BaseMessage {

    final long mCreatedAt = System.currentTimeMillis();
    final User mSender;

    BaseMessage(User sender) {
        mSender = sender;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    /** Null for admin messages. */
    public User getSender() {
        return mSender;
    }
}
