/*
 * Logs a tagged login warning carrying the HTTP error when a logger is present, then passes that
 * error on to the handler.
 */
package io.privonor.foundation

import io.privonor.johttp.HttpError

internal class LoginFailureWrapper(
    private val logContext: ServiceContainer,
    private val errorCallback: LoginStartFailureHandler
) : (HttpError) -> Unit {

    override fun invoke(e: HttpError) {
        logContext.logger?.warn("Login start failed")?.withTag(PasskeyLogTags.loginTag, PasskeyLogTags.repositoryTag)?.withError(e)?.log()
        errorCallback(e)
    }
}
