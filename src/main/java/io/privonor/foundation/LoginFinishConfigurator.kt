package io.privonor.foundation

import io.privonor.johttp.Request

/** What the login finish request gets beside its JSON body: nothing more. */
class LoginFinishConfigurator private constructor() : (Request.PostBuilder) -> Unit {
    override fun invoke(builder: Request.PostBuilder) = configure(builder)

    fun configure(@Suppress("UNUSED_PARAMETER") builder: Request.PostBuilder) {}

    companion object {
        @JvmField
        val instance = LoginFinishConfigurator()
    }
}
