// Stand-in for Facebook Login: the login dialog is the Facebook app's screen, so the login intent names
// that package; its result carries the token (extras "access_token", optional
// "expires_in" seconds), which becomes the current AccessToken and reaches the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.platform.PLATFORM_ACTIVITY";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).setPackage("com.facebook.katana")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
                long expiresIn = data.getLongExtra("expires_in", 0);
                AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                        expiresIn > 0 ? new Date(System.currentTimeMillis() + expiresIn * 1000) : null);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onError(new FacebookException(data == null ? "no result" : "" + data.getStringExtra("error")));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
