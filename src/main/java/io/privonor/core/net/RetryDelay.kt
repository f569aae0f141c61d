package io.privonor.core.net

/** How retries are delayed: by the policy's backoff, not at all, or at once. */
sealed class RetryDelay {
    companion object {
        @JvmField
        @Volatile
        var instance: RetryDelay = Backoff
    }
}

object Backoff : RetryDelay()

class NoRetryDelay : RetryDelay()

class ImmediateRetry : RetryDelay()
