/*
 * Bundles an API client with the response handler meant for it, both fixed at construction.
 */
package io.privonor.core.net;

public final class CallbackPair {

    public final PlaytimeApiClient tags;
    public final BaseResponseHandler callback;

    public CallbackPair(PlaytimeApiClient tags, BaseResponseHandler callback) {
        this.tags = tags;
        this.callback = callback;
    }
}
