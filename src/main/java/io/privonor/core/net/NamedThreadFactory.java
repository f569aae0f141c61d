/*
 * Creates threads through the platform's default factory and renames each one prefix-th-N.
 */
package io.privonor.core.net;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final ThreadFactory defaultFactory;
    /**
     * One counter per factory keeps thread numbers unique, even when threads are requested at the
     * same time.
     */
    public final AtomicInteger threadCounter;

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadCounter = new AtomicInteger(0);
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread threadNewThread = this.defaultFactory.newThread(runnable);
        // incrementAndGet starts at 1, so the prefix net gives net-th-1, net-th-2 and so on.
        threadNewThread.setName(this.prefix + "-th-" + this.threadCounter.incrementAndGet());
        return threadNewThread;
    }
}
