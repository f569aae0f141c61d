package io.privonor

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** The SDK backend stand-in (stubs/privonor-backend) and waiting for what the SDK does on its threads. */
object Stand {
    fun state(): JSONObject {
        val connection = URL("http://127.0.0.1:1370/_stub/state").openConnection() as HttpURLConnection
        return JSONObject(connection.inputStream.use { it.readBytes().decodeToString() })
    }

    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not within 20 s: $what")
            Thread.sleep(50)
        }
    }
}
