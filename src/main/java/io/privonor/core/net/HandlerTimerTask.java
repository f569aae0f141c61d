/*
 * Connects a java.util.Timer tick to TrackingLinkLoader.mainHandler. run executes on the Timer's
 * thread and only posts a TimerRunnable that wraps this task, so the work for target runs on the
 * handler's thread.
 */
package io.privonor.core.net;

import java.util.TimerTask;

public final class HandlerTimerTask extends TimerTask {
    public final LoaderTask target;

    public HandlerTimerTask(LoaderTask loaderTask) {
        this.target = loaderTask;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        TrackingLinkLoader.mainHandler.post(new TimerRunnable(this));
    }
}
