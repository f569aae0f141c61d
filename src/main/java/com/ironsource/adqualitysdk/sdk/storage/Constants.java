package com.ironsource.adqualitysdk.sdk.storage;

final class Constants {
    /** The key a record's status is kept under. */
    static final String DEFAULT_KEY = "status";

    private Constants() {
    }
}
