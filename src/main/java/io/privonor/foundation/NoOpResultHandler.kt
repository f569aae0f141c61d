package io.privonor.foundation

/**
 * A no-op error handler that accepts a HttpException.
 */
internal class NoOpResultHandler : (HttpException) -> Unit {
    companion object {
        @JvmField
        val instance = NoOpResultHandler()
    }

    /**
     * Ignores the error; shared stateless instance for callers needing a handler.
     */
    override fun invoke(error: HttpException) {}
}
