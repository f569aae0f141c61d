package io.privonor.monitoring

import android.app.Activity
import com.albelor.gamer.R
import com.parse.ParseTestAccess
import io.privonor.Stand.await
import io.privonor.Stand.state
import io.privonor.core.net.ActivityCallbackTarget
import io.privonor.core.net.IoExecutors
import io.privonor.core.net.MoshiProvider
import io.privonor.core.net.LogTags
import io.privonor.core.net.LoggerHolder
import io.privonor.johttp.JoHttp
import io.privonor.logger.LogConfig
import io.privonor.monitoring.model.MetricRecord
import io.privonor.storage.Storage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SdkMonitorTest {
    private val hash = "metrics-${UUID.randomUUID()}"
    private val metadata = object : SDKMonitoringMetadataProvider {
        override val sDKVersion = "4.4.0"
        override val platform = "android"
        override val wrapper = "native"
        override val sDKHash = hash
        override val oSVersion = "15"
    }
    private val enabled = object : SDKMonitoringRemoteConfigProvider {
        override val enableSDKMetrics = true
    }

    @After
    fun reset() = ParseTestAccess.reset()

    private fun sent(): List<JSONObject> {
        val batches = state().getJSONArray("Metrics")
        return (0 until batches.length()).map { batches.getJSONObject(it) }
            .filter { it.getJSONObject("Metadata").getString("SDKHash") == hash }
            .flatMap { batch -> batch.getJSONArray("Metrics").let { m -> (0 until m.length()).map { m.getJSONObject(it) } } }
    }

    @Test
    fun metricsAreRecordedAndSentWhenTheAppGoesToTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        val scope = IoExecutors.executorScope.value
        val moshi = MoshiProvider()
        val storage = Storage(app, "privonor", LogConfig(LoggerHolder.logger.value, LogTags.storageTag), moshi)
        val cached = { storage.getObjectList("sdk-metrics-cache", MetricRecord::class.java, emptyList()) }
        val http = JoHttp.Builder(scope, moshi).baseUrl(app.getString(R.string.privonor_backend_url)).build()
        val notifier = ActivityCallbackTarget(app).apply { register() }
        val monitor = SDKMonitor(storage, http, metadata, notifier, scope, enabled)

        assertEquals(42, monitor.measure(MetricName.PLAYTIME_INIT) { 42 })
        assertThrows(IllegalStateException::class.java) {
            monitor.measure(MetricName.PLAYTIME_SHOW_CATALOG) { throw IllegalStateException("no bundle") }
        }
        monitor.startAsyncTimer(MetricName.PLAYTIME_GET_CAMPAIGNS).finish()
        await("three records cached") { cached().size == 3 }

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop() // foreground, then background
        await("the metrics sent") { sent().size == 3 }
        assertEquals(
            setOf("PlaytimeInit" to false, "PlaytimeShowCatalog" to true, "PlaytimeGetCampaigns" to false),
            sent().map { it.getString("MetricName") to it.getBoolean("IsError") }.toSet(),
        )
        await("the cache emptied") { cached().isEmpty() }

        // The backend out of reach: the records stay for the next send.
        val unreachable = JoHttp.Builder(scope, moshi).baseUrl("http://127.0.0.1:1379/").build()
        val offline = SDKMonitor(storage, unreachable, metadata, notifier, scope, enabled)
        offline.recordMetric(MetricName.PLAYTIME_OPEN_CHATBOT, 1_000)
        await("the record cached") { cached().size == 1 }
        val done = CountDownLatch(1)
        offline.monitoringService.value.flush { done.countDown() }
        done.await(20, TimeUnit.SECONDS)
        assertEquals(listOf("PlaytimeOpenChatBot"), cached().map { it.metricName })
        assertEquals(3, sent().size)
    }
}
