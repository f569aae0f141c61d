// Stand-in for Google Sign-In: the account comes from the picker's result (extra "email"); its ID token
// is an unsigned JWT (header.payload.) whose payload names the e-mail, a subject made from it and the
// audience (the server client id), so the app's server reads the identity from its inputs.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null || email.isEmpty())
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        try {
            JSONObject claims = new JSONObject().put("email", email).put("sub", "g-" + email.toLowerCase())
                    .put("aud", "" + data.getStringExtra("serverClientId"));
            String token = base64("{\"alg\":\"none\"}") + "." + base64(claims.toString()) + ".";
            signedIn = new GoogleSignInAccount(token);
            return Tasks.forResult(signedIn);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String base64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
