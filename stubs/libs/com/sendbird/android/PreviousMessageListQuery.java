// Stand-in for the SendBird chat SDK's message history query, written from this app's needs; not
// the vendor's code. Each load returns the next older messages of the channel.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviousMessageListQuery {

    private final GroupChannel mChannel;
    private int mEnd = -1;

    PreviousMessageListQuery(GroupChannel channel) {
        mChannel = channel;
    }

    /** Up to limit messages older than those loaded before; reverse puts the newest first. */
    public void load(int limit, boolean reverse, final MessageListQueryResult handler) {
        final SendBirdException e = mChannel.checkMember();
        final List<BaseMessage> messages = new ArrayList<>();
        if (e == null) {
            if (mEnd < 0) mEnd = mChannel.mMessages.size();
            int start = Math.max(0, mEnd - limit);
            messages.addAll(mChannel.mMessages.subList(start, mEnd));
            mEnd = start;
            if (reverse) Collections.reverse(messages);
        }
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(e == null ? messages : null, e);
            }
        });
    }

    public interface MessageListQueryResult {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }
}
