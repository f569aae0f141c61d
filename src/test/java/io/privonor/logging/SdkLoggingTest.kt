package io.privonor.logging

import android.app.Activity
import android.os.Build
import com.albelor.gamer.R
import com.parse.ParseTestAccess
import io.privonor.FakeAndroidKeyStore
import io.privonor.Stand.await
import io.privonor.Stand.state
import io.privonor.core.net.ActivityCallbackTarget
import io.privonor.core.net.IoExecutors
import io.privonor.core.net.MoshiProvider
import io.privonor.core.net.LogTags
import io.privonor.core.net.LoggerHolder
import io.privonor.core.net.LoggingComponents
import io.privonor.core.net.SentryContext
import io.privonor.foundation.KeystoreLogKeyProvider
import io.privonor.foundation.LogLineEncryptor
import io.privonor.foundation.LogFileRotator
import io.privonor.johttp.JoHttp
import io.privonor.utils.ActivityTracker
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class SdkLoggingTest {
    private class RemoteConfig(override var logsPublicKey: String?) : SDKLoggingRemoteConfigProvider {
        override val stackTraceMaxDepth = 3
        override val enableSDKLogs = true
        override val minimalLogsLevel = "info"
        override val minimalEscalationLogsLevel: String? = null
        override val enableForceSendLogsEscalation = false
    }

    private object Metadata : SDKLoggingMetadataProvider {
        override val appID = "com.albelor.gamer"
        override val deviceID = "device-1"
        override val platform = "android"
        override val deviceModel: String = Build.MODEL
        override val wrapper = "native"
        override val OSVersion = "15"
        override val SDKHash = "sdk-hash-1"
        override val SDKVersion = "4.4.0"
        override val userUUID = "user-1"
        override val rewardsConnectUUID: String? = null
        override val externalUserUUID: String? = null
    }

    private val said = CopyOnWriteArrayList<String>()

    @After
    fun reset() {
        LoggerHolder.logger.value.removeAllListeners()
        ParseTestAccess.reset()
    }

    private fun uploaded(marker: String): Pair<JSONObject, JSONObject>? {
        val logs = state().getJSONArray("Logs")
        for (i in 0 until logs.length()) {
            val entries = logs.getJSONObject(i).getJSONArray("Entries")
            for (j in 0 until entries.length()) {
                val entry = entries.getJSONObject(j)
                if (entry.getString("Message").startsWith(marker)) return logs.getJSONObject(i).getJSONObject("Metadata") to entry
            }
        }
        return null
    }

    @Test
    fun logsAreWrittenEncryptedRotatedAndUploaded() {
        FakeAndroidKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        val old = File(app.filesDir, "log_2020-01-01-00.bin").apply { writeText("old\n") }
        val config = RemoteConfig(state().getString("LogsPublicKey"))
        val scope = IoExecutors.executorScope.value
        val moshi = MoshiProvider()
        val http = JoHttp.Builder(scope, moshi).baseUrl(app.getString(R.string.privonor_backend_url)).build()
        val notifier = ActivityCallbackTarget(app).apply { register() }
        LoggingComponents(moshi, http, app, notifier, scope, config, Metadata, ActivityTracker(), SentryContext()).start()
        val logger = LoggerHolder.logger.value
        logger.addListener { said.add(it.message) }

        val marker = "upload ${UUID.randomUUID()}"
        logger.error(marker).withTag(LogTags.loggingTag).withData("Key", "value").log()
        logger.debug("$marker at debug").log() // below INFO: not kept
        val file = File(app.filesDir, LogFileRotator.currentLogFileName())
        await("the line written") { file.exists() && file.length() > 0 }
        assertFalse("the file beyond retention is rotated out", old.exists())
        val line = file.readLines().single()
        assertFalse(line.contains("upload"))
        assertTrue(LogLineEncryptor(KeystoreLogKeyProvider(app)).decryptLine(line).contains(marker))

        val activity = Robolectric.buildActivity(Activity::class.java).setup() // the app comes to the foreground
        await("the upload") { uploaded(marker) != null }
        val (metadata, entry) = uploaded(marker)!!
        assertEquals("sdk-hash-1", metadata.getString("SDKHash"))
        assertEquals("user-1", metadata.getString("UserUUID"))
        assertEquals("error", entry.getString("Level"))
        assertEquals("Logging", entry.getString("SDKService"))
        assertEquals("$marker\n{Key=value}", entry.getString("Message"))
        val sent = File(app.filesDir, LogFileRotator(app).getFileName(file.name))
        await("the sent lines moved") { !file.exists() && sent.exists() }

        // A key the backend can't decrypt with: the upload is refused, the line stays to be sent later.
        config.logsPublicKey = Base64.getEncoder().encodeToString(
            KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded)
        val refused = "refused ${UUID.randomUUID()}"
        logger.warn(refused).log()
        val keys = LogLineEncryptor(KeystoreLogKeyProvider(app))
        await("the line written") { file.exists() && keys.decryptLine(file.readLines().first()).contains(refused) }
        activity.pause().stop() // to the background: sent now
        await("the refusal") { "Failed to batch logs for sending." in said }
        assertTrue(keys.decryptLine(file.readLines().first()).contains(refused))
        assertEquals(null, uploaded(refused))

        // No key at all: nothing can be encrypted, nothing is sent.
        config.logsPublicKey = null
        activity.start()
        await("the encryption failure") { "Failed to encrypt logs for sending." in said }
        assertEquals(null, uploaded(refused))
    }
}
