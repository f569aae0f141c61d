package io.privonor.core.net

import org.json.JSONObject

/** What writes itself as a JSON object (the device context, the error events' parts). */
interface JsonSerializable {
    fun toJson(): JSONObject
}
