// Stand-in for Truecaller's SDK (old API layout): the callback the app hands to TruecallerSdkScope.
package com.obromex.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired(TrueError trueError);
}
