/*
 * Leaves any POST builder untouched, serving as a do-nothing builder step.
 */
package io.privonor.foundation

import io.privonor.johttp.Request

internal object NoOpPostBuilder : (Request.PostBuilder) -> Unit {
    override fun invoke(builder: Request.PostBuilder) {
    }
}
