// Stand-in for Truecaller's SDK (old API layout): why a profile was not shared.
package com.obromex.android.sdk;

public class TrueError {
    public static final int ERROR_TYPE_USER_DENIED = 2;
    public static final int ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 11;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
