package io.privonor.core.net

import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.startup.InitializationProvider
import com.albelor.gamer.Wait
import com.parse.ParseTestAccess
import io.privonor.FakeAndroidKeyStore
import io.privonor.Stand
import io.privonor.internal.InitType
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.util.UUID

/** The SDK's init against the backend stand-in (stubs/privonor-backend, routes-init.js). */
@RunWith(RobolectricTestRunner::class)
class InitTest {
    private val app = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()

    private fun listener(name: String) = object : PlaytimeInitialisationListener {
        override fun onInitialisationFinished() {
            calls += "$name finished"
        }

        override fun onInitialisationError(exception: Exception) {
            calls += "$name error: ${exception.message}"
        }
    }

    private fun options(userId: String) = PlaytimeOptions().apply { setUserId(userId) }

    private val prefs get() = ServiceLocator.sdkPreferences.value

    /** The SDK keeps its state in statics, which outlast a test in Robolectric's sandbox. */
    @Before
    fun fresh() {
        // A new device to the stand-in, which keeps its users while it runs; logs are encrypted with a key of the device's key store.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
        FakeAndroidKeyStore.install()
        Stand.freshSdk()
        InitState.initializing.set(false)
        InitState.reset()
        InitState.clearPendingQueue()
        ServiceStarter.pendingInitRequests.clear()
        PlaytimeEventDispatcher.pendingEvents.clear()
    }

    @After
    fun reset() = ParseTestAccess.reset()

    private fun inits() = Stand.state().getJSONArray("Inits").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }

    private fun events(userUUID: String): List<String> {
        val events = Stand.state().getJSONObject("Events").optJSONArray(userUUID) ?: return emptyList()
        return (0 until events.length()).map { events.getJSONObject(it).getString("Name") }
    }

    @Test
    fun theAppsStartInitialisesTheSdk() {
        // The app's start creates androidx.startup's provider, which the manifest points at the SDK's initializer.
        val provider = app.packageManager.resolveContentProvider("${app.packageName}.androidx-startup", PackageManager.GET_META_DATA)!!
        assertEquals("androidx.startup", provider.metaData.getString("io.privonor.sdk.internal.StartupInitializer"))
        Robolectric.setupContentProvider(InitializationProvider::class.java, provider.authority)

        // The auto init waits for a network.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        Stand.await("the network callback") { connectivity.networkCallbacks.any { it is NetworkAvailableCallback } }
        connectivity.networkCallbacks.filterIsInstance<NetworkAvailableCallback>().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }

        Stand.await("the user registered") { InitState.isInitialized() }
        val userUUID = prefs.userUUID
        val init = inits().last()
        assertEquals(userUUID, init.getString("UserUUID"))
        assertEquals("AUTO", init.getString("InitType"))
        // The start event waited for the registration; it went with the finish event.
        Stand.await("the events") { events(userUUID).size == 2 }
        assertEquals(setOf("first_init_started", "first_init_finished"), events(userUUID).toSet())

        // The host's own init after it tells its listener; the user keeps the UUID.
        ServiceStarter.init(app, null, PlaytimeOptions(), InitType.EXPLICIT, listener("host"))
        Wait.until { calls.isNotEmpty() }
        assertEquals(listOf("host finished"), calls)
        assertEquals(userUUID, prefs.userUUID)
    }

    @Test
    fun aSecondInitWaitsUntilTheFirstEnds() {
        ServiceStarter.init(app, null, options("player-1"), InitType.EXPLICIT, listener("first"))
        ServiceStarter.init(app, null, options("player-2"), InitType.EXPLICIT, listener("second"))
        assertEquals(1, ServiceStarter.pendingInitRequests.size)

        Wait.until { calls.size == 2 }
        assertEquals(listOf("first finished", "second finished"), calls)
        // The second user changed who the SDK stands for: it was registered after the first.
        assertEquals(listOf("player-1", "player-2"), inits().takeLast(2).map { it.getString("ExternalUserID") })
        assertEquals("player-2", prefs.userId)
    }

    @Test
    fun aFailedInitReachesTheListener() {
        ServiceStarter.init(app, "not-this-apps-hash", options("player-1"), InitType.EXPLICIT, listener("host"))
        Wait.until { calls.isNotEmpty() }
        assertTrue(calls.single(), calls.single().startsWith("host error: "))
        assertTrue(calls.single(), "Mismatched App ID and SDK hash" in calls.single())
        assertEquals(false, InitState.isInitialized())
    }

    @Test
    fun theSdksCrashHandlerHandsCrashesOnToTheAppsOwn() {
        val jvmHandler = Thread.getDefaultUncaughtExceptionHandler()
        val crashes = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            ServiceStarter.init(app, null, options("player-1"), InitType.EXPLICIT, listener("host"))
            Wait.until { calls.isNotEmpty() }
            val sdkHandler = Thread.getDefaultUncaughtExceptionHandler()!!
            assertTrue(sdkHandler is CrashReporter)
            val crash = IllegalStateException("crash")
            sdkHandler.uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler)
        }
    }
}
