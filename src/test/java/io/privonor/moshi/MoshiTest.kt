package io.privonor.moshi

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import io.privonor.core.net.MoshiProvider
import io.privonor.logging.dto.DiskStorageItem
import io.privonor.passkey.api.LoginFinishRequest
import io.privonor.utils.moshi.RawJson
import io.privonor.utils.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class MoshiTest {
    private val moshi = MoshiProvider()
    private val adapter = moshi.adapter(DiskStorageItem::class.java)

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

        // lists of generated types: Moshi's list adapter takes the generated adapter for the elements
        val list = moshi.adapter<List<DiskStorageItem>>(Types.newParameterizedType(List::class.java, DiskStorageItem::class.java))
        assertEquals(listOf(item, item), list.fromJson(list.toJson(listOf(item, item))))
    }

    @Test
    fun rawJsonPassesUnparsed() {
        val adapter = moshi.adapter(LoginFinishRequest::class.java)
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
