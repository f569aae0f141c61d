package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

/**
 * A backend request that failed: the HTTP status, or one of the SDK's own codes (700-705 for
 * transport failures, 801-899 for client-side ones). RequestFailureException is the same thing.
 */
open class ApiException2(val statusCode: Int, message: String?, cause: Throwable?) : RuntimeException(message, cause) {

    val code: Int get() = statusCode

    fun isCausedBy(type: Class<*>): Boolean = ExceptionUtils.isCausedBy(this, type)

    fun toPlaytimeException(): PlaytimeException = ExceptionMapper.toPlaytimeException(this)
}

typealias RequestFailureException = ApiException2

/** Bare-call form of [ApiException2.toPlaytimeException]. */
fun toPlaytimeException(e: ApiException2): PlaytimeException = e.toPlaytimeException()
