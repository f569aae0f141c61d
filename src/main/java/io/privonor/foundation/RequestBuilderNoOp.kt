package io.privonor.foundation

import io.privonor.johttp.Request

/**
 * A request builder configuration that does nothing.
 */
internal class RequestBuilderNoOp : (Request.PostBuilder) -> Unit {
    companion object {
        @JvmField
        val instance = RequestBuilderNoOp()
    }

    /**
     * Leaves the builder untouched; shared stateless instance.
     */
    override fun invoke(builder: Request.PostBuilder) {}
}
