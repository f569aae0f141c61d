/*
 * Handles a failed registration-finish request by logging a warning with the error under the
 * registration and repository tags, then passing the same error to the callback.
 */
package io.privonor.foundation

import io.privonor.foundation.PasskeyLogTags.registrationTag
import io.privonor.foundation.PasskeyLogTags.repositoryTag
import io.privonor.johttp.HttpError

internal class RegisterFinishFailureHandler(
    private val registrar: ServiceContainer,
    private val callback: RegistrationFinishFailureHandler
) : (HttpError) -> Unit {
    override fun invoke(e: HttpError) {
        registrar.logger?.warn("Registration finish failed")
            ?.withTag(registrationTag, repositoryTag)
            ?.withError(e)?.log()

        // The callback is called even when no logger is set.
        callback(e)
    }
}
