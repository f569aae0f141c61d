package io.privonor.joshi

import io.privonor.core.net.JoshiProvider
import io.privonor.logging.dto.DiskStorageItem
import io.privonor.passkey.api.LoginFinishRequest
import io.privonor.utils.joshi.RawJson
import io.privonor.utils.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class JoshiTest {
    private val joshi = JoshiProvider() as Joshi
    private val adapter = joshi.adapter(DiskStorageItem::class.java)

    @Test
    fun generatedAdapterRoundTripsAndFillsDefaults() {
        val item = DiskStorageItem(Time(1_700_000_000_000), 4, "boom", listOf("Init", "Backend"), "{a=1}", "bad", "at x")
        val json = adapter.toJson(item)
        assertTrue(json, json.contains("\"timestamp\":1700000000000") && json.contains("\"tags\":[\"Init\",\"Backend\"]"))
        assertEquals(item, adapter.fromJson(json))

        // absent properties with defaults take them through Kotlin's default constructor
        val minimal = adapter.fromJson("""{"level":2,"message":"hi","unknown":{"x":[1]}}""")!!
        assertEquals(emptyList<String>(), minimal.tags)
        assertEquals(null, minimal.data)
        assertTrue(System.currentTimeMillis() - minimal.timestamp.toMillis() < 60_000)

        // lists of generated types go through Moshi and come back here for the elements
        val list = joshi.adapter<List<DiskStorageItem>>(Types.newParameterizedType(List::class.java, DiskStorageItem::class.java))
        assertEquals(listOf(item, item), list.fromJson(list.toJson(listOf(item, item))))
    }

    @Test
    fun rawJsonPassesUnparsed() {
        val adapter = joshi.adapter(LoginFinishRequest::class.java)
        val request = LoginFinishRequest("s1", null, RawJson("""{"id":"cred","response":{"n":[1,2.50]}}"""))
        val json = adapter.toJson(request)
        assertEquals("""{"SessionUUID":"s1","WebauthnRequest":{"id":"cred","response":{"n":[1,2.50]}}}""", json)
        assertEquals(request, adapter.fromJson(json))
    }

    @Test
    fun badJsonIsRefused() {
        assertThrows(IOException::class.java) { adapter.fromJson("{level:2,") }
        assertEquals(2, adapter.lenient().fromJson("{level:2,message:'hi'}")!!.level)
        val missing = assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"level":2}""") }
        assertEquals("Required value 'message' missing at $", missing.message)
        val nulled = assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"level":2,"message":null}""") }
        assertEquals("Non-null value 'message' was null at $.message", nulled.message)
    }
}
