package com.ironsource.adqualitysdk.sdk.storage;

/**
 * Lock and position of TimestampedRecord's string decoder.
 */
final class DecodeState {
    static final Object lock = new Object();
    static int index;

    private DecodeState() {
    }
}
