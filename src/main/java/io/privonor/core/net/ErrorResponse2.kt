package io.privonor.core.net

data class ErrorResponse2(
    val error: String
) {
    /**
     * Logs print the name without the "2" suffix.
     */
    override fun toString(): String = "ErrorResponse(error=$error)"
}
