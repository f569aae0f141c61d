/*
 * Does nothing to the POST builder it receives, for callers that need a configurer.
 */
package io.privonor.foundation

import io.privonor.johttp.Request

object EmptyPostBodyConfigurer : (Request.PostBuilder) -> Unit {
    override fun invoke(httpRequest: Request.PostBuilder) {}
}
