package io.privonor

import android.os.Looper
import android.provider.Settings
import com.albelor.gamer.R
import io.privonor.core.net.InitState
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.ServiceStarter
import io.privonor.internal.InitType
import io.privonor.sdk.PlaytimeOptions
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** The SDK backend stand-in (stubs/privonor-backend) and waiting for what the SDK does on its threads. */
object Stand {
    fun state(): JSONObject {
        val base = RuntimeEnvironment.getApplication().getString(R.string.privonor_backend_url)
        val connection = URL(base + "_stub/state").openConnection() as HttpURLConnection
        return JSONObject(connection.inputStream.use { it.readBytes().decodeToString() })
    }

    /** The SDK's hub bound to the app, without the preferences an earlier test stored (they outlast a test). */
    fun freshSdk() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        val storage = ServiceLocator.sdkPreferences.value.storage
        storage.removeKeys(*storage.getAllKeys().filterNotNull().toTypedArray())
    }

    /** The SDK's own init as a host app calls it, for a new device and user of the app; waits until the user is registered. */
    fun initSdk() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
        ServiceStarter.init(app, "7f1c2a9e4b6d8053", PlaytimeOptions().apply { setUserId(UUID.randomUUID().toString()) }, InitType.EXPLICIT, null)
        await("the user registered", idleMainLooper = true) { InitState.isInitialized() }
    }

    /** With [idleMainLooper], what the SDK posts to the (paused) main looper runs while waiting. */
    fun await(what: String, idleMainLooper: Boolean = false, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not within 20 s: $what")
            if (idleMainLooper) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            } else {
                Thread.sleep(50)
            }
        }
    }
}
