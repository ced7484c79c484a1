// Stand-in for the Facebook SDK (a sign-in and analytics service that can't be reached here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
