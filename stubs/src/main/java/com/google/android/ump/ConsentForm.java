// Stand-in for Google's User Messaging Platform (consent service, not rebuilt): the consent form, a plain
// dialog. Either answer counts as consent obtained; the purposes consented to are kept where the IAB TCF
// keeps them (IABTCF_PurposeConsents in the default SharedPreferences).
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final StoredConsentInformation information;

    ConsentForm(StoredConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError(StoredConsentInformation.ERROR_INVALID_OPERATION, "The activity is finishing"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app and its ad partners ask for your consent to use your data for ads.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> answer(activity, "1111111111", listener))
                .setNegativeButton("Do not consent", (d, w) -> answer(activity, "0000000000", listener))
                .show();
    }

    private void answer(Activity activity, String purposes, OnConsentFormDismissedListener listener) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", purposes).apply();
        information.setStatus(ConsentInformation.ConsentStatus.OBTAINED);
        listener.onConsentFormDismissed(null);
    }
}
