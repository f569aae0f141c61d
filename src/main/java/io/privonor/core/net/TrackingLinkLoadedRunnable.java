package io.privonor.core.net;

import io.privonor.sdk.internal.PrivonorActivity;

import org.json.JSONObject;

public final class TrackingLinkLoadedRunnable implements Runnable {

	public final PrivonorActivity activity;
	public final String trackingLink;

	public TrackingLinkLoadedRunnable(PrivonorActivity activity, String trackingLink) {
		this.trackingLink = trackingLink;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// quoted as a JS string literal so that the value cannot break out of the call
		final String quoted = trackingLink == null ? "'null'" : JSONObject.quote(trackingLink);
		// The guard makes this a no-op when the page has not defined the handler. A null link
		// arrives as the string 'null'.
		final String eval = "document.onTrackingLinkLoaded && document.onTrackingLinkLoaded(" + quoted + ");";
		activity.evaluateScript(eval);
	}

}
