package io.privonor.core.net

class EventConfig(val type: RetryPolicy3) {
	var label: String? = null
	var key: String? = null
	var description: String? = null
	/**
	 * prefix defaults to an empty string; the other optional fields start as null.
	 */
	var prefix: String = ""
	var source: String? = null
}
