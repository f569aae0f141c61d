/*
 * Adapts the public face verification status callback to the protection library's interface,
 * forwarding each of the seven status events unchanged.
 */
package io.privonor.core.net;

import io.privonor.protection.PrivonorProtectionLibrary;
import io.privonor.sdk.custom.PlaytimeCustom;

public final class FaceVerificationStatusCallbackAdapter implements
		PrivonorProtectionLibrary.FaceVerificationStatusCallback {

	/**
	 * Every forwarding method uses this without a null check, so it must be set.
	 */
	public final PlaytimeCustom.FaceVerificationStatusCallback callback;

	public FaceVerificationStatusCallbackAdapter(PlaytimeCustom.FaceVerificationStatusCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onVerified() {
		callback.onVerified();
	}

	@Override
	public final void onNotVerified() {
		callback.onNotVerified();
	}

	@Override
	public final void onMaxAttemptsReached() {
		callback.onMaxAttemptsReached();
	}

	@Override
	public final void onPendingReview() {
		callback.onPendingReview();
	}

	@Override
	public final void onNotInitialized() {
		callback.onNotInitialized();
	}

	@Override
	public final void onError(Exception e) {
		callback.onError(e);
	}

	@Override
	public final void onTosIsNotAccepted() {
		callback.onTosIsNotAccepted();
	}

}
