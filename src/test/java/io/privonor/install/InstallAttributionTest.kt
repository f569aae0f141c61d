package io.privonor.install

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.albelor.gamer.R
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.InitState
import io.privonor.core.net.InstalledAppReceiver
import io.privonor.core.net.PartnerAppRepository
import io.privonor.core.net.PlaytimeEventDispatcher
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.WebBridge
import io.privonor.sdk.internal.PrivonorUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** Install attribution: InstalledAppReceiver against the backend stand-in (stubs/privonor-backend, routes-apps.js). */
@RunWith(RobolectricTestRunner::class)
class InstallAttributionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = ServiceLocator.sdkPreferences.value
    private val repository get() = PartnerAppRepository.getInstance(app)
    private val now = System.currentTimeMillis()

    @Before
    fun fresh() {
        Stand.freshSdk()
    }

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
    }

    private fun await(what: String, done: () -> Boolean) = Stand.await(what, idleMainLooper = true, done)

    /** The user follows the campaign's tracking link (to the backend, once the user is known); the offer wall records the click. */
    private fun click(appId: String, clickUuid: String, user: String?) {
        if (user != null) {
            val link = app.getString(R.string.privonor_backend_url) + "v1/custom/click?app=$appId&user_uuid=$user&click_uuid=$clickUuid"
            assertEquals(302, (URL(link).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.responseCode)
        }
        WebBridge.recordPartnerAppInstallClick(appId, now, clickUuid, null, app)
        await("the click stored") { repository.getPartnerApp(appId)?.clickUuid == clickUuid }
    }

    /** The app is installed (first at [installedAt]) and the system tells the receiver. */
    private fun install(appId: String, installedAt: Long) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = appId
            firstInstallTime = installedAt
            applicationInfo = ApplicationInfo().apply { packageName = appId }
        })
        // The manifest's receiver, as Robolectric registers it: with the action but without the filter's
        // scheme "package", so a broadcast with the package's URI wouldn't reach it; it is handed the intent.
        val receiver = shadowOf(app).registeredReceivers.single { it.broadcastReceiver is InstalledAppReceiver }
        assertTrue(receiver.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED))
        receiver.broadcastReceiver.onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$appId")))
    }

    private fun installEvents(user: String): Map<String, String> {
        val events = Stand.state().getJSONObject("Events").optJSONArray(user) ?: return emptyMap()
        return (0 until events.length()).map { events.getJSONObject(it) }.filter { it.getString("Name") == "app_installed" }
            .associate { it.getJSONObject("Values").let { values -> values.getString("AppID") to values.getString("ClickUUID") } }
    }

    @Test
    fun aClickedAppsInstallIsReportedWithTheAppListAndTheBackendsAnswerKept() {
        // Before the user is registered the install is reported (the event waits), the app list can't go:
        // the receiver lets the next install through.
        val puzzleClick = UUID.randomUUID().toString()
        click("com.example.puzzlequest", puzzleClick, null)
        install("com.example.puzzlequest", now + 60_000)
        await("the install reported") { synchronized(PlaytimeEventDispatcher.pendingEvents) { PlaytimeEventDispatcher.pendingEvents.any { it.name == "app_installed" } } }

        Stand.initSdk()
        val user = prefs.userUUID!!
        // the backend has the puzzle game's click before its install; the city builder was installed before its click
        click("com.example.puzzlequest", puzzleClick, user)
        val cityClick = UUID.randomUUID().toString()
        click("com.example.citybuilder", cityClick, user)
        install("com.example.citybuilder", now - 86_400_000)

        await("the app list sent") { Stand.state().getJSONObject("AppLists").has(user) }
        val list = Stand.state().getJSONObject("AppLists").getJSONArray(user).let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
        val puzzle = list.single { it.getString("AppID") == "com.example.puzzlequest" }
        assertEquals(1, puzzle.getInt("Flags") and 1)
        assertEquals(PrivonorUtils.formatTimestamp(now + 60_000), puzzle.getString("FirstInstalled"))
        await("both installs reported") { installEvents(user).size == 2 }
        assertEquals(mapOf("com.example.puzzlequest" to puzzleClick, "com.example.citybuilder" to cityClick), installEvents(user))
        // the rejected click is dropped; the store then has the apps as installed, which ends their reports
        await("the answer stored") {
            repository.getPartnerApp("com.example.citybuilder")!!.clickUuid == "" &&
                repository.getPartnerApp("com.example.puzzlequest")!!.isInstalled
        }
        assertEquals(puzzleClick, repository.getPartnerApp("com.example.puzzlequest")!!.clickUuid)
    }
}
