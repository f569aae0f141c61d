package io.privonor.core.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriorityPolicy implements ThreadFactory {
	public final AtomicInteger threadCounter = new AtomicInteger(0);

	@Override
	public final Thread newThread(Runnable r) {
		// Names run privonor-tll-0, privonor-tll-1, and so on; the atomic counter keeps them unique
		// across threads.
		return new Thread(r, "privonor-tll-" + threadCounter.getAndIncrement());
	}
}
