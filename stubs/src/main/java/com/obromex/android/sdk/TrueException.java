// Stand-in for Truecaller's SDK (old API layout): a failed verification request.
package com.obromex.android.sdk;

public class TrueException extends Exception {
    private final int exceptionType;

    public TrueException(int exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getExceptionMessage() {
        return getMessage();
    }
}
