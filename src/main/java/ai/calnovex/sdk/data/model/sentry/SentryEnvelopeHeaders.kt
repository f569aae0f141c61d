/*
 * Holds envelope header fields; Gson writes eventId and sentAt as event_id and sent_at.
 */
package ai.calnovex.sdk.data.model.sentry

import com.google.gson.annotations.SerializedName

data class SentryEnvelopeHeaders(
    @SerializedName("event_id") val eventId: String,
    @SerializedName("sent_at") val sentAt: String,
    val dsn: String,
)
