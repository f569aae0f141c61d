package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

/**
 * A backend request that failed: the HTTP status, or one of the SDK's own codes (700-705 for
 * transport failures, 801-899 for client-side ones).
 */
open class RequestFailureException(val statusCode: Int, message: String?, cause: Throwable?) : RuntimeException(message, cause) {

    val code: Int get() = statusCode

    fun isCausedBy(type: Class<*>): Boolean = ExceptionUtils.isCausedBy(this, type)

    fun toPlaytimeException(): PlaytimeException = ExceptionMapper.toPlaytimeException(this)
}

/** Bare-call form of [RequestFailureException.toPlaytimeException]. */
fun toPlaytimeException(e: RequestFailureException): PlaytimeException = e.toPlaytimeException()
