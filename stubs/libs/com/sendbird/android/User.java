// Stand-in for the SendBird chat SDK's user, written from this app's calls; not the vendor's code.
package com.sendbird.android;

public class User {

    final String mUserId;
    String mNickname;
    String mProfileUrl;

    User(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }
}
