package io.privonor.core.net

data class ErrorBody(
    val error: String
) {
    /**
     * Logs print it as ErrorResponse.
     */
    override fun toString(): String = "ErrorResponse(error=$error)"
}
