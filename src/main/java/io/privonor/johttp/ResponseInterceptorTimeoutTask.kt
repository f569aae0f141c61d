/*
 * Timeout side of the response-interceptor race. If neither ResponseSuccessHandler nor
 * ResponseFailureHandler has set done, it records a SocketTimeoutException that carries the
 * configured timeout in milliseconds.
 */
package io.privonor.johttp

import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class ResponseInterceptorTimeoutTask(
    private val done: AtomicBoolean,
    private val result: AtomicReference<Any>,
    private val interceptor: ResponseInterceptorConfig,
    private val latch: CountDownLatch,
) : () -> Unit {

    override fun invoke() {
        // Losing the race is silent: without the compareAndSet guard, a timeout firing just after
        // a success would replace the real response.
        if (done.compareAndSet(false, true)) {
            result.set(
                SocketTimeoutException(
                    "Async response interceptor timed out after ${interceptor.timeout.toMillis()}",
                ),
            )
            latch.countDown()
        }
    }
}
