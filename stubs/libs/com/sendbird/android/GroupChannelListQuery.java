// Stand-in for the SendBird chat SDK's channel list query, written from this app's calls; not the
// vendor's code. Pages through the current user's channels (not hidden), latest activity first.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupChannelListQuery {

    private int mLimit = 20;
    private int mOffset;

    GroupChannelListQuery() {
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    /** Each call returns the next page; an empty list once all were returned. */
    public void next(final GroupChannelListQueryResultHandler handler) {
        final SendBirdException e = SendBird.check();
        final List<GroupChannel> page = new ArrayList<>();
        if (e == null) {
            List<GroupChannel> all = new ArrayList<>();
            for (GroupChannel channel : SendBird.sChannels.values()) {
                if (channel.isListedFor(SendBird.sCurrentUser)) all.add(channel);
            }
            Collections.sort(all, new Comparator<GroupChannel>() {
                @Override public int compare(GroupChannel a, GroupChannel b) {
                    return Long.compare(b.lastActivity(), a.lastActivity());
                }
            });
            page.addAll(all.subList(Math.min(mOffset, all.size()), Math.min(mOffset + mLimit, all.size())));
            mOffset += page.size();
        }
        SendBird.post(new Runnable() {
            @Override public void run() {
                handler.onResult(e == null ? page : null, e);
            }
        });
    }

    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> channels, SendBirdException e);
    }
}
