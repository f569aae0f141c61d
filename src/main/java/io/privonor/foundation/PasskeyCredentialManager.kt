package io.privonor.foundation

import android.app.Activity
import android.os.CancellationSignal
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import org.json.JSONObject
import java.util.concurrent.Executor

/**
 * The platform's passkeys through androidx.credentials: creation options (they name a "user") make
 * a new passkey, request options sign in with one. Each answers the response JSON for the service.
 */
internal class PasskeyCredentialManager(private val credentialManager: CredentialManager) {

    fun requestCredential(
        activity: Activity,
        requestJson: String,
        executor: Executor,
        cancellationSignal: CancellationSignal,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        if (JSONObject(requestJson).has("user")) {
            credentialManager.createCredentialAsync(
                activity, CreatePublicKeyCredentialRequest(requestJson), cancellationSignal, executor,
                object : CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> {
                    override fun onResult(result: CreateCredentialResponse) = answer(onError) {
                        onSuccess((result as CreatePublicKeyCredentialResponse).registrationResponseJson)
                    }

                    override fun onError(e: CreateCredentialException) = onError(e)
                },
            )
        } else {
            credentialManager.getCredentialAsync(
                activity, GetCredentialRequest(listOf(GetPublicKeyCredentialOption(requestJson))), cancellationSignal, executor,
                object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                    override fun onResult(result: GetCredentialResponse) = answer(onError) {
                        onSuccess((result.credential as PublicKeyCredential).authenticationResponseJson)
                    }

                    override fun onError(e: GetCredentialException) = onError(e)
                },
            )
        }
    }

    /** A credential of another kind than a passkey reaches onError. */
    private inline fun answer(onError: (Exception) -> Unit, block: () -> Unit) {
        try {
            block()
        } catch (e: ClassCastException) {
            onError(e)
        }
    }
}
