package io.privonor.core.net;

import io.privonor.logger.LogTag;
import io.privonor.sdk.internal.PrivonorUtils;

/**
 * Handles retry logic for failed network requests by inspecting the result
 * and deciding whether to retry the request or forward the result to the main handler.
 *
 * Wraps the original {@link PendingRequest} configuration, including owner, request,
 * and callback references.
 */
public final class RetryingResponseHandler {
    public final PendingRequest config;

    public RetryingResponseHandler(final PendingRequest config) {
        this.config = config;
    }

    /**
     * Runs once per finished attempt; a null result counts as a failure.
     */
    public final void onResponse(final Object result) {
        final NetResult netResult = (NetResult) result;
        try {
            final RequestSender owner = config.owner;
            final int attempt = config.attempt;
            final BaseResponseHandler handler = owner.handler;
            final ResponseCallback callback = config.callback;

            // Checked in this order: a success is never retried, a NoRetryDelay policy blocks
            // retries, and only then is the scheduler asked.
            if (netResult != null && netResult.isSuccessful()) {
                // Successful result: no retry needed
            } else if (RetryDelay.instance instanceof NoRetryDelay) {
                LoggerHolder.logger.getValue().debug("Not retrying: Retry-After header exceeds 1 day (soft no-retry)")
                        .withTag(PlaytimeApiClient.logTag)
                        .log();
            }
            else if (owner.scheduler.shouldRetry(owner.request, netResult, attempt)) {
                long backoffMillis;
                LoggerHolder.logger.getValue().debug("Retry for network request")
                        .withTag(PlaytimeApiClient.logTag)
                        .withData(PrivonorUtils.mapOf(new Object[]{"endpoint", owner.request.endpoint, "Retrying attempt", attempt + 1}))
                        .log();
                // An ImmediateRetry policy overrides the scheduler's backoff with a delay of zero.
                if (RetryDelay.instance instanceof ImmediateRetry) {
                    backoffMillis = 0;
                } else
                    backoffMillis = owner.scheduler.computeDelay(attempt);
                // The attempt counter passed on is one higher, so the scheduler sees 0, 1, 2 and
                // so on across retries.
                owner.sendDelayed(attempt + 1, backoffMillis, callback);
                // If the scheduler is not running, return without delivering; otherwise this
                // failed result is also delivered while the retry is pending.
                if (!owner.scheduler.isRetryable()) return;
            }

            // Deliver the result to the callback
            if (callback != null) {
                callback.onResponse(netResult, handler);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the callback, is logged and swallowed so that
            // it never reaches the executor thread.
            LogUtils.logError(LoggerHolder.logger.getValue()
                            .warn("Error running results"),
                    new LogTag[]{PlaytimeApiClient.logTag}, e);
        }
    }
}
