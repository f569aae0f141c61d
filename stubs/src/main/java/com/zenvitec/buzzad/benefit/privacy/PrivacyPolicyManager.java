// Stand-in for the reward-ad SDK's privacy consent: a plain agree/decline dialog; the answer is kept for the process.
package com.zenvitec.buzzad.benefit.privacy;

import android.app.AlertDialog;
import android.content.Context;

public final class PrivacyPolicyManager {
    public interface OnConsentResultListener {
        void onConsentResult(boolean isGranted);
    }

    private boolean consentGranted;

    public synchronized boolean isConsentGranted() {
        return consentGranted;
    }

    private synchronized void setConsentGranted(boolean granted) {
        consentGranted = granted;
    }

    public void showConsentUI(Context context, OnConsentResultListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Privacy policy")
                .setMessage("Ads in this feed are chosen with your ad id and usage data. Do you agree?")
                .setPositiveButton("Agree", (dialog, which) -> {
                    setConsentGranted(true);
                    listener.onConsentResult(true);
                })
                .setNegativeButton("Decline", (dialog, which) -> {
                    setConsentGranted(false);
                    listener.onConsentResult(false);
                })
                .show();
    }
}
