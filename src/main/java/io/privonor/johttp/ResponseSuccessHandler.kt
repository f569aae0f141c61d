/*
 * Success callback for an async response interceptor. If it claims the shared done flag first, it
 * stores the returned RawResponse, withdraws the timeout task from the CPU executor and releases
 * the latch.
 */
package io.privonor.johttp

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class ResponseSuccessHandler(
    private val done: AtomicBoolean,
    private val result: AtomicReference<Any>,
    private val http: JoHttp,
    private val timeoutTask: ResponseInterceptorTimeoutTask,
    private val latch: CountDownLatch,
) : (RawResponse) -> Unit {

    override fun invoke(response: RawResponse) {
        if (done.compareAndSet(false, true)) {
            result.set(response)
            // The timeout task is removed before the latch opens, so the waiter resumes after
            // removal has been requested.
            http.executor.cpu.remove(Runnable(timeoutTask))
            latch.countDown()
        }
    }
}
