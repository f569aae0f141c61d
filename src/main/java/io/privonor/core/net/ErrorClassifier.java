/*
 * Decides whether a failed request should be retried and produces a reason string for logging.
 * Both methods check causes in a similar order, but only shouldRetry looks at the endpoint.
 */
package io.privonor.core.net;

import java.net.SocketTimeoutException;

public final class ErrorClassifier {

	private static final int TOO_EARLY_STATUS_CODE = 425;
	private static final int TOO_MANY_REQUESTS = 429;
	private static final int FRAUDULENT = 406;

	private static final int WEB_EXTENSION_NOT_ENABLED = 403;

	/**
	 * Checks run in order. A null result retries; a socket timeout or a payout endpoint stops; any
	 * 4xx except 425 and 429 stops; anything else retries only when unsuccessful. For example, 503
	 * reaches the last line and retries, 404 stops, and 429 retries.
	 */
	public static boolean shouldRetry(HttpRequest request, NetResult result) {
		int code;

		if (result == null) {
			return true;
		}

		// socket timeouts are not retried
		if (result.errorResponse != null && result.errorResponse.getCause() instanceof SocketTimeoutException) {
			return false;
		}

		// payout requests are not retried
		String payloadEndpoint = request.endpoint;
		if (payloadEndpoint != null && payloadEndpoint.contains("payout")) {
			return false;
		}

		code = result.code;

		// Client errors (4xx) other than 425 and 429 - do not retry
		if (code != TOO_EARLY_STATUS_CODE && code != TOO_MANY_REQUESTS && code >= 400 && code < 500) {
			return false;
		}

		// everything else - retry unless successful
		return !result.isSuccessful();
	}

	/**
	 * 406 and 403 are tested before the general 4xx branch so they get specific text. Codes below
	 * 400, such as 0, fall through to the unknown message.
	 */
	public static String getRetryReason(NetResult result) {
		if (result == null) {
			return "Network error - will retry";
		}

		if (result.errorResponse != null && result.errorResponse.getCause() instanceof SocketTimeoutException) {
			return "Socket timeout - will not retry";
		}

		int code = result.code;
		if (code == FRAUDULENT) {
			return "Fraud user (" + code + ") - will not retry";
		}
		if (code == WEB_EXTENSION_NOT_ENABLED) {
			return "SDK disabled or mismatched SDK hash(" + code + ") - will not retry";
		}
		if (code == TOO_MANY_REQUESTS) {
			return "Too many requests (" + code + ") - will retry";
		} else if (code == TOO_EARLY_STATUS_CODE) {
			return "Too early (" + code + ") - will retry";
		} else if (code >= 400 && code < 500) {
			return "Client error (" + code + ") - will not retry";
		} else if (code >= 500) {
			return "Server error (" + code + ") - will retry";
		} else {
			return "Unknown error - will retry";
		}

	}

}
