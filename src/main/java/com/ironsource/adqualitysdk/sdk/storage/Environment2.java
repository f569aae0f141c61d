package com.ironsource.adqualitysdk.sdk.storage;

/**
 * Whether the SDK is switched off. Nothing in this tree switches it off (its remote settings are not
 * here), so it stays on.
 */
final class Environment2 {
    private Environment2() {
    }

    static boolean isDisabled() {
        return false;
    }
}
