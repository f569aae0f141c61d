package io.privonor.protection;

import android.content.Context;

import com.facetec.zoom.sdk.ZoomSDK;

import org.json.JSONObject;

/** The backend's decision on a scan; it must carry the checksum of the session the scan was made in. */
final class FaceVerificationResponseCallback extends ServerClient.JsonResponseCallback {
    private final int checksum;
    private final RegistrationData registrationData;
    private final PrivonorProtectionLibrary.FaceVerificationCallback callback;
    private final AnalyticsEvent analyticsEvent;
    private final FaceVerificationReporter reporter;

    FaceVerificationResponseCallback(int checksum, RegistrationData registrationData,
                                     PrivonorProtectionLibrary.FaceVerificationCallback callback, Context context,
                                     AnalyticsEvent analyticsEvent, FaceVerificationReporter reporter) {
        this.checksum = checksum;
        this.registrationData = registrationData;
        this.callback = callback;
        this.analyticsEvent = analyticsEvent;
        this.reporter = reporter;
    }

    @Override
    void onResponse(JSONObject data) {
        if (data.optInt("checksum", checksum + 1) != checksum) {
            reporter.reportError(callback, new PrivonorProtectionException("face verification checksum mismatch for " + registrationData.uuid));
            return;
        }
        String result = data.optString("result");
        PrivonorProtectionLibrary.apiClient.trackEvent("passport_verification_finished", analyticsEvent.addValue("result", result));
        ZoomSDK.unload();
        if (callback == null) {
            return;
        }
        switch (result) {
            case "verified":
                callback.onSuccess();
                break;
            case "alreadyVerified":
                callback.onAlreadyVerified();
                break;
            case "pendingReview":
                callback.onPendingReview();
                break;
            case "livenessCheckFailed":
                callback.onLivenessCheckFailed();
                break;
            case "maxAttemptsReached":
                callback.onMaxAttemptsReached();
                break;
            default:
                callback.onError(new PrivonorProtectionException("invalid face verification result " + result));
        }
    }

    @Override
    void onFailure(Exception error) {
        PrivonorProtectionLibrary.apiClient.trackEvent("passport_verification_error", analyticsEvent, error);
        reporter.reportError(callback, new PrivonorProtectionException("face verification response error", error));
    }
}
