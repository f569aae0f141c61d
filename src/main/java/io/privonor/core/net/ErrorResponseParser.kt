package io.privonor.core.net

import org.json.JSONObject

/** The backend's error body, {"error": "..."}. */
object ErrorResponseParser {
    @JvmStatic
    fun parse(body: ByteArray): ErrorResponse2 = ErrorResponse2(JSONObject(String(body, Charsets.UTF_8)).getString("error"))
}
