/*
 * Timeout side of a race that shares a done flag, a result slot and a latch with
 * RequestSuccessHandler and RequestFailureHandler. If it runs first, it stores a
 * SocketTimeoutException and releases the waiter.
 */
package io.privonor.johttp

import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class InterceptorTimeoutTask(
    private val done: AtomicBoolean,
    private val result: AtomicReference<Any>,
    private val timeouts: InterceptorConfig,
    private val latch: CountDownLatch
) : () -> Unit  {
    override fun invoke() {
        // compareAndSet lets exactly one racer write the result; a late timeout leaves an earlier
        // success or failure untouched.
        if (done.compareAndSet(false, true)) {
            result.set(
                SocketTimeoutException("Async interceptor timed out after ${timeouts.timeout.toMillis()}")
            )
            latch.countDown()
        }
    }
}
