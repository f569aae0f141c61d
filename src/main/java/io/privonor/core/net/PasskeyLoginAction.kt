/*
 * Starts the passkey login flow: it records that the user accepted onboarding, then either logs in
 * with a stored passkey or registers a new one. Both paths read the values stored under "f" and
 * "g" as advertiser and external user IDs. Both report through a ConnectRegistrationListener built
 * from the same flow, activity and showFallback. A failed login hands off to
 * PasskeyRegistrationFallback with the same IDs.
 */
package io.privonor.core.net

import android.app.Activity

internal class PasskeyLoginAction(
    private val flow: RewardsConnectRegistrar,
    private val activity: Activity,
    private val showFallback: Boolean,
) : () -> Unit {

    /**
     * Initiates the login process.
     * This is the entry point of the login flow.
     */
    override fun invoke() {
        // Dispatched before either branch, so the event is recorded even if login or registration
        // then fails.
        flow.eventManager.dispatch(
            activity,
            PlaytimeEvent2("playtime_login_onboarding_accepted", EventSource.USER)
        )

        // Get registration service and prepare listener
        val serviceRegister = flow.registerService
        val listener = ConnectRegistrationListener(flow, activity, showFallback)

        // Get captured credentials
        val username = serviceRegister.preferences.getString("f")
        val password = serviceRegister.preferences.getString("g")
        // Whether stored passkey data exists picks the branch below: non-null means login, null
        // means registration.
        val credential = serviceRegister.credentialStore.passkeyData

        // Branch based on credential availability
        if (credential != null) {
            // Path 1: Credential exists - attempt login
            val loginCallback = LoginSuccessAction(listener)
            // Login sends the stored credential's uuid. The registration branch passes
            // credential?.uuid, which is always null there, and names the app by its label from
            // the package manager.
            serviceRegister.passkeyClient.login(
                activity = activity,
                sdkHash = serviceRegister.preferences.sdkHash,
                userId = credential.uuid,
                advertiserUserId = username,
                externalUserId = password,
                onSuccess = LoginResultAdapter(loginCallback),
                onFailure = PasskeyRegistrationFallback(
                    serviceRegister, activity, username, password, listener
                )
            )
        } else {
            // Path 2: No credential - register new user
            serviceRegister.passkeyClient.register(
                activity = activity,
                sdkAppName = activity.applicationInfo.loadLabel(activity.packageManager).toString(),
                userId = credential?.uuid,
                advertiserUserId = username,
                onPasskeyCreated = PasskeyCreatedHandler(serviceRegister),
                onSuccess = UserRegisteredHandler(serviceRegister, listener),
                onFailure = PasskeyFailureHandler(listener)
            )
        }
    }
}
