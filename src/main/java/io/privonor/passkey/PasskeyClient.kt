package io.privonor.passkey

import android.app.Activity
import android.content.Context
import androidx.credentials.CredentialManager
import io.privonor.executor.JoExecutorScope
import io.privonor.foundation.PasskeyClientImpl
import io.privonor.foundation.PasskeyCredentialManager
import io.privonor.foundation.ServiceContainer
import io.privonor.johttp.JoHttp
import io.privonor.logger.JoeLogger

/** Rewards Connect's passkey login and registration against the passkey service. */
interface PasskeyClient {
    fun login(
        activity: Activity,
        sdkHash: String?,
        userId: String?,
        advertiserUserId: String?,
        externalUserId: String?,
        onSuccess: (LoginFinish) -> Unit,
        onFailure: (PasskeyException) -> Unit,
    )

    fun register(
        activity: Activity,
        sdkAppName: String?,
        userId: String?,
        advertiserUserId: String?,
        onPasskeyCreated: (PasskeyData) -> Unit,
        onSuccess: (String) -> Unit,
        onFailure: (PasskeyException) -> Unit,
    )

    companion object {
        fun create(context: Context, executorScope: JoExecutorScope, joHttp: JoHttp, logger: JoeLogger?): PasskeyClient =
            PasskeyClientImpl(
                executorScope,
                ServiceContainer(joHttp, logger),
                PasskeyCredentialManager(CredentialManager.create(context)),
                logger,
            )
    }
}
