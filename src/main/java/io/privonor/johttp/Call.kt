package io.privonor.johttp

import java.util.concurrent.atomic.AtomicReference

/**
 * One request, sent with [enqueue] on the client's io pool. A failure that the retry policy
 * accepts is sent again after the policy's backoff; the last failure reaches [onFailure].
 */
class Call<T>(private val http: JoHttp, private val request: Request, private val type: Class<T>) {

    private var success: (Response<T>) -> Unit = {}
    private var failure: (HttpError) -> Unit = {}
    private var retryPolicy = RetryPolicy.None

    /** The attempt in flight (its number), while the call runs. */
    val ref = AtomicReference<Int?>()

    fun onSuccess(callback: (Response<T>) -> Unit): Call<T> = apply { success = callback }

    fun onFailure(callback: (HttpError) -> Unit): Call<T> = apply { failure = callback }

    fun withRetry(policy: RetryPolicy): Call<T> = apply { retryPolicy = policy }

    fun enqueue() {
        http.executor.io { attempt(1) }
    }

    private fun attempt(number: Int) {
        ref.set(number)
        val response = try {
            http.execute(request, type)
        } catch (e: HttpError) {
            if (number < retryPolicy.maxAttempts && retryPolicy.shouldRetry(number, e)) {
                http.executor.io(retryPolicy.backoff(number)) { attempt(number + 1) }
            } else {
                ref.set(null)
                failure(e)
            }
            return
        }
        ref.set(null)
        success(response)
    }
}
