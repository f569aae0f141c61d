package io.privonor.custom

import android.content.pm.PackageInfo
import android.webkit.WebView
import android.widget.FrameLayout
import com.albelor.gamer.Wait
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.CampaignFetchTask
import io.privonor.core.net.CampaignIconCache
import io.privonor.core.net.EventSource2
import io.privonor.core.net.ExtraPayload
import io.privonor.core.net.InstalledCampaignTask
import io.privonor.core.net.InitState
import io.privonor.core.net.PartnerAppRepository
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.loader
import io.privonor.protection.PrivonorProtectionLibrary
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.internal.PlaytimePartnerApp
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

/** PlaytimeCustom's jobs (the workers its calls reach, until its init pipeline builds) against the backend stand-in (stubs/privonor-backend, routes-part3.js). */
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

    /** The state the SDK's init leaves: a user registered at the backend, whose settings allow the custom integration. */
    @Before
    fun registered() {
        ServiceLocator.initialize(app)
        prefs.storage.removeKeys(*prefs.storage.getAllKeys().filterNotNull().toTypedArray())
        ServiceLocator.apiClient.value.setSdkHash("7f1c2a9e4b6d8053")
        ServiceLocator.apiClient.value.sendAutoInit(PlaytimeOptions().apply { setUserId(UUID.randomUUID().toString()) }, false)
        InitState.initialized.set(true)
        prefs.setValue("config_CustomIntegration", true)
    }

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
    }

    private fun account(): JSONObject = Stand.state().getJSONObject("Custom").getJSONObject(prefs.userUUID)

    private fun await(count: Int) = Wait.until { synchronized(calls) { calls.size >= count } }

    private fun partnerApps(): List<PlaytimePartnerApp> {
        CampaignFetchTask(app, FrameLayout(app), ExtraPayload(EventSource2.ADVANCED), null, campaignListener, true).invoke()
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
        Stand.await("the campaigns stored") { store.getAllPartnerApps().keys == setOf("com.example.puzzlequest", "com.example.citybuilder") }
        Stand.await("the icon stored") { CampaignIconCache.getIconForPackage(app, "com.example.puzzlequest") != null }
        // the next level is the first one until the app is played
        Stand.await("the reward levels stored") { apps[0].getRemainingUntilNextReward(app) == 300L }
        assertEquals(1, apps[0].getNextRewardLevel(app)!!.level)
    }

    @Test
    fun installedPartnerAppsAreTheCampaignsOnTheDevice() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.citybuilder" })
        InstalledCampaignTask(app, ExtraPayload(EventSource2.ADVANCED), null, campaignListener).invoke()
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
        ServiceLocator.loader().doPayout(app, recorder())
        await(1)
        PrivonorUtils.acceptTos(app, null, recorder())
        await(2)
        PrivonorUtils.acceptUsagePermission(app, recorder())
        await(3)
        ServiceLocator.loader().requestRewards(app, recorder())
        await(4)
        ServiceLocator.loader().doPayout(app, recorder())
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
}
