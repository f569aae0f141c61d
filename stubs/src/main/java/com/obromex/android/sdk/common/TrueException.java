// Stand-in for Truecaller's SDK (newer API layout, renamed package com.obromex.android.sdk): a failed
// verification request.
package com.obromex.android.sdk.common;

public class TrueException extends Exception {
    public TrueException(String message) {
        super(message);
    }

    public String getExceptionMessage() {
        return getMessage();
    }
}
