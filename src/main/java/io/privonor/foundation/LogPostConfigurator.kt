/*
 * A shared, stateless request callback whose invoke leaves the POST builder unchanged.
 */
package io.privonor.foundation

import io.privonor.johttp.Request

internal class LogPostConfigurator : (Request.PostBuilder) -> Unit {

    companion object {

        @JvmField
        val instance = LogPostConfigurator()
    }

    override fun invoke(builder: Request.PostBuilder) {
    }

}
