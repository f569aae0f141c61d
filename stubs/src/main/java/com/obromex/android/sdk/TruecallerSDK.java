// Stand-in for Truecaller's SDK (old API layout): the sign-in service is not rebuilt. It is usable only
// when the Truecaller app (package com.obromex) is installed; the profile comes back from that app's
// result (extras payload, signature, phoneNumber, firstName, lastName) and is handed on unchanged.
// It starts no verification of its own, so verifyOtp and verifyMissedCall fail.
package com.obromex.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obromex.android.sdk.clients.VerificationCallback;

public class TruecallerSDK {
    public static final String APP_PACKAGE = "com.obromex";
    public static final String ACTION_SHARE_PROFILE = "com.obromex.android.sdk.SHARE_PROFILE";
    public static final int SHARE_PROFILE_REQUEST_CODE = 100;

    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) throw new IllegalStateException("TruecallerSDK.init was not called");
        return instance;
    }

    public boolean isUsable() {
        try {
            scope.context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getUserProfile(Activity activity) {
        if (!isUsable()) {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED));
            return;
        }
        activity.startActivityForResult(new Intent(ACTION_SHARE_PROFILE).setPackage(APP_PACKAGE), SHARE_PROFILE_REQUEST_CODE);
    }

    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != SHARE_PROFILE_REQUEST_CODE) return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("payload") != null
                && data.getStringExtra("signature") != null) {
            TrueProfile profile = new TrueProfile.Builder(data.getStringExtra("firstName"), data.getStringExtra("lastName")).build();
            profile.phoneNumber = data.getStringExtra("phoneNumber");
            profile.payload = data.getStringExtra("payload");
            profile.signature = data.getStringExtra("signature");
            scope.callback.onSuccessProfileShared(profile);
        } else {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_USER_DENIED));
        }
        return true;
    }

    public void verifyOtp(TrueProfile profile, String otp, VerificationCallback callback) {
        callback.onRequestFailure(5, new TrueException(2, "no verification in progress"));
    }

    public void verifyMissedCall(TrueProfile profile, VerificationCallback callback) {
        callback.onRequestFailure(5, new TrueException(2, "no verification in progress"));
    }
}
