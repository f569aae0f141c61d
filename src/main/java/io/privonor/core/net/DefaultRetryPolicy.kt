/*
 * Retry policy with exponential backoff plus random jitter; it schedules each retry on the IO
 * executor after the computed delay.
 */
package io.privonor.core.net

import io.privonor.utils.millis
import java.util.Random
import kotlin.math.max
import kotlin.math.pow

class DefaultRetryPolicy : RetryPolicy {

    companion object {
        val random = Random()
    }

    override fun shouldRetry(request: HttpRequest, result: NetResult?, attempt: Int): Boolean {
        val codeIsRetryable: Boolean = ErrorClassifier.shouldRetry(request, result)

        if (!codeIsRetryable && result != null) {
            LoggerHolder.logger.value.debug("Not retrying due to non-retryable error code: ${result.code} reason: ${ErrorClassifier.getRetryReason(result)}")
                .log()
        }
        // Retries only when ErrorClassifier accepts the request and result and attempt is below 3.
        return codeIsRetryable && attempt < 3
    }

    override fun computeDelay(attempt: Int): Long {

        // For attempt 2 this gives 4, so backoffDelay is 2000 ms and jitter is 200 ms.
        val exp = (2.0.pow(attempt.toDouble())).toLong()
        val backoffDelay = exp * 500L
        // Jitter of up to 10% of the backoff in either direction
        val jitter: Long = (backoffDelay * 0.1f).toLong()
        val randomJitter = random.nextLong() % (2 * jitter) - jitter

        // Clamped at zero so the scheduled delay is never negative.
        return max(
            0L,
            backoffDelay + randomJitter
        )
    }

    override fun scheduleRetry(delay: Long, retryTask: Runnable) {
        IoExecutors.executorScope.value.io(delay.millis(), RunnableWrapper(retryTask))
    }

    override fun isRetryable(): Boolean = true
}
