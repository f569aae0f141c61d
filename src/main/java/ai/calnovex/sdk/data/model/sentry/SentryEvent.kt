package ai.calnovex.sdk.data.model.sentry

import com.google.gson.annotations.SerializedName

/**
 * One event of an envelope, as Gson writes it: what happened, when, and the exceptions it carries.
 */
data class SentryEvent(
    @SerializedName("event_id") val eventId: String,
    val timestamp: String,
    val level: String = "error",
    val platform: String = "java",
    val exception: Exceptions? = null,
) {
    data class Exceptions(val values: List<SentryException>)
}
