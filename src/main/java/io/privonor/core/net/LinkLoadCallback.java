package io.privonor.core.net;

/**
 * A public callback interface for notifying the outcome of an operation.
 *
 * <p>Implementations of this interface can respond to either a success
 * or a failure of the operation.</p>
 */
public interface LinkLoadCallback {

    /**
     * Called when the operation succeeded.
     *
     * @param url the result string.
     */
    void onSuccess(String url);

    /**
     * Called when the operation failed.
     *
     * @param errorMessage a message describing the failure.
     */
    void onError(String errorMessage);
}
