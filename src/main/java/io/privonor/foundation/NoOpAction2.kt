package io.privonor.foundation

/**
 * A callback that does nothing.
 */
internal class NoOpAction2 : () -> Unit {
    companion object {
        @JvmField
        val instance = NoOpAction2()
    }

    /**
     * Returns Unit; shared stateless instance.
     */
    override fun invoke() = Unit
}
