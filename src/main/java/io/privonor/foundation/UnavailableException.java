package io.privonor.foundation;

/**
 * Shared exception instance used to signal unavailability.
 */
public final class UnavailableException extends FoundationException {

    /**
     * Single shared instance; its stack trace comes from class loading, not from where it is
     * thrown.
     */
    public static final UnavailableException INSTANCE = new UnavailableException();
}
