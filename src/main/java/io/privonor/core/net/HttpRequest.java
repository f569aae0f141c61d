package io.privonor.core.net;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

	public final String baseUrl;
	public final Map headers;
	public final Map queryParams;

	public String endpoint;

	public String payload;
	/**
	 * Both timeouts default to 60,000 ms, i.e. 60 seconds.
	 */
	public int connectTimeoutMs = 60_000;
	public int readTimeoutMs = 60_000;

	public boolean retryEnabled = true;

	public HttpRequest(String baseUrl, String endpoint, HashMap headers, HashMap queryParams) {
		this.baseUrl = baseUrl;
		this.endpoint = endpoint;
		// Null maps become empty ones, so callers can add entries without null checks.
		this.headers = headers == null ? new HashMap() : headers;
		this.queryParams = queryParams == null ? new HashMap() : queryParams;
	}

}
