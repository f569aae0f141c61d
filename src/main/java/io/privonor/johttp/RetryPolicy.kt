/*
 * Retry settings: an attempt cap, a predicate given the attempt number and HttpError, and a
 * per-attempt backoff delay.
 */
package io.privonor.johttp

import io.privonor.utils.Time

data class RetryPolicy(
    val maxAttempts: Int = 1,
    val shouldRetry: (attempt: Int, error: HttpError) -> Boolean = DefaultShouldRetry,
    val backoff: (attempt: Int) -> Time = DefaultBackoff
) {
    companion object {
        /**
         * exponential only sets maxAttempts; backoff stays DefaultBackoff. None allows a single
         * attempt.
         */
        fun exponential(maxAttempts: Int) = RetryPolicy(maxAttempts)
        val None = RetryPolicy(1)
    }
}
