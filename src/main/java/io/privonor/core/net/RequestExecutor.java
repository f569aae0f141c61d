package io.privonor.core.net;

import java.util.concurrent.Callable;

/** Runs NetworkClient's requests on the SDK's io threads and hands each result on. */
public final class RequestExecutor {

    public static volatile RequestExecutor instance;

    public void submit(Callable<NetResult> request, RetryingResponseHandler handler) {
        IoExecutors.runIo(() -> {
            NetResult result;
            try {
                result = request.call();
            } catch (Exception e) {
                result = null;
            }
            handler.onResponse(result);
            return kotlin.Unit.INSTANCE;
        });
    }
}
