// Stand-in for the Facebook Android SDK's LoginManager: Facebook sign-in cannot be reached here.
// A log-in signs in at once as one local test identity, whose access token is TEST_USER_TOKEN.
// As with the SDK, the result reaches the callback registered at that time, later on the main
// looper (the SDK returns it after its login activity finishes).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final String TEST_USER_TOKEN = "local-test-user";

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(new LoginResult(new AccessToken(TEST_USER_TOKEN)));
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
