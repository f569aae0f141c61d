/*
 * Turns a payout response into one PlaytimePayoutListener call. A JSON object with a Coins field
 * reports the executed payout. A raw string, a JSON array, a missing Coins field or a failed HTTP
 * request each report a PlaytimePayoutError. Each path logs first, and with a null listener the
 * handler only logs.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.privonor.sdk.PlaytimeException;
import io.privonor.sdk.custom.PlaytimePayoutError;
import io.privonor.sdk.custom.PlaytimePayoutListener;
import io.privonor.sdk.internal.PrivonorUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayoutResponseHandler extends BaseResponseHandler {

	public final PlaytimePayoutListener listener;

	public PayoutResponseHandler(final PlaytimePayoutListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onRawStringResponse(@Nullable final String rawResponse) {
		LoggerHolder.logger.getValue().warn("Received a raw string response where a JSON object was expected")
				.withData(PrivonorUtils.toData("response", rawResponse))
				.withTag(PlaytimeApiClient.logTag)
				.log();
		// Each unexpected response shape maps to its own error code, so the caller can tell them
		// apart.
		if (listener != null) {
			listener.onPayoutError(new PlaytimePayoutError(ErrorCode.UNEXPECTED_STRING.getCode()));
		}
	}

	@Override
	public final void onJsonArrayResponse(@NonNull final JSONArray jsonArrayResponse) {
		LoggerHolder.logger.getValue().warn("Received a JSON array response where a JSON object was expected")
				.withData(PrivonorUtils.toData("response", jsonArrayResponse))
				.withTag(PlaytimeApiClient.logTag)
				.log();
		if (listener != null) {
			listener.onPayoutError(new PlaytimePayoutError(ErrorCode.UNEXPECTED_JSON_ARRAY.getCode()));
		}
	}

	@Override
	public final void onJsonObjectResponse(@NonNull final JSONObject jsonObjectResponse) {
		LoggerHolder.logger.getValue()
				.debug("JSONObject")
				.withData(PrivonorUtils.toData("response", jsonObjectResponse))
				.withTag(PlaytimeApiClient.logTag)
				.log();
		if (listener != null) {
			try {
				// getInt also accepts a number sent as a string and throws when Coins is absent or
				// not numeric. So Coins given as the string 50 pays 50, while an object without
				// Coins reports UNEXPECTED_SERVER_RESPONSE.
				int coins = jsonObjectResponse.getInt("Coins");
				listener.onPayoutExecuted(coins);
			} catch (JSONException e) {
				listener.onPayoutError(new PlaytimePayoutError(ErrorCode.UNEXPECTED_SERVER_RESPONSE.getCode()));
			}
		}
	}

	@Override
	public final void onHttpError(@NonNull final ErrorResponse errorResponse) {
		try {
			// The listener is told only when the base handler throws RequestFailureException. The mapped
			// error carries the HTTP status.
			super.onHttpError(errorResponse);
		} catch (RequestFailureException error) {
			if (listener != null) {
				// The status code and the original error go to ErrorMapper, so the listener sees
				// the mapped PlaytimeException rather than the raw HTTP error.
				PlaytimeException mapped = ErrorMapper.mapError(errorResponse.statusCode, errorResponse);
				listener.onPayoutError(new PlaytimePayoutError(mapped));
			}
		}
	}

}
