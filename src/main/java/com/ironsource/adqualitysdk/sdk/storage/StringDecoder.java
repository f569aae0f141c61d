package com.ironsource.adqualitysdk.sdk.storage;

/**
 * Lock and position of ViewLayoutListener's string decoder.
 */
final class StringDecoder {
    static final Object lock = new Object();
    static int index;

    private StringDecoder() {
    }
}
