// Stand-in for the Facebook SDK (a sign-in service that can't be reached here): a login attempt is
// answered at once with an error, since the service is not there.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook sign-in is not available"));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
