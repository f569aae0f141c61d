package io.privonor.passkey

import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PrepareGetCredentialResponse
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.Executor

/** The device's passkeys: it signs whatever challenge it is asked, unless told to cancel or to stay silent. */
class FakeDevice(var answer: String = "sign") : CredentialManager {
    val credentialId = UUID.randomUUID().toString()

    private fun response(options: JSONObject, challenge: String? = null) = JSONObject()
        .put("id", credentialId).put("type", "public-key").put("response", JSONObject().put("clientDataJSON",
            Base64.encodeToString(JSONObject().put("challenge", challenge ?: options.getString("challenge"))
                .toString().toByteArray(), Base64.NO_WRAP))).toString()

    override fun createCredentialAsync(
        context: Context, request: CreateCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        val options = JSONObject((request as CreatePublicKeyCredentialRequest).requestJson)
        executor.execute { callback.onResult(CreatePublicKeyCredentialResponse(response(options))) }
    }

    override fun getCredentialAsync(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val options = JSONObject((request.credentialOptions[0] as GetPublicKeyCredentialOption).requestJson)
        when (answer) {
            "sign" -> executor.execute { callback.onResult(GetCredentialResponse(PublicKeyCredential(response(options)))) }
            "forge" -> executor.execute {
                callback.onResult(GetCredentialResponse(PublicKeyCredential(response(options, "another"))))
            }
            "cancel" -> executor.execute { callback.onError(GetCredentialCancellationException("closed")) }
        }
    }

    override fun getCredentialAsync(
        context: Context, pendingGetCredentialHandle: PrepareGetCredentialResponse.PendingGetCredentialHandle,
        cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) = throw UnsupportedOperationException()

    override fun prepareGetCredentialAsync(
        request: GetCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<PrepareGetCredentialResponse, GetCredentialException>,
    ) = throw UnsupportedOperationException()

    override fun clearCredentialStateAsync(
        request: ClearCredentialStateRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) = throw UnsupportedOperationException()

    override fun createSettingsPendingIntent() = throw UnsupportedOperationException()
}
