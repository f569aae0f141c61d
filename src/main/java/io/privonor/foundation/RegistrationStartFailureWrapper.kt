/*
 * Logs a tagged registration warning with the HTTP error attached when a logger exists, then hands
 * the error to the failure handler.
 */
package io.privonor.foundation

import io.privonor.johttp.HttpError

internal class RegistrationStartFailureWrapper(private val logContext: ServiceContainer,
                                               private val onFailure: RegistrationStartFailureHandler)
    : (HttpError) -> Unit {

    override fun invoke(e: HttpError) {
        logContext.logger?.warn("Registration start failed")?.withTag(PasskeyLogTags.registrationTag, PasskeyLogTags.repositoryTag)?.withError(e)?.log()
        onFailure(e)
    }

}
