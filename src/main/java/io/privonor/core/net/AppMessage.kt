package io.privonor.core.net

import org.json.JSONObject

/** The backend's message for one partner app's notification, from a usage response's "Notification". */
class AppMessage(json: JSONObject) {
    val appId: String? = json.optString("AppID").ifEmpty { null }
    val message: String? = json.optString("Message").ifEmpty { null }
}
