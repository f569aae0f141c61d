package io.privonor.core.net

import io.privonor.core.net.LogTags.registrationTag
import android.app.Activity

/**
 * This callback is triggered when the login attempt fails
 * and the registration fallback kicks in.
 * It tries to register the user with the given passkey.
 */
internal class PasskeyRegistrationFallback(
    private val passkeyLogin: PasskeyManager,
    private val activity: Activity,
    private val username: String?,
    private val password: String?,
    private val callback: ConnectRegistrationListener
) : (Exception) -> Unit {
    override fun invoke(loginError: Exception) {
        LoggerHolder.logger.value.trace("User login attempt failed. Falling back to registration...")
            .logError(arrayOf(registrationTag), loginError)

        // When no passkey data exists, register receives a null uuid.
        val passkeyData = passkeyLogin.getPasskeyData()
        // Results arrive through three handlers: passkey creation, registration success and
        // failure. The last two get the listener.
        passkeyLogin.getPasskeyClient().register(
            activity,
            activity.applicationInfo.loadLabel(activity.packageManager).toString(),
            passkeyData?.uuid,
            username,
            PasskeyCreatedHandler(passkeyLogin),
            UserRegisteredHandler(passkeyLogin, callback),
            PasskeyFailureHandler(callback)
        )
    }
}
