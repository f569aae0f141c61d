package ai.calnovex.sdk.data.model.sentry

import com.google.gson.Gson

data class SentryEventItem(
    val event: SentryEvent,
) : SentryEnvelopeItem {
    // Envelope item: a header line with the payload length, followed by the event JSON
    override fun toString(): String {
        val eventJson = Gson().toJson(event)
        // The length counts the UTF-8 bytes of eventJson.
        return ("\n            " +
            "\n            {\"type\": \"event\", \"length\": ${eventJson.toByteArray(Charsets.UTF_8).size}}\n        ".trimIndent() +
            "\n            $eventJson\n        ").trimIndent()
    }
}
