package io.privonor.bridge

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.webkit.WebView
import com.albelor.gamer.Wait
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.InitState
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.WebBridge
import io.privonor.core.net.catalogManager
import io.privonor.sdk.PlaytimeCatalogListener
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.PrivonorActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** The offer wall's page calls: the bridge PrivonorActivity gives its WebView as "PrivonorJSI". */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs get() = ServiceLocator.sdkPreferences.value
    private val closed = mutableListOf<String>()

    @Before
    fun registered() {
        ServiceLocator.initialize(app)
        ServiceLocator.apiClient.value.setSdkHash("7f1c2a9e4b6d8053")
        ServiceLocator.apiClient.value.sendAutoInit(PlaytimeOptions().apply { setUserId(UUID.randomUUID().toString()) }, false)
        InitState.initialized.set(true)
        ServiceLocator.catalogManager.value.catalogListener = object : PlaytimeCatalogListener {
            override fun onCatalogOpened(placement: String) {}
            override fun onCatalogClosed(placement: String) { closed += placement }
        }
    }

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
    }

    private fun wall(): Pair<PrivonorActivity, WebBridge> {
        val activity = Robolectric.buildActivity(PrivonorActivity::class.java).setup().get()
        val bridge = shadowOf(activity.webView).getJavascriptInterface("PrivonorJSI") as WebBridge
        return activity to bridge
    }

    private fun install(packageName: String) {
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        }
        shadowOf(app.packageManager).installPackage(info)
        val launcher = ComponentName(packageName, "$packageName.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun thePageReadsTheDeviceAndAppContext() {
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val (_, bridge) = wall()
        val device = JSONObject(bridge.getDeviceContext())
        assertEquals(android.os.Build.MODEL, device.getString("model"))
        assertTrue(device.getString("screen_resolution").matches(Regex("\\d+x\\d+")))
        assertEquals("Android", JSONObject(bridge.getOSContext()).getString("name"))
        // a debuggable app on a device that is not rooted
        assertFalse(JSONObject(bridge.getOSContext()).getBoolean("rooted"))
        val appContext = JSONObject(bridge.getAppContext())
        assertEquals(app.packageName, appContext.getString("app_identifier"))
        assertEquals("production", appContext.getString("build_type"))
        val log = JSONObject(bridge.getLogContext())
        assertEquals(device.toString(), log.getJSONObject("device").toString())
        assertEquals(appContext.toString(), log.getJSONObject("app").toString())
    }

    @Test
    fun thePageKeepsItsSettingsAndReadsTheBackendsConfig() {
        val (_, bridge) = wall()
        bridge.setSharedPreferencesString("ow_tab", "games")
        bridge.setSharedPreferencesBoolean("ow_seen", true)
        bridge.setSharedPreferencesInt("ow_count", 3)
        assertEquals("games", bridge.getSharedPreferencesString("ow_tab", null))
        assertTrue(bridge.getSharedPreferencesBoolean("ow_seen", false))
        assertEquals(3, bridge.getSharedPreferencesInt("ow_count", 0))
        assertEquals(7, bridge.getSharedPreferencesInt("ow_missing", 7))
        prefs.setValue("config_Currency", "gems")
        assertEquals("gems", bridge.getConfigString("Currency", "coins"))
        assertEquals(prefs.userUUID, bridge.getUserUUID())
    }

    @Test
    fun acceptingTheTermsReachesTheBackendThenTheUsageAccessScreenOpensAndTheWallCloses() {
        val (activity, bridge) = wall()
        assertTrue(bridge.shouldAskTOS())
        bridge.acceptTOS(true)
        Wait.until { !bridge.shouldAskTOS() }
        assertTrue(Stand.state().getJSONObject("Custom").getJSONObject(prefs.userUUID).getBoolean("Tos"))
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_IGNORED)
        assertTrue(bridge.shouldAskUsagePermission())
        bridge.showUsagePermissionScreen()
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        bridge.close()
        assertTrue(activity.isFinishing)
        assertEquals(listOf("offerwall"), closed)
        // a call after the wall is gone does nothing
        bridge.startApp(app.packageName)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theInstallClickFollowsItsTrackingLinkAndStartAppOpensAnInstalledGame() {
        val (activity, bridge) = wall()
        val link = app.getString(com.albelor.gamer.R.string.privonor_backend_url) + "v1/custom/click?app=com.example.puzzlequest"
        bridge.onClickInstall(link, "com.example.puzzlequest", "campaign-1", "click-1", null)
        val container = activity.contentContainer
        Wait.until { container.childCount > 2 && shadowOf(container.getChildAt(2) as WebView).lastLoadedUrl != null }
        val loader = container.getChildAt(2) as WebView
        assertEquals(link, shadowOf(loader).lastLoadedUrl)
        // Robolectric has no browser engine: the test hands the link's redirect to the WebView's client
        val redirect = (URL(link).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
            .getHeaderField("Location")
        shadowOf(loader).webViewClient.shouldOverrideUrlLoading(loader, redirect)
        Wait.until { shadowOf(activity.webView).lastEvaluatedJavascript != null }
        assertTrue(shadowOf(activity.webView).lastEvaluatedJavascript.contains("onTrackingLinkLoaded"))
        assertEquals("market://details?id=com.example.puzzlequest", shadowOf(app).nextStartedActivity.dataString)
        val tracking = Stand.state().getJSONArray("Tracking")
        assertEquals("click com.example.puzzlequest", tracking.getJSONObject(tracking.length() - 1).let { it.getString("Type") + " " + it.getString("AppID") })

        bridge.startApp("com.partner.missing") // not installed: nothing opens
        assertNull(shadowOf(app).nextStartedActivity)
        install("com.partner.game")
        bridge.startApp("com.partner.game")
        assertEquals("com.partner.game", shadowOf(app).nextStartedActivity.component?.packageName)
    }
}
