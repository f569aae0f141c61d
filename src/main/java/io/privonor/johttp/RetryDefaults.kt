package io.privonor.johttp

import io.privonor.utils.Time

/** Retries what may pass on a second try: no answer, 408, 429 and 5xx. */
object DefaultShouldRetry : (Int, HttpError) -> Boolean {
    override fun invoke(attempt: Int, error: HttpError): Boolean = when (error) {
        is HttpError.Network -> true
        is HttpError.Status -> error.code == 408 || error.code == 429 || error.code >= 500
        is HttpError.Parse -> false
    }
}

/** 0.5 s after the first attempt, doubling after each further one, at most 30 s. */
object DefaultBackoff : (Int) -> Time {
    override fun invoke(attempt: Int): Time = Time(minOf(500L shl (attempt - 1).coerceIn(0, 16), 30_000L))
}
