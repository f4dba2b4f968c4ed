// Stand-in for the Facebook SDK's error, written from this app's calls; not the vendor's code.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
