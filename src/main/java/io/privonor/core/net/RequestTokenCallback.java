package io.privonor.core.net;

import io.privonor.protection.PrivonorProtectionLibrary;

/**
 * Callback wrapper for asynchronously attaching a request token to a {@link HttpRequest}.
 *
 * <p>If token generation succeeds, it is added to the request header as {@code Privonor-RequestToken}.
 * If it fails, the request is still sent without the token,
 * and the error is reported via logging.</p>
 *
 */
public final class RequestTokenCallback implements PrivonorProtectionLibrary.RequestVerificationCallback {
    public final HttpRequest request;
    public final CallbackPair retryContext;

    public RequestTokenCallback(final HttpRequest request, final CallbackPair retryContext) {
        this.request = request;
        this.retryContext = retryContext;
    }

    /**
     * A token failure does not block the request; it is sent without the header.
     */
    @Override
    public final void onError(final Exception exception) {
        LoggerHolder.logger.getValue().trace("Unable to add token to header")
                .withData("message", exception.getMessage())
                .withError(exception)
                .withTag(PlaytimeApiClient.logTag)
                .log();
        try {
            // Any exception while sending is rethrown as RequestException 807 on the thread that
            // invoked this callback.
            retryContext.tags.httpPost(request, true, retryContext.callback);
        } catch (Exception e) {
            throw new RequestException(807, "response == null", e);
        }
    }

    @Override
    public final void onSuccess(final String token) {
        LoggerHolder.logger.getValue().trace("Add token to header")
                .withTag(PlaytimeApiClient.logTag)
                .log();
        // This modifies the request's own header map, so the token stays on this HttpRequest for
        // any later send of it.
        request.headers.put("Privonor-RequestToken", token);
        try {
            retryContext.tags.httpPost(request, true, retryContext.callback);
        } catch (Exception e) {
            throw new RequestException(807, "response == null", e);
        }
    }
}
