/*
 * Handles a successful login finish. It logs a trace, reads the response body as
 * LoginFinishResponse, and hands its message and rewardsConnectId to the callback as a
 * LoginFinish.
 */
package io.privonor.foundation

import io.privonor.foundation.PasskeyLogTags.loginTag
import io.privonor.foundation.PasskeyLogTags.repositoryTag
import io.privonor.johttp.Response
import io.privonor.passkey.LoginFinish
import io.privonor.passkey.api.LoginFinishResponse

internal class LoginFinishSuccessHandler(
    private val client: ServiceContainer,
    private val callback: LoginFinishedHandler
) : (Response<*>) -> Unit {
    override fun invoke(response: Response<*>) {
        client.logger?.trace("Successfully called login finish")
                ?.withTag(
                    loginTag,
                    repositoryTag
                )
                ?.log()

        // Unchecked cast: a null body or any other type throws here, before the callback runs.
        val body = response.body as LoginFinishResponse
        callback.invoke(
            LoginFinish(
                message = body.message,
                rewardsConnectId = body.rewardsConnectId
            )
        )
    }
}
