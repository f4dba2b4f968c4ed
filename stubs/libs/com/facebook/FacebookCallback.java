// Stand-in for the Facebook SDK's result callback, written from this app's calls; not the
// vendor's code.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
