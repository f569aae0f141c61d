package io.privonor.protection;

import com.facetec.zoom.sdk.ZoomSDK;

/** Ends a face verification with an error: the callback (if any) is told and the face SDK unloaded. */
final class FaceVerificationReporter {
    void reportError(PrivonorProtectionLibrary.FaceVerificationCallback callback, Exception error) {
        if (callback != null) {
            callback.onError(error);
        }
        ZoomSDK.unload();
    }
}
