package io.privonor.protection;

/** Thrown by the face verification calls when the face scan SDK is not in the app. */
public class PrivonorFaceVerificationPluginMissingException extends Exception {
    public PrivonorFaceVerificationPluginMissingException() {
        super("the face verification plugin (com.facetec.zoom.sdk.ZoomSDK) is missing");
    }
}
