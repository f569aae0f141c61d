package com.ironsource.adqualitysdk.sdk.storage;

/**
 * State of StringUtils' string decoder. The encoded tables were stripped from this copy, so every
 * call passes no blocks and the key schedule and round are never reached; no decoder is written here.
 */
final class XteaCipher {
    static final Object lock = new Object();
    static int index;
    static int v0;
    static int v1;

    private XteaCipher() {
    }

    static void expandKey(int[] key) {
        throw new UnsupportedOperationException("encoded strings are not decoded here");
    }

    static int roundFunction(int value) {
        throw new UnsupportedOperationException("encoded strings are not decoded here");
    }
}
