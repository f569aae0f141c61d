/*
 * Forwards JSON object responses and HTTP errors to a CreativeSetResponseHandler. The other
 * BaseResponseHandler callbacks are not overridden here.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class DelegatingResponseHandler extends BaseResponseHandler {

	public final CreativeSetResponseHandler delegate;

	public DelegatingResponseHandler(final CreativeSetResponseHandler delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onJsonObjectResponse(@NonNull final JSONObject jsonObjectResponse) {
		this.delegate.handleResponse(jsonObjectResponse);
	}

	@Override
	public final void onHttpError(@NonNull final ErrorResponse errorResponse) {
		this.delegate.handleError(errorResponse);
	}

}
