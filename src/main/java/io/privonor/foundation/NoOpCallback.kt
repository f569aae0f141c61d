package io.privonor.foundation

/**
 * A callback that does nothing.
 */
internal class NoOpCallback : () -> Unit {
    companion object {
        /**
         * Exposes the shared instance as a static field to Java callers.
         */
        @JvmField
        val instance = NoOpCallback()
    }

    override fun invoke() {}
}
