package io.privonor.studio

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import com.albelor.gamer.R
import com.albelor.gamer.Wait
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.CrashReporter
import io.privonor.core.net.DeinitHelper
import io.privonor.core.net.InitState
import io.privonor.core.net.RewardsConnectResetAction
import io.privonor.core.net.registrationFlow
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener
import io.privonor.sdk.connect.RewardsConnectResetListener
import io.privonor.core.net.ServiceLocator
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeCampaignsListener
import io.privonor.sdk.studio.PlaytimeCampaignsResponse
import io.privonor.sdk.studio.PlaytimeDeeplinkListener
import io.privonor.sdk.studio.PlaytimeOpenInstalledCampaignListener
import io.privonor.sdk.studio.PlaytimeOpenStoreListener
import io.privonor.sdk.studio.PlaytimePermissionsListener
import io.privonor.sdk.studio.PlaytimePermissionsResponse
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio
import io.privonor.sdk.studio.PlaytimeStudioException.Errors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest
import java.util.UUID

/** PlaytimeStudio's calls against the backend stand-in (stubs/privonor-backend, routes-studio.js). */
@RunWith(RobolectricTestRunner::class)
class PlaytimeStudioTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = ServiceLocator.sdkPreferences.value
    private val hash = "7f1c2a9e4b6d8053"
    private val options = PlaytimeOptions().apply { setUserId(UUID.randomUUID().toString()); setSdkHash(hash) }
    private val calls = mutableListOf<String>()

    /** One listener for every call: it records each callback by name, with an error's message. */
    private val listener = object : PlaytimeCampaignsListener, PlaytimeOpenStoreListener, PlaytimeDeeplinkListener,
        PlaytimeOpenInstalledCampaignListener, PlaytimePermissionsListener {
        var campaigns: List<PlaytimeCampaign>? = null
        private fun call(what: String) = synchronized(calls) { calls += what }
        override fun onReceived(response: PlaytimeCampaignsResponse) = call("onReceived").also { campaigns = response.campaigns }
        override fun onReceived(response: PlaytimePermissionsResponse) =
            call("permissions:" + response.permissions.hasPartnerAppOpenPermission + "," + response.permissions.hasUsageStatsPermission)
        override fun onError(error: PlaytimeResponseError) = call("onError:" + error.exception.message)
        override fun onAlreadyClicking() = call("onAlreadyClicking")
        override fun onFinished() = call("onFinished")
        override fun onOpened() = call("onOpened")
    }

    @Before
    fun fresh() {
        Stand.freshSdk()
    }

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
    }

    private fun last(): String {
        Wait.until { synchronized(calls) { calls.isNotEmpty() } }
        return calls.last()
    }

    private fun token(appId: String) = MessageDigest.getInstance("SHA-256").digest(appId.toByteArray())
        .joinToString("") { "%02x".format(it) }.take(32)

    private fun campaigns(vararg appIds: String): List<PlaytimeCampaign> {
        PlaytimeStudio.getCampaignsWithTokens(app, appIds.map(::token), options, listener)
        assertEquals("onReceived", last())
        calls.clear()
        return listener.campaigns!!
    }

    @Test
    fun campaignsByTokenInitialiseTheSdkAndAreTheCampaignsTheTokensName() {
        val campaigns = campaigns("com.example.citybuilder")
        assertEquals(listOf("com.example.citybuilder"), campaigns.map { it.appID })
        assertEquals("City Builder", campaigns[0].appName)
        val asked = Stand.state().getJSONArray("Studio").let { it.getJSONObject(it.length() - 1) }
        assertEquals(token("com.example.citybuilder"), asked.getJSONArray("Tokens").getString(0))
        assertEquals(prefs.userUUID, asked.getString("User"))
    }

    @Test
    fun aFetchWithoutUserOrTokensFails() {
        PlaytimeStudio.getCampaignsWithTokens(app, listOf("t"), null, listener)
        assertEquals("onError:" + Errors.MISSING_USER_UUID.message, last())
        PlaytimeStudio.getInstalledCampaigns(app, PlaytimeOptions(), listener)
        assertEquals("onError:" + Errors.MISSING_USER_UUID.message, calls.last())
        calls.clear()
        PlaytimeStudio.getCampaignsWithTokens(app, emptyList(), options, listener)
        assertEquals("onError:" + Errors.MISSING_TOKEN.message, last())
    }

    @Test
    fun installedCampaignsAreTheCampaignsOnTheDeviceAndOpenTheirApp() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.puzzlequest" })
        val main = android.content.ComponentName("com.example.puzzlequest", "com.example.puzzlequest.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        PlaytimeStudio.getInstalledCampaigns(app, options, listener)
        assertEquals("onReceived", last())
        val game = listener.campaigns!!.single()
        assertEquals("com.example.puzzlequest", game.appID)
        PlaytimeStudio.openInstalledCampaign(app, game, listener)
        assertEquals("onOpened", calls.last())
        assertEquals(main, shadowOf(app).nextStartedActivity.component)
        // an installed campaign is not sent to the store again
        PlaytimeStudio.openInStore(app, game, listener)
        assertEquals("onError:" + Errors.CAMPAIGN_ALREADY_INSTALLED.message, calls.last())
        PlaytimeStudio.openInstalledCampaign(app, game.copy(installedAt = null), listener)
        assertEquals("onError:" + Errors.CAMPAIGN_NOT_INSTALLED.message, calls.last())
    }

    @Test
    fun openInStoreNeedsAFetchedCampaign() {
        val game = campaigns("com.example.puzzlequest")[0]
        PlaytimeStudio.openInStore(app, game.copy(appID = "com.example.unknown"), listener)
        assertEquals("onError:" + Errors.MISSING_CAMPAIGN_UUID.message, last())
    }

    @Test
    fun detailsAndTheTokenCampaignOpenTheOfferWallOnceTheTermsAreAccepted() {
        val game = campaigns("com.example.puzzlequest")[0]
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlaytimeStudio.showCampaignDetails(activity, game, listener)
        assertEquals("onError:" + PlaytimeException.Errors.TOS_NOT_GIVEN.message, last())
        // the offer wall's bundle, as its download leaves it
        java.io.File(app.filesDir, "privonor/ow").apply { mkdirs() }.resolve("index.html").writeText("<p>offer wall</p>")
        PlaytimeStudio.openCampaignWithToken(activity, "", game.appID, listener)
        assertEquals("onError:" + Errors.MISSING_TOKEN.message, calls.last())
        prefs.setValue("i", true)
        PlaytimeStudio.showCampaignDetails(activity, game, listener)
        assertEquals("onOpened", calls.last())
        assertEquals("details/campaign/com.example.puzzlequest", shadowOf(activity).nextStartedActivity.getStringExtra("bundle_path"))
        PlaytimeStudio.openCampaignWithToken(activity, "tok-1", game.appID, listener)
        assertEquals("onOpened", calls.last())
        assertEquals("tok-1", (shadowOf(activity).nextStartedActivity.getSerializableExtra("bundle_query_map") as Map<*, *>)["studio_sdk_token"])
    }

    @Test
    fun theChatbotOpensAndIsCounted() {
        val game = campaigns("com.example.puzzlequest")[0]
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlaytimeStudio.openChatbot(activity, game, listener)
        assertEquals("onOpened", last())
        // the chatbot page is the backend's
        val page = shadowOf(activity).nextStartedActivity.dataString!!
        assertTrue(page, page.startsWith(app.getString(R.string.privonor_backend_url) + "legal/cb/index.html?"))
        Stand.await("the chatbot event") { Stand.state().get("Events").toString().contains("studio_chatbot_opened") }
    }

    @Test
    fun permissionsAreTheTermsAndTheUsageAccess() {
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_IGNORED)
        campaigns("com.example.puzzlequest")
        PlaytimeStudio.getPermissions(app, listener)
        assertEquals("permissions:false,false", last())
        prefs.setValue("i", true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlaytimeStudio.requestPermissions(activity, listener)
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun deinitPutsBackTheCrashHandlerResetsTheStateAndFailsTheRewardsConnectListeners() {
        val previous = Thread.UncaughtExceptionHandler { _, _ -> }
        Thread.setDefaultUncaughtExceptionHandler(previous)
        // the init a Studio fetch runs installs the SDK's crash handler over the one it finds
        campaigns("com.example.puzzlequest")
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashReporter)
        val failed = mutableListOf<String?>()
        ServiceLocator.registrationFlow.value.listeners += object : RewardsConnectRegistrationListener {
            override fun onSuccess() {}
            override fun onFailure(e: RewardsConnectRegistrationFailureException) { failed += e.cause?.message }
        }
        DeinitHelper.run {
            abortInFlightInit(); stopServices(app); resetInitializationState(); resetRegistrationFlow(); resetStudioState()
            restoreUncaughtExceptionHandler(); unregisterLifecycleCallbacks(); clearListeners(); cancelBackgroundWork(app)
        }
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler())
        assertFalse(InitState.isInitialized())
        assertTrue(PlaytimeStudio.getPlaytimeStudioProvider().partnerAppsByPackage.isEmpty())
        assertEquals(listOf("Playtime SDK de-initialized"), failed)
    }

    @Test
    fun aRewardsConnectResetLogsOutAndForgetsTheStudioCampaigns() {
        campaigns("com.example.puzzlequest")
        ServiceLocator.authenticationStateHolder.value.isAuthenticated = true
        RewardsConnectResetAction(object : RewardsConnectResetListener {
            override fun onSuccess() = synchronized(calls) { calls += "reset" }
        })()
        assertEquals("reset", calls.last())
        assertFalse(ServiceLocator.authenticationStateHolder.value.isAuthenticated)
        assertTrue(PlaytimeStudio.getPlaytimeStudioProvider().clickUrlStore.urls.isEmpty())
    }
}
