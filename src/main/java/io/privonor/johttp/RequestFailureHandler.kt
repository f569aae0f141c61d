/*
 * Failure callback for an async request interceptor. It shares a done flag with the timeout task
 * and the success handler. If it wins, it stores the exception, asks the CPU executor to drop the
 * pending timeout task and releases the latch. Later calls do nothing.
 */
package io.privonor.johttp

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class RequestFailureHandler(
    private val done: AtomicBoolean,
    private val result: AtomicReference<Any>,
    private val http: JoHttp,
    private val timeoutTask: InterceptorTimeoutTask,
    private val latch: CountDownLatch,
) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        if (done.compareAndSet(false, true)) {
            result.set(error)
            http.executor.cpu.remove(Runnable(timeoutTask))
            // The countdown comes after result.set, so a thread waiting on the latch finds the
            // result already stored.
            latch.countDown()
        }
    }
}
