/*
 * Logs a failed login finish as a warning tagged for login and repository, then passes the same
 * error on to the wrapped handler.
 */
package io.privonor.foundation

import io.privonor.foundation.PasskeyLogTags.loginTag
import io.privonor.foundation.PasskeyLogTags.repositoryTag
import io.privonor.johttp.HttpError

internal class LoggingLoginFinishFailureHandler(
    private val client: ServiceContainer,
    private val onError: LoginFinishFailureHandler
) : (HttpError) -> Unit {
    override fun invoke(error: HttpError) {
        client.logger?.warn("Login finish failed")
                ?.withTag(
                    loginTag,
                    repositoryTag
                )
                ?.withError(error)
                ?.log()

        // Called whether or not a logger exists.
        return onError.invoke(error)
    }
}
