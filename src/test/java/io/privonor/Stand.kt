package io.privonor

import com.albelor.gamer.R
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** The SDK backend stand-in (stubs/privonor-backend) and waiting for what the SDK does on its threads. */
object Stand {
    fun state(): JSONObject {
        val base = RuntimeEnvironment.getApplication().getString(R.string.privonor_backend_url)
        val connection = URL(base + "_stub/state").openConnection() as HttpURLConnection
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
