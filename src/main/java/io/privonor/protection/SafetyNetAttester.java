package io.privonor.protection;

import android.content.Context;

import com.google.android.gms.safetynet.SafetyNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Asks the device for an attestation of the nonce and hands it to the backend, which judges it. */
final class SafetyNetAttester {
    private final ServerClient apiClient;
    private final RegistrationData data;
    private final PrivonorProtectionLibrary.SafetyNetAttestationCallback callback;

    private SafetyNetAttester(ServerClient apiClient, RegistrationData data, PrivonorProtectionLibrary.SafetyNetAttestationCallback callback) {
        this.apiClient = apiClient;
        this.data = data;
        this.callback = callback;
    }

    static SafetyNetAttester create(ServerClient apiClient, RegistrationData data, PrivonorProtectionLibrary.SafetyNetAttestationCallback callback) {
        return new SafetyNetAttester(apiClient, data, callback);
    }

    void attest(Context context, final String nonce) {
        try {
            Class.forName("com.google.android.gms.safetynet.SafetyNet");
        } catch (ClassNotFoundException e) {
            if (callback != null) {
                callback.onPlayServicesNotAvailable();
            }
            return;
        }
        if (nonce == null || nonce.isEmpty()) {
            fail(new PrivonorProtectionException("empty nonce supplied"));
            return;
        }
        if (callback != null) {
            callback.onScheduled();
        }
        SafetyNet.attest(context, nonce.getBytes(StandardCharsets.UTF_8))
                .addOnSuccessListener(jws -> send(nonce, jws))
                .addOnFailureListener(e -> fail(new PrivonorProtectionException("attestation error", e)));
    }

    private void send(String nonce, String jws) {
        String body;
        try {
            body = RequestBodyBuilder.buildAttestationBody(data, nonce, jws).toString();
        } catch (JSONException e) {
            fail(new PrivonorProtectionException("failed to create the attestation body", e));
            return;
        }
        apiClient.sendAttestation(body, new ServerClient.JsonResponseCallback() {
            @Override
            void onResponse(JSONObject answer) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(Exception error) {
                fail(new PrivonorProtectionException("attestation response error", error));
            }
        });
    }

    private void fail(Exception error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
