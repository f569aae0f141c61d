package io.privonor.core.net

/** A request that could not be sent (807: no response), thrown on the thread that sends it. */
class RequestException(val code: Int, message: String?, cause: Throwable?) : RuntimeException(message, cause)
