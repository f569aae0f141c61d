package io.privonor.core.net;

import java.util.concurrent.FutureTask;

/**
 * A {@link FutureTask} implementation that supports prioritization via {@link LoaderTask}.
 * <p>
 * This class wraps a {@link LoaderTask} and orders execution by the task's
 * priority first and its sequence second.
 */
public final class LoaderFutureTask extends FutureTask implements Comparable {
    public final LoaderTask loaderTask;

    public LoaderFutureTask(final LoaderTask loaderTask) {
        // A null result is passed, so get() returns null after the task completes.
        super(loaderTask, null);
        this.loaderTask = loaderTask;
    }

    @Override
    public final int compareTo(final Object o) {
        // PriorityBlockingQueue hands out the smallest element first, so a negative result runs
        // this task earlier; an element of any other type fails the cast.
        final LoaderFutureTask thatFutureTask = (LoaderFutureTask) o;
        // A null entry or task sorts after this one.
        if (thatFutureTask == null) return -1;
        final LoaderTask other = thatFutureTask.loaderTask;
        if (other == null) return -1;
        // Higher priority first, then lower sequence first
        if (other.priority.level > loaderTask.priority.level) return 1;
        if (loaderTask.priority.level > other.priority.level) return -1;
        // Earlier sequence numbers sort first.
        return Long.valueOf(loaderTask.sequence).compareTo(Long.valueOf(other.sequence));
    }

    @Override
    public final String toString() {
        return "FutureLoaderTask" + "{" +
                "loaderTask=" + loaderTask +
                '}';
    }
}
