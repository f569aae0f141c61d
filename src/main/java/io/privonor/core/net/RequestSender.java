package io.privonor.core.net;

/** A request, its handler and its retry policy; sends the request again when the policy says so. */
public final class RequestSender {
    public final BaseResponseHandler handler;
    public final HttpRequest request;
    public final RetryPolicy scheduler;

    public RequestSender(HttpRequest request, BaseResponseHandler handler, RetryPolicy scheduler) {
        this.request = request;
        this.handler = handler;
        this.scheduler = scheduler;
    }

    public void send(int attempt, ResponseCallback callback) {
        NetworkClient.sendRequest(request, new PendingRequest(this, attempt, callback));
    }

    public void sendDelayed(int attempt, long delayMillis, ResponseCallback callback) {
        scheduler.scheduleRetry(delayMillis, () -> send(attempt, callback));
    }
}
