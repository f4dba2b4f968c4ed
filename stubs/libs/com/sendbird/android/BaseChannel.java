// Stand-in for the SendBird chat SDK's channel base, written from this app's calls; not the
// vendor's code.
package com.sendbird.android;

public abstract class BaseChannel {

    final String mUrl;

    BaseChannel(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Rebuilds a channel from GroupChannel.serialize(); see there. */
    public static BaseChannel buildFromSerializedData(byte[] data) {
        return GroupChannel.fromSerialized(data);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage message, SendBirdException e);
    }
}
