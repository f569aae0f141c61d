/*
 * Runs each submitted request on a single worker thread, one at a time in submission order, by
 * handing it to the registered Deliverer. After shutdown, submissions are logged and dropped until
 * restart creates a new executor.
 */
package TR.ixtero;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import TR.request.Request2;
import TR.calnovan.Logger;

public class RequestDispatcher {

    private ExecutorService executor;
    private Deliverer listener;

    public RequestDispatcher() {
        restart();
    }

    private boolean isRunning() {
        return (executor != null) && !executor.isShutdown();
    }

    public void setListener(Deliverer listener) {
        this.listener = listener;
    }

    public void submit(final Request2 request) {
        if (isRunning()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the task runs, not when it was submitted, so a
                    // request queued before setListener still reaches the listener set later.
                    if (listener != null) {
                        listener.deliver(request);
                    }
                }
            });
        } else {
            Logger.info("Executor is going down, stop sending requests - " + request.getUrl());
        }
    }

    public void shutdown() {
        if (executor != null) {
            // Already queued tasks still run; only new submissions are refused.
            executor.shutdown();
            executor = null;
        }
    }

    public void restart() {
        if (isRunning()) {
            executor.shutdown();
            executor = null;
        }
        // A new executor is created even if the old one was already shut down or null.
        executor = Executors.newSingleThreadExecutor();
    }

    public interface Deliverer {
        void deliver(Request2 request);
    }

}
