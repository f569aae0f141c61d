package io.privonor.core.net

/** When and how a failed backend request is sent again. */
interface RetryPolicy {
    fun shouldRetry(request: HttpRequest, result: NetResult?, attempt: Int): Boolean

    fun computeDelay(attempt: Int): Long

    fun scheduleRetry(delay: Long, retryTask: Runnable)

    /** Whether a failed result is also handed on while its retry is pending. */
    fun isRetryable(): Boolean
}
