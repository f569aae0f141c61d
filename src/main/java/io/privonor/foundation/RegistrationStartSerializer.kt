/*
 * A shared callback whose invoke leaves the POST builder as it is.
 */
package io.privonor.foundation

import io.privonor.johttp.Request

internal class RegistrationStartSerializer : (Request.PostBuilder) -> Unit {
    override fun invoke(builder: Request.PostBuilder) { }

    companion object {
        @JvmField
        val instance: RegistrationStartSerializer = RegistrationStartSerializer()
    }

}
