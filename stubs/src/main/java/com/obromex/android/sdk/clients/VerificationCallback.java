// Stand-in for Truecaller's SDK (old API layout): progress of a phone verification.
package com.obromex.android.sdk.clients;

import com.obromex.android.sdk.TrueException;

public interface VerificationCallback {
    void onRequestSuccess(int requestCode, VerificationDataBundle extras);

    void onRequestFailure(int requestCode, TrueException e);
}
