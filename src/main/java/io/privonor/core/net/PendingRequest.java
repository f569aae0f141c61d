package io.privonor.core.net;

import io.privonor.logger.LogTag;

/** One attempt of a request: who sends it, which attempt it is, and who gets its result. */
public final class PendingRequest {
    public final RequestSender owner;
    public final int attempt;
    public final ResponseCallback callback;

    public PendingRequest(RequestSender owner, int attempt, ResponseCallback callback) {
        this.owner = owner;
        this.attempt = attempt;
        this.callback = callback;
    }

    public static void logError(Exception e) {
        LogUtils.logError(LoggerHolder.logger.getValue().warn("Unable to send the request"),
                new LogTag[]{PlaytimeApiClient.logTag}, e);
    }
}
