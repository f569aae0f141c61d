package ai.calnovex.sdk.data.model.sentry

import com.google.gson.Gson

data class SentryEventItem(
    val event: SentryEvent,
) : SentryEnvelopeItem {
    // Envelope item: a header line with the payload length, followed by the event JSON
    override fun toString(): String {
        val eventJson = Gson().toJson(event)
        // The length counts UTF-16 chars of eventJson, matching its byte length only when the JSON
        // is ASCII.
        return ("\n            " +
            "\n            {\"type\": \"event\", \"length\": ${eventJson.length}}\n        ".trimIndent() +
            "\n            $eventJson\n        ").trimIndent()
    }
}
