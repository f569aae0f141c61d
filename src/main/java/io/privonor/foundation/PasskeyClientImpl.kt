/*
 * Starts passkey login and registration. Each public call first rejects Android versions below P,
 * then sends a start request to the API. That request's success handler continues the flow by
 * calling back into launchLoginCredentialFlow or launchRegistrationCredentialFlow. Those methods
 * ask the credential gateway for a credential on the CPU executor while a timeout guard runs
 * alongside. The guard holds a cancel action, and both the result callback and the error callback
 * are wrapped around the same guard.
 */
package io.privonor.foundation

import android.app.Activity
import android.os.Build
import android.os.CancellationSignal
import io.privonor.executor.JoExecutorScope
import io.privonor.logger.JoeLogger
import io.privonor.passkey.PasskeyClient
import io.privonor.passkey.PasskeyException
import io.privonor.passkey.api.LoginStartRequest
import io.privonor.passkey.api.RegistrationStartRequest
import io.privonor.utils.seconds

internal class PasskeyClientImpl(
    val executorScope: JoExecutorScope,
    val api: ServiceContainer,
    val credentialGateway: PasskeyCredentialManager,
    val logger: JoeLogger?
) : PasskeyClient {

    override fun login(
        activity: Activity,
        sdkHash: String?,
        userId: String?,
        advertiserUserId: String?,
        externalUserId: String?,
        onSuccess: OfferCallback,
        onFailure: (PasskeyException) -> Unit,
    ) {
        // Build.VERSION_CODES.P is API level 28. On older devices onFailure is called
        // synchronously and no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            onFailure(PasskeyException("Passkey not supported by Android version."))
            return
        }
        with(api) {
            // The start request carries userId, advertiserUserId and externalUserId.
            // LoginStartedHandler also receives sdkHash and advertiserUserId along with both
            // caller callbacks.
            loginStart(
                LoginStartRequest(userId, advertiserUserId, externalUserId),
                LoginStartedHandler(
                    this@PasskeyClientImpl,
                    activity,
                    sdkHash,
                    advertiserUserId,
                    onSuccess,
                    onFailure
                ),
                LoginStartFailureHandler(onFailure)
            )
        }
    }

    override fun register(
        activity: Activity,
        sdkAppName: String?,
        userId: String?,
        advertiserUserId: String?,
        onPasskeyCreated: OnPasskeyCreated,
        onSuccess: OnRegistrationSuccess,
        onFailure: (PasskeyException) -> Unit
    ) {
        // Same version gate as login: below API 28 registration fails immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            onFailure(PasskeyException("Passkey not supported by Android version."))
            return
        }
        with(api) {
            // sdkAppName is sent with the start request and also passed to
            // RegistrationStartedHandler, which later forwards it to the finish request.
            registrationStart(
                RegistrationStartRequest(sdkAppName, userId, advertiserUserId),
                RegistrationStartedHandler(
                    this@PasskeyClientImpl,
                    activity,
                    onPasskeyCreated,
                    sdkAppName,
                    onSuccess,
                    onFailure
                ),
                RegistrationStartFailureHandler(onFailure)
            )
        }
    }

    companion object {
        /**
         * A one-second limit, shared by both credential flows, for the timeout guard.
         */
        val TIMEOUT = seconds(1L)
    }

    fun launchLoginCredentialFlow(
        activity: Activity,
        loginOffer: LoginOffer,
        fetchedHandler: CredentialFetchedHandler,
        failureHandler: CredentialFailureHandler
    ) {
        // A fresh signal for each flow; CancelAction receives both this signal and the failure
        // handler.
        val cancellationSignal = CancellationSignal()
        // The guard is scheduled before the gateway is called, so the timeout also covers the time
        // spent launching the request.
        val guard = CredentialTimeoutGuard(activity, executorScope.cpu).schedule(
            TIMEOUT, CancelAction(
                cancellationSignal, failureHandler
            )
        )
        try {
            // Both callbacks are wrapped with the same guard. Errors pass through
            // PasskeyFailureForwarder here, whereas the registration flow uses PasskeyErrorMapper.
            credentialGateway.requestCredential(
                activity, loginOffer.requestJson, executorScope.cpu, cancellationSignal,
                GatedCallback(guard, fetchedHandler),
                PasskeyFailureForwarder(GatedPasskeyErrorHandler(guard, failureHandler))
            )
        } catch (e: Exception) {
            // An exception thrown while launching reaches failureHandler only while
            // guard.isActive() is true; otherwise it is dropped.
            if (guard.isActive()) failureHandler(
                PasskeyException("Unexpected error while launching credential flow.", e)
            )
        }
    }

    fun launchRegistrationCredentialFlow(
        activity: Activity,
        registration: PasskeyRegistration,
        createdHandler: CredentialCreatedHandler,
        failureHandler: CredentialCreationFailureHandler
    ) {
        // Mirrors the login flow with its own signal and a guard on the same timeout.
        val cancellationSignal = CancellationSignal()
        val guard = CredentialTimeoutGuard(activity, executorScope.cpu).schedule(
            TIMEOUT, CancelAction(
                cancellationSignal, failureHandler
            )
        )
        try {
            // Uses the registration's request JSON, and routes errors through PasskeyErrorMapper
            // before the guarded failure handler.
            credentialGateway.requestCredential(
                activity, registration.requestJson, executorScope.cpu, cancellationSignal,
                GatedCallback(guard, createdHandler),
                PasskeyErrorMapper(GatedPasskeyErrorHandler(guard, failureHandler))
            )
        } catch (e: Exception) {
            if (guard.isActive()) failureHandler(
                PasskeyException("Unexpected error while launching credential flow.", e)
            )
        }
    }
}
