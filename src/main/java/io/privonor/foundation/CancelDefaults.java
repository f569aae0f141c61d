/*
 * Exposes a default integer of zero, assigned once in the static initializer.
 */
package io.privonor.foundation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds default values for cancellables
 */
public abstract class CancelDefaults {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new AtomicBoolean(false);
    }
}
