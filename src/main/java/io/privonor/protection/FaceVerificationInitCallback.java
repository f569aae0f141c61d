package io.privonor.protection;

import android.app.Activity;

import com.facetec.zoom.sdk.ZoomSDK;

import org.json.JSONObject;

/**
 * The user's face verification state before a scan: a user who is verified, awaits review or has
 * used up the attempts gets no new scan; otherwise a scan session runs and its result is sent with
 * the session's checksum.
 */
final class FaceVerificationInitCallback extends ServerClient.JsonResponseCallback {
    private final Activity activity;
    private final FaceVerificationReporter reporter;
    private final PrivonorProtectionLibrary.FaceVerificationCallback callback;
    private final AnalyticsEvent analyticsEvent;

    FaceVerificationInitCallback(Activity activity, FaceVerificationReporter reporter,
                                 PrivonorProtectionLibrary.FaceVerificationCallback callback, AnalyticsEvent analyticsEvent) {
        this.activity = activity;
        this.reporter = reporter;
        this.callback = callback;
        this.analyticsEvent = analyticsEvent;
    }

    @Override
    void onResponse(JSONObject data) {
        final int checksum;
        boolean verified;
        boolean pendingReview;
        boolean maxAttemptsReached;
        try {
            verified = data.getBoolean("verified");
            pendingReview = data.getBoolean("pendingReview");
            maxAttemptsReached = data.getBoolean("maxAttemptsReached");
            checksum = data.getInt("checksum");
        } catch (Exception e) {
            reporter.reportError(callback, new PrivonorProtectionException("face verification init response body error", e));
            return;
        }
        if (pendingReview || maxAttemptsReached || verified) {
            ZoomSDK.unload();
            if (callback == null) {
                return;
            }
            if (pendingReview) {
                callback.onPendingReview();
            } else if (maxAttemptsReached) {
                callback.onMaxAttemptsReached();
            } else {
                callback.onAlreadyVerified();
            }
            return;
        }
        ZoomSDK.startSession(activity, ran -> {
            if (ran) {
                PrivonorProtectionLibrary.startFaceVerification(activity, callback, checksum);
                return;
            }
            PrivonorProtectionLibrary.apiClient.trackEvent("passport_verification_cancelled", analyticsEvent);
            ZoomSDK.unload();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    @Override
    void onFailure(Exception error) {
        PrivonorProtectionLibrary.apiClient.trackEvent("passport_verification_error", analyticsEvent, error);
        reporter.reportError(callback, new PrivonorProtectionException("face verification init error", error));
    }
}
