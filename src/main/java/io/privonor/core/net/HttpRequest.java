package io.privonor.core.net;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

	public final String baseUrl;
	public final Map<String, String> headers;
	public final Map<String, String> queryParams;

	public String endpoint;

	public String payload;
	/**
	 * Both timeouts default to 60,000 ms, i.e. 60 seconds.
	 */
	public int connectTimeoutMs = 60_000;
	public int readTimeoutMs = 60_000;

	public boolean retryEnabled = true;

	/** Lets NetworkClient send this request over plain http (the backend on this machine). */
	public boolean allowHttp;

	public HttpRequest(String baseUrl, String endpoint, HashMap<String, String> headers, HashMap<String, String> queryParams) {
		this.baseUrl = baseUrl;
		this.endpoint = endpoint;
		// Null maps become empty ones, so callers can add entries without null checks.
		this.headers = headers == null ? new HashMap<>() : headers;
		this.queryParams = queryParams == null ? new HashMap<>() : queryParams;
	}

	/** The constructor's first argument is the method, its second the URL; payload is the body. */
	public String getMethod() {
		return baseUrl;
	}

	public String getUrl() {
		return endpoint;
	}

	public String getBody() {
		return payload;
	}

	public void setBody(String body) {
		payload = body;
	}

}
