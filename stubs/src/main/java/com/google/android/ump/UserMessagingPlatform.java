// Stand-in for Google's User Messaging Platform (consent service, not rebuilt): one consent state per app;
// forms load once that state is updated. Callbacks run on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static StoredConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new StoredConsentInformation(context.getApplicationContext());
        }
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        StoredConsentInformation info = (StoredConsentInformation) getConsentInformation(context);
        Handler main = new Handler(Looper.getMainLooper());
        if (info.isConsentFormAvailable()) {
            main.post(() -> onSuccess.onConsentFormLoadSuccess(new ConsentForm(info)));
        } else {
            main.post(() -> onFailure.onConsentFormLoadFailure(new FormError(StoredConsentInformation.ERROR_INVALID_OPERATION, "No consent form is available")));
        }
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StoredConsentInformation info = (StoredConsentInformation) getConsentInformation(activity);
        if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(new FormError(StoredConsentInformation.ERROR_INVALID_OPERATION, "Privacy options are not required"));
            return;
        }
        new ConsentForm(info).show(activity, listener);
    }
}
