package ai.calnovex.sdk.data.model.sentry

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SentryModelsTest {

    @Test
    fun eventItemIsAHeaderLineWithTheLengthThenTheEvent() {
        val event = SentryEvent(
            eventId = "9f2c", timestamp = "2026-12-14T10:00:00Z",
            exception = SentryEvent.Exceptions(listOf(SentryException("IllegalStateException", "boom"))),
        )
        val lines = SentryEventItem(event).toString().lines()
        val json = Gson().toJson(event)
        assertEquals(listOf("{\"type\": \"event\", \"length\": ${json.length}}", json), lines)
        assertTrue(json.contains("\"event_id\":\"9f2c\""))
        assertTrue(json.contains("\"mechanism\":{\"type\":\"generic\",\"handled\":true}"))
    }

    @Test
    fun dsnIsSplitIntoItsPartsAndAnInvalidOneIsRefused() {
        val dsn = SentryDsn("https://abc123@sentry.example.org/42")
        assertEquals(listOf("https", "abc123", "sentry.example.org", "42"), listOf(dsn.protocol, dsn.publicKey, dsn.host, dsn.projectId))
        assertThrows(IllegalArgumentException::class.java) { SentryDsn("sentry.example.org/42") }
    }
}
