/*
 * Success callback in the same race. If it sets done first, it stores the interceptor's Request,
 * withdraws the timeout task from the CPU executor and opens the latch.
 */
package io.privonor.johttp

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class RequestSuccessHandler(
    private val done: AtomicBoolean,
    private val result: AtomicReference<Any>,
    private val http: JoHttp,
    private val timeoutTask: InterceptorTimeoutTask,
    private val latch: CountDownLatch,
) : (Request) -> Unit {

    override fun invoke(request: Request) {
        if (done.compareAndSet(false, true)) {
            // The shared slot holds a Request here but an Exception from the other racers, so
            // whoever reads it must check the type.
            result.set(request)
            http.executor.cpu.remove(Runnable(timeoutTask))
            latch.countDown()
        }
    }
}
