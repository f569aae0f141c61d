package io.privonor.custom

import android.app.Activity
import android.app.AppOpsManager
import android.content.pm.PackageInfo
import android.os.Process
import android.provider.Settings
import android.webkit.WebView
import android.widget.FrameLayout
import com.albelor.gamer.R
import com.albelor.gamer.Wait
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.CampaignIconCache
import io.privonor.core.net.InitState
import io.privonor.core.net.PartnerAppRepository
import io.privonor.core.net.ServiceLocator
import io.privonor.protection.PrivonorProtectionLibrary
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.custom.PlaytimeCustom
import io.privonor.sdk.internal.PlaytimePartnerApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** PlaytimeCustom's calls against the backend stand-in (stubs/privonor-backend, routes-custom.js). */
@RunWith(RobolectricTestRunner::class)
class PlaytimeCustomTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = ServiceLocator.sdkPreferences.value
    private val calls = mutableListOf<String>()

    /** Records each callback a call gets, by name, with an error's message or a payout's coins. */
    private inline fun <reified T> recorder(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        val arg = args?.firstOrNull()
        synchronized(calls) {
            calls += method.name + when (arg) {
                is Exception -> ":" + arg.message
                is Int -> ":$arg"
                is io.privonor.sdk.custom.PlaytimeRewardResponse -> ":" + arg.coins
                is io.privonor.sdk.custom.PlaytimePayoutError -> ":" + arg.exception?.message
                is io.privonor.sdk.custom.PlaytimeRewardResponseError -> ":" + arg.exception?.message
                else -> ""
            }
        }
        null
    } as T

    private var campaigns: PlaytimeCampaignResponse? = null
    private var campaignError: String? = null
    private val campaignListener = object : PlaytimeCampaignListener {
        override fun onCampaignsReceived(response: PlaytimeCampaignResponse?) {
            campaigns = response
        }

        override fun onCampaignsReceivedError(error: PlaytimeCampaignResponseError?) {
            campaignError = error?.exception?.message
        }
    }

    /** The state the SDK's init leaves: a user registered at the backend, whose settings (kept by the registration) allow the custom integration. */
    @Before
    fun registered() {
        Stand.freshSdk()
        ServiceLocator.apiClient.value.setSdkHash("7f1c2a9e4b6d8053")
        ServiceLocator.apiClient.value.sendAutoInit(PlaytimeOptions().apply { setUserId(UUID.randomUUID().toString()) }, false)
        InitState.initialized.set(true)
    }

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
    }

    private fun account(): JSONObject = Stand.state().getJSONObject("Custom").getJSONObject(prefs.userUUID)

    private fun await(count: Int) = Wait.until { synchronized(calls) { calls.size >= count } }

    private fun partnerApps(): List<PlaytimePartnerApp> {
        PlaytimeCustom.requestPartnerApps(app, FrameLayout(app), null, campaignListener)
        Wait.until { campaigns != null || campaignError != null }
        return campaigns?.partnerApps ?: throw AssertionError(campaignError)
    }

    @Test
    fun partnerAppsComeWithTheirDetailsAndAreStoredWithTheirIcons() {
        val apps = partnerApps()
        assertEquals(listOf("Puzzle Quest", "City Builder"), apps.map { it.name })
        assertEquals("Example Games", apps[0].appDetails!!.developer)
        assertEquals(listOf(300L, 1800L), apps[0].rewardConfig.map { it.seconds })
        val store = PartnerAppRepository.getInstance(app)
        Stand.await("the campaigns stored") { store.getAllPartnerApps().keys.containsAll(setOf("com.example.puzzlequest", "com.example.citybuilder")) }
        Stand.await("the icon stored") { CampaignIconCache.getIconForPackage(app, "com.example.puzzlequest") != null }
        // the next level is the first one until the app is played
        Stand.await("the reward levels stored") { apps[0].getRemainingUntilNextReward(app) == 300L }
        assertEquals(1, apps[0].getNextRewardLevel(app)!!.level)
    }

    @Test
    fun theOptionsFormInitialisesFirstThenRequests() {
        InitState.initialized.set(false)
        PlaytimeCustom.requestPartnerApps(app, FrameLayout(app), PlaytimeOptions().apply { setSdkHash("7f1c2a9e4b6d8053") }, campaignListener)
        Wait.until { campaigns != null || campaignError != null }
        assertEquals(2, campaigns!!.partnerApps.size)
    }

    @Test
    fun installedPartnerAppsAreTheCampaignsOnTheDevice() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.citybuilder" })
        PlaytimeCustom.requestInstalledPartnerApps(app, null, campaignListener)
        Wait.until { campaigns != null || campaignError != null }
        assertEquals(listOf("com.example.citybuilder"), campaigns!!.partnerApps.map { it.packageName })
    }

    @Test
    fun aClickFollowsTheTrackingLinkToTheStorePage() {
        val game = partnerApps()[0]
        val container = FrameLayout(app)
        game.executeClick(app, container, null, recorder())
        Wait.until { container.childCount > 0 && shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl != null }
        val webView = container.getChildAt(0) as WebView
        // Robolectric has no browser engine: the test loads the link and hands its redirect to the WebView's client
        val link = shadowOf(webView).lastLoadedUrl
        val redirect = (URL(link).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
            .getHeaderField("Location")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        await(1)
        assertEquals(listOf("onFinished"), calls)
        assertEquals("market://details?id=com.example.puzzlequest", shadowOf(app).nextStartedActivity.dataString)
        val tracking = Stand.state().getJSONArray("Tracking")
        assertEquals("click com.example.puzzlequest", tracking.getJSONObject(tracking.length() - 1).let { it.getString("Type") + " " + it.getString("AppID") })
    }

    @Test
    fun termsThenUsageAccessThenRewardsAndTheirPayout() {
        PlaytimeCustom.doPayout(app, null, recorder())
        await(1)
        PlaytimeCustom.setTosAccepted(app, null, recorder())
        await(2)
        PlaytimeCustom.setUsagePermissionAccepted(app, recorder())
        await(3)
        PlaytimeCustom.requestRewards(app, null, recorder())
        await(4)
        PlaytimeCustom.doPayout(app, null, recorder())
        await(5)
        // the backend pays out only once the terms are accepted
        assertTrue(calls[0], calls[0].startsWith("onPayoutError"))
        assertEquals(listOf("onInitialisationFinished", "onInitialisationFinished", "onUserReceivesReward:0", "onPayoutExecuted:0"), calls.drop(1))
        assertEquals(true, prefs.storage.get("i", false))
        assertTrue(PrivonorProtectionLibrary.isTosAccepted(app))
        val account = account()
        assertTrue(account.getBoolean("Tos") && account.getBoolean("UsagePermission"))
        assertEquals(1, account.getJSONArray("Payouts").length())
    }

    @Test
    fun theUsagePermissionScreenIsTheSystemSettingsAndTheGrantReachesTheBackend() {
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        PlaytimeCustom.setTosAccepted(app, null, recorder())
        await(1)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlaytimeCustom.showUsagePermissionScreen(activity)
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // the user grants usage access in the settings
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        Wait.until { account().getBoolean("UsagePermission") }
    }

    @Test
    fun faceVerificationGoesThroughTheProtectionLibrary() {
        PrivonorProtectionLibrary.init(app, app.getString(R.string.privonor_backend_url) + "protection/", "app-1", PrivonorProtectionLibrary.CampaignType.ORGANIC, recorder())
        await(1)
        PlaytimeCustom.faceVerificationStatus(app, recorder())
        await(2)
        PlaytimeCustom.setTosAccepted(app, null, recorder())
        await(3)
        PlaytimeCustom.faceVerificationStatus(app, recorder())
        await(4)
        PlaytimeCustom.faceVerification(Robolectric.buildActivity(Activity::class.java).setup().get(), recorder())
        await(5)
        assertEquals(listOf("onFinished", "onTosIsNotAccepted", "onInitialisationFinished", "onNotVerified", "onPendingReview"), calls)
    }

    @Test
    fun theTestGroupIsTheBackendsOrNone() {
        assertNull(PlaytimeCustom.getTestGroup(app))
        prefs.setValue("tg", 3)
        assertEquals(3, PlaytimeCustom.getTestGroup(app))
        prefs.setValue("tg", -1)
        assertNull(PlaytimeCustom.getTestGroup(app))
    }

    @Test
    fun nothingIsRequestedBeforeInit() {
        InitState.initialized.set(false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlaytimeCustom.requestRewards(app, null, recorder())
        PlaytimeCustom.doPayout(app, null, recorder())
        PlaytimeCustom.setTosAccepted(app, null, recorder())
        PlaytimeCustom.setUsagePermissionAccepted(app, recorder())
        PlaytimeCustom.faceVerification(activity, recorder<PlaytimeCustom.FaceVerificationCallback>())
        PlaytimeCustom.faceVerificationStatus(app, recorder<PlaytimeCustom.FaceVerificationStatusCallback>())
        PlaytimeCustom.requestPartnerApps(app, FrameLayout(app), null, campaignListener)
        val message = PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.message
        assertEquals(message, campaignError)
        assertEquals(listOf("onUserReceivesRewardError", "onPayoutError", "onInitialisationError", "onInitialisationError", "onError", "onError").map { "$it:$message" }, calls)
        try {
            PlaytimeCustom.showUsagePermissionScreen(activity)
            fail("the usage permission screen opened before init")
        } catch (e: PlaytimeNotInitializedException) {
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun partnerAppsNeedAContextAContainerAndTheMainProcess() {
        val errors = mutableListOf<String?>()
        PlaytimeCustom.requestPartnerApps(null, FrameLayout(app), null, campaignListener)
        errors += campaignError
        PlaytimeCustom.requestPartnerApps(null, FrameLayout(app), PlaytimeOptions(), campaignListener)
        errors += campaignError
        PlaytimeCustom.requestPartnerApps(app, null, null, campaignListener)
        errors += campaignError
        ShadowApplication.setProcessName(app.packageName + ":remote")
        PlaytimeCustom.requestPartnerApps(app, FrameLayout(app), null, campaignListener)
        errors += campaignError
        ShadowApplication.setProcessName(app.packageName)
        assertEquals(
            listOf(
                io.privonor.sdk.PlaytimeException.Errors.CONTEXT_IS_NULL.message,
                io.privonor.sdk.PlaytimeException.Errors.CONTEXT_IS_NULL.message,
                io.privonor.sdk.PlaytimeException.Errors.CONTAINER_IS_NULL.message,
                io.privonor.sdk.custom.PlaytimeCustomException.Errors.REQUEST_PARTNER_APPS_NOT_IN_MAIN.message,
            ), errors
        )
        assertNull(campaigns)
    }

    @Test
    fun withoutTheCustomIntegrationTheUsersChoicesAndCampaignsAreRefused() {
        prefs.setValue("config_CustomIntegration", false)
        PlaytimeCustom.setTosAccepted(app, null, recorder())
        PlaytimeCustom.setUsagePermissionAccepted(app, recorder())
        PlaytimeCustom.requestInstalledPartnerApps(app, null, campaignListener)
        val message = io.privonor.sdk.custom.PlaytimeCustomException.Errors.CUSTOM_INTEGRATION_NOT_ALLOWED.message
        assertEquals(listOf("onInitialisationError:$message", "onInitialisationError:$message"), calls)
        assertEquals(message, campaignError)
        campaignError = null
        PlaytimeCustom.requestPartnerApps(app, FrameLayout(app), null, campaignListener)
        assertEquals(message, campaignError)
        assertTrue(Stand.state().getJSONObject("Custom").optJSONObject(prefs.userUUID)?.optBoolean("Tos") != true)
    }
}
