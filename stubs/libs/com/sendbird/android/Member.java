// Stand-in for the SendBird chat SDK's channel member, written from this app's calls; not the
// vendor's code. The store keeps one Member per user id.
package com.sendbird.android;

public class Member extends User {

    Member(String userId) {
        super(userId);
    }

    /** Whether the current user has blocked this member. */
    public boolean isBlockedByMe() {
        return SendBird.sCurrentUser != null && SendBird.isBlocked(SendBird.sCurrentUser.mUserId, mUserId);
    }
}
