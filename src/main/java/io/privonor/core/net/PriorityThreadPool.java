package io.privonor.core.net;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single-threaded pool executor that uses a {@link PriorityBlockingQueue}
 * to execute tasks based on their priority followed by FIFO for equal priorities.
 *
 * Wraps tasks in {@link LoaderFutureTask} to allow prioritized sequencing.
 */
public final class PriorityThreadPool extends ThreadPoolExecutor {

    /**
     * Core and maximum size are both 1, so only one task runs at a time, in queue order; the 1000
     * ms keep-alive never retires that core thread.
     */
    public PriorityThreadPool(final PriorityBlockingQueue<Runnable> workQueue, final PriorityPolicy priorityPolicy) {
        super(1, 1, 1000, TimeUnit.MILLISECONDS, workQueue, priorityPolicy);
    }

    /**
     * Every submitted Runnable must be a LoaderTask or the cast throws; the wrapper is what makes
     * queue entries comparable.
     */
    @Override
    public final RunnableFuture newTaskFor(final Runnable runnable, final Object value) {
        return new LoaderFutureTask((LoaderTask) runnable);
    }
}
