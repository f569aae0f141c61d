package io.privonor.executor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the reference of the coupled task.
 * <p>
 *     Cancelling removes the task from the CPU executor of its {@link AsyncCall}, at most once.
 * </p>
 */
public final class CancellableTask implements Cancellable {

    public final AtomicBoolean cancelled;
    public final AsyncCall call;
    public final Runnable task;
    public CancellableTask(AtomicBoolean cancelled, AsyncCall call, Runnable task) {
        this.cancelled = cancelled;
        this.call = call;
        this.task = task;
    }

    @Override
    public final void cancel() {
        // compareAndSet lets only the first cancel remove the task, and a flag already set by
        // another holder skips removal.
        if (cancelled.compareAndSet(false, true)) {
            // Removal only affects a task still queued on the CPU executor.
            call.executors.getCpu().remove(task);
        }
    }
}
