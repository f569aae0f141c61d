/*
 * Retry policy that retries only when ErrorClassifier deems the result retryable and the attempt
 * count is under three. Since computeDelay gives zero, scheduleRetry runs each retry at once on
 * the calling thread instead of posting it to the main looper.
 */
package io.privonor.core.net

import android.os.Handler
import android.os.Looper

internal class NetworkRetryPolicy : RetryPolicy {

    override fun shouldRetry(request: HttpRequest, result: NetResult?, attempt: Int): Boolean {
        val shouldRetry = ErrorClassifier.shouldRetry(request, result)

        if (!shouldRetry && result != null) {
            LoggerHolder.logger.value.debug(
                "Not retrying due to non-retryable error code: ${result.code} " +
                        "reason: ${ErrorClassifier.getRetryReason(result)}"
            ).log()
        }

        // Attempt 2 can still retry; attempt 3 stops whatever the error.
        return shouldRetry && attempt < 3
    }

    override fun computeDelay(attempt: Int): Long {
        return 0L
    }

    override fun scheduleRetry(delayMs: Long, retryTask: Runnable) {
        if (delayMs > 0) {
            Handler(Looper.getMainLooper()).postDelayed(retryTask, delayMs)
        } else {
            retryTask.run()
        }
    }

    override fun isRetryable(): Boolean {
        return false
    }
}
