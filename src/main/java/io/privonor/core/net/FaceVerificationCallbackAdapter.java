/*
 * Adapts the public face verification callback to the protection library's interface. Each of the
 * nine events is passed straight through with the same arguments and no extra handling.
 */
package io.privonor.core.net;

import io.privonor.protection.PrivonorProtectionLibrary;
import io.privonor.sdk.custom.PlaytimeCustom;

public final class FaceVerificationCallbackAdapter implements
		PrivonorProtectionLibrary.FaceVerificationCallback {

	/**
	 * Must be non-null, because every method calls it without a check.
	 */
	public final PlaytimeCustom.FaceVerificationCallback callback;

	public FaceVerificationCallbackAdapter(PlaytimeCustom.FaceVerificationCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onNotInitialized() {
		callback.onNotInitialized();
	}

	@Override
	public final void onTosIsNotAccepted() {
		callback.onTosIsNotAccepted();
	}

	@Override
	public final void onSuccess() {
		callback.onSuccess();
	}

	@Override
	public final void onAlreadyVerified() {
		callback.onAlreadyVerified();
	}

	@Override
	public final void onCancel() {
		callback.onCancel();
	}

	@Override
	public final void onError(Exception e) {
		callback.onError(e);
	}

	@Override
	public final void onPendingReview() {
		callback.onPendingReview();
	}

	@Override
	public final void onMaxAttemptsReached() {
		callback.onMaxAttemptsReached();
	}

	@Override
	public final void onLivenessCheckFailed() {
		callback.onLivenessCheckFailed();
	}

}
