package io.privonor.usage

import android.app.NotificationManager
import android.app.usage.UsageStatsManager
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.webkit.WebView
import android.widget.FrameLayout
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.AppActivityLogEntry
import io.privonor.core.net.AppUsageCollector
import io.privonor.core.net.AppUsageTracker
import io.privonor.core.net.InitState
import io.privonor.core.net.InstalledAppReceiver
import io.privonor.core.net.PartnerAppRepository
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.custom.PlaytimeCustom
import io.privonor.sdk.custom.PlaytimePayoutError
import io.privonor.sdk.custom.PlaytimePayoutListener
import io.privonor.sdk.custom.PlaytimeRewardListener
import io.privonor.sdk.custom.PlaytimeRewardResponse
import io.privonor.sdk.custom.PlaytimeRewardResponseError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.TreeSet

/**
 * A clicked and installed offer-wall game, played: its usage is counted by the SDK's collector, sent to the backend,
 * notified and paid by reward level. The collector reads the paused clock, so the test advances the time.
 */
@RunWith(RobolectricTestRunner::class)
// the classes that read the clock for the collection; not their whole package, whose broadcast receiver Robolectric would then shadow
@Config(instrumentedPackages = ["io.privonor.core.net.AppUsageCollector", "io.privonor.core.net.ForegroundAppDetector"])
class UsageUploadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val game = "com.example.puzzlequest"

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
        // the store is the process's: the partner apps written here must not reach other tests
        PartnerAppRepository.getInstance(app).dbHelper.value.writableDatabase.delete("PartnerApp", null, null)
    }

    private fun await(what: String, done: () -> Boolean) = Stand.await(what, idleMainLooper = true, done)

    /**
     * A run of the usage tracking's beat (TriggerWorker), [after] the last one, with [onScreen] in the foreground. The
     * collector writes a run's entries in the background and counts what is written: the test waits until they are.
     */
    private fun beat(after: Duration, onScreen: String, written: () -> Boolean) {
        ShadowSystemClock.advanceBy(after)
        val now = SystemClock.uptimeMillis() // the collector's System.currentTimeMillis()
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(onScreen).setFirstTimeStamp(now).setLastTimeStamp(now).setLastTimeUsed(now).build())
        AppUsageCollector().collectUsage(app)
        await("the entries of the run with $onScreen on screen", written)
    }

    @Test
    fun aClickedInstalledAndPlayedCampaignIsCountedRewardedAndPaid() {
        Stand.freshSdk()
        Stand.initSdk()
        // the paused clock starts in 1970: it goes on from now, after the init's "bg" time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1_000)
        var accepted = false
        PlaytimeCustom.setTosAccepted(app, null, object : PlaytimeInitialisationListener {
            override fun onInitialisationFinished() { accepted = true }
            override fun onInitialisationError(exception: Exception) = throw AssertionError(exception)
        })
        await("the terms accepted") { accepted }
        var campaign: io.privonor.sdk.internal.PlaytimePartnerApp? = null
        PlaytimeCustom.requestPartnerApps(app, FrameLayout(app), null, object : PlaytimeCampaignListener {
            override fun onCampaignsReceived(response: PlaytimeCampaignResponse?) { campaign = response!!.partnerApps[0] }
            override fun onCampaignsReceivedError(error: PlaytimeCampaignResponseError?) = throw AssertionError(error?.exception)
        })
        await("the campaigns") { campaign != null }
        assertEquals(game, campaign!!.packageName)
        // the user clicks the game (Robolectric has no browser engine: the test follows its tracking link) and installs it
        val container = FrameLayout(app)
        campaign!!.executeClick(app, container, null, null)
        await("the tracking link") { container.childCount > 0 && shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl != null }
        val link = URL(shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl).openConnection() as HttpURLConnection
        assertEquals(302, link.apply { instanceFollowRedirects = false }.responseCode)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = game
            firstInstallTime = SystemClock.uptimeMillis()
            applicationInfo = ApplicationInfo().apply { packageName = game }
        })
        // the manifest's receiver gets the broadcast (Robolectric registers it without its "package" scheme: it is handed the intent)
        shadowOf(app).registeredReceivers.single { it.broadcastReceiver is InstalledAppReceiver }
            .broadcastReceiver.onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$game")))
        val repository = PartnerAppRepository.getInstance(app)
        await("the game stored as installed") { repository.getPartnerApp(game)?.isInstalled == true }

        // the game is played for the first reward level's 300 s, left for a minute and played again; a run counts the
        // plays written before it (the one it closes itself is written in the background), so the last run sends them
        fun played() = repository.getUnsentActivityLogs(game).sumOf { it.stop - it.start }
        fun latest() = AppUsageTracker.getLatestUsage(app).packageName
        beat(Duration.ZERO, game) { latest() == game }
        beat(Duration.ofSeconds(300), "com.example.home") { played() == 300_000L && latest() == "com.example.home" }
        beat(Duration.ofSeconds(60), game) { latest() == game }
        beat(Duration.ofSeconds(60), game) { repository.getPartnerApp(game)!!.usage >= 300_000L }
        // the user is told the reward
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("+50 rewards"), shown.map { shadowOf(it).contentTitle.toString() })

        // and the backend pays it: the rewards are that level's coins, paid out
        var coins: Int? = null
        PlaytimeCustom.requestRewards(app, null, object : PlaytimeRewardListener {
            override fun onUserReceivesReward(response: PlaytimeRewardResponse) { coins = response.coins }
            override fun onUserReceivesRewardError(error: PlaytimeRewardResponseError) = throw AssertionError(error.exception)
        })
        await("the rewards") { coins != null }
        assertEquals(50, coins)
        var paid: Int? = null
        PlaytimeCustom.doPayout(app, null, object : PlaytimePayoutListener {
            override fun onPayoutExecuted(coins: Int) { paid = coins }
            override fun onPayoutError(error: PlaytimePayoutError) = throw AssertionError(error.exception)
        })
        await("the payout") { paid != null }
        assertEquals(50, paid)
    }

    @Test
    fun aPlayInTheSecondTheLastOneStartedIsCountedWithIt() {
        Stand.freshSdk()
        PartnerAppRepository.getInstance(app).dbHelper.value.writableDatabase.insert("PartnerApp", null,
            ContentValues().apply { put("package_name", game); put("installed", 1); put("campaign_type", "offerwall") })
        val plays = TreeSet(listOf(AppActivityLogEntry(game, 10_000_100, 10_000_300), AppActivityLogEntry(game, 10_000_400, 10_000_900)))
        AppUsageTracker.filterUsageEntries(app, plays)
        assertEquals(listOf(10_000_100L to 10_000_900L), plays.map { it.start to it.stop })
    }
}
