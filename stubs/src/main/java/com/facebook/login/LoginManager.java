// Stand-in for Facebook Login: the login dialog is the Facebook app's screen, so the login intent names
// that package; its result carries the token and the account's name (extras "access_token", "name", optional
// "expires_in" seconds). The current AccessToken, handed to the registered callback, is an unsigned JWT
// (header.payload.) naming both, so the app's server reads the account from its input.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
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
                AccessToken token = new AccessToken(accountToken(data),
                        expiresIn > 0 ? new Date(System.currentTimeMillis() + expiresIn * 1000) : null);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onError(new FacebookException(data == null ? "no result" : "" + data.getStringExtra("error")));
            }
        });
    }

    private static String accountToken(Intent data) {
        try {
            JSONObject claims = new JSONObject().put("token", data.getStringExtra("access_token")).put("name", data.getStringExtra("name"));
            return base64("{\"alg\":\"none\"}") + "." + base64(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
