package com.ironsource.adqualitysdk.sdk.storage;

import android.util.Log;

final class Logger {
    private Logger() {
    }

    /** Logs an error; report asks for it to be sent on too, which this copy has no channel for. */
    static void logError(String tag, String message, Throwable e, boolean report) {
        Log.e(tag, message, e);
    }
}
