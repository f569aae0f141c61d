package io.privonor.johttp

/** Why a call failed. */
sealed class HttpError(message: String, cause: Throwable?) : Exception(message, cause) {

    /** No answer: the connection or a request interceptor failed, or the time ran out. */
    class Network(cause: Exception) : HttpError("Request failed: $cause", cause)

    /** The server answered with a status outside 2xx; body is what it said. */
    class Status(val code: Int, val body: String) : HttpError("HTTP $code: $body", null)

    /** The answer's body isn't the expected type. */
    class Parse(cause: Exception) : HttpError("Unexpected response body: ${cause.message}", cause)
}
