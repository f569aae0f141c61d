/*
 * Runs scheduled tasks on a fixed-size pool and passes each task's failure, including one held
 * inside its Future, to a single error handler; it also lets callers schedule a lambda with a Time
 * delay.
 */
package io.privonor.executor

import io.privonor.utils.Time
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal abstract class ScheduledErrorExecutor(corePoolSize: Int, private val errorHandler: ExecutorErrorHandler): ScheduledThreadPoolExecutor(corePoolSize) {

    public final override fun afterExecute(runnable: Runnable, t: Throwable?) {
        super.afterExecute(runnable, t)
        var ex = t
        // Scheduled tasks are wrapped in futures that keep their exception, so t is null here and
        // the result has to be read through get(); periodic tasks are never done and are skipped.
        if (ex == null && runnable is Future<*>) {
            try {
                val f = runnable as Future<*>?
                if (f!!.isDone) {
                    (f as Future<*>).get()
                }
            } catch (ce: CancellationException) {
                ex = ce
            } catch (ee: ExecutionException) {
                ex = ee.cause

            } catch (ie: InterruptedException) {
                Thread.currentThread().interrupt() // ignore/reset
            }

        }
        if (ex != null) {
            try {
                errorHandler.invoke(ex)
            } catch (ex2: Throwable) {
                ex2.printStackTrace()
            }

        }
    }

    open fun schedule(delay: Time, task: () -> Unit) {
        super.schedule(Runnable { task.invoke() }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }
}
