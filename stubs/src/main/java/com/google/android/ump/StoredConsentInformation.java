// Stand-in for Google's User Messaging Platform (consent service, not rebuilt): the consent state, kept in
// the app's SharedPreferences. With no consent service to ask, consent is required until obtained, and not
// for users under the age of consent.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

final class StoredConsentInformation implements ConsentInformation {
    static final int ERROR_INVALID_OPERATION = 3;

    private final SharedPreferences preferences;
    private boolean updated;
    private int status = ConsentStatus.UNKNOWN;

    StoredConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        int stored = preferences.getInt("status", ConsentStatus.UNKNOWN);
        status = stored == ConsentStatus.OBTAINED ? stored
                : params.isTagForUnderAgeOfConsent() ? ConsentStatus.NOT_REQUIRED : ConsentStatus.REQUIRED;
        updated = true;
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    void setStatus(int status) {
        this.status = status;
        preferences.edit().putInt("status", status).apply();
    }

    @Override
    public boolean isConsentFormAvailable() {
        return updated && status != ConsentStatus.NOT_REQUIRED;
    }

    @Override
    public int getConsentStatus() {
        return status;
    }

    @Override
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (!updated) return PrivacyOptionsRequirementStatus.UNKNOWN;
        return status == ConsentStatus.NOT_REQUIRED ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
