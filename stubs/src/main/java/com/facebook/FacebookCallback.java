// Stand-in for the Facebook SDK (a sign-in and analytics service that can't be reached here): the
// login callback the app registers.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
