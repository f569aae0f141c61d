/*
 * Sends link-load outcomes to the activity's UI thread. Success and error both post the same
 * runnable carrying the URL, and nothing happens when the provider currently has no activity.
 */
package io.privonor.core.net;

import io.privonor.sdk.internal.PrivonorActivity;

public final class ActivityLoadCallback implements LinkLoadCallback {

	public final WebBridge activityProvider;

	public ActivityLoadCallback(WebBridge activityProvider) {
		this.activityProvider = activityProvider;
	}

	@Override
	public final void onError(String url) {
		final PrivonorActivity activity = this.activityProvider.getActivity();
		// Without an activity there is no page to notify, so the outcome is dropped rather than
		// queued.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new TrackingLinkLoadedRunnable(activity, url));
	}

	@Override
	public final void onSuccess(String url) {
		final PrivonorActivity activity = this.activityProvider.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new TrackingLinkLoadedRunnable(activity, url));
	}

}
