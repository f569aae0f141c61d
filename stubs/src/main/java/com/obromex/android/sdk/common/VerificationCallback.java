// Stand-in for Truecaller's SDK (newer API layout): progress of a phone verification
// (1 OTP sent, 5 verification complete).
package com.obromex.android.sdk.common;

public interface VerificationCallback {
    void onRequestSuccess(int requestCode, VerificationDataBundle extras);

    void onRequestFailure(int requestCode, TrueException e);
}
