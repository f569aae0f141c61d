package io.privonor.foundation;

/**
 * Shared exception instance used to signal cancellation.
 */
public final class CancelledException extends FoundationException {

    /**
     * Single shared instance; its stack trace comes from class loading, not from where it is
     * thrown.
     */
    public static final CancelledException INSTANCE = new CancelledException();
}
