package io.privonor.core.net

import org.json.JSONObject

/** The backend's error body, {"error": "..."}. */
object ErrorResponseParser {
    @JvmStatic
    fun parse(body: ByteArray): ErrorBody = ErrorBody(JSONObject(String(body, Charsets.UTF_8)).getString("error"))
}
