package io.privonor.usage

import android.app.NotificationManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.AppActivityLogEntry
import io.privonor.core.net.AppUsageTracker
import io.privonor.core.net.InitState
import io.privonor.core.net.PartnerApp
import io.privonor.core.net.PartnerAppRepository
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.custom.PlaytimeCustom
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
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeSet

/** The usage of installed offer-wall apps, sent to the backend, whose counted usage is stored back, notified and paid by reward level. */
@RunWith(RobolectricTestRunner::class)
class UsageUploadTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
        // the store is the process's: the partner apps written here must not reach other tests
        PartnerAppRepository.getInstance(app).dbHelper.value.writableDatabase.delete("PartnerApp", null, null)
    }

    private fun await(what: String, done: () -> Boolean) = Stand.await(what, idleMainLooper = true, done)

    private fun install(name: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply { packageName = name }
    })

    @Test
    fun theUsageOfAClickedCampaignIsSentCountedRewardedAndPaid() {
        Stand.freshSdk()
        Stand.initSdk()
        var game: io.privonor.sdk.internal.PlaytimePartnerApp? = null
        PlaytimeCustom.requestPartnerApps(app, FrameLayout(app), null, object : PlaytimeCampaignListener {
            override fun onCampaignsReceived(response: PlaytimeCampaignResponse?) { game = response!!.partnerApps[0] }
            override fun onCampaignsReceivedError(error: PlaytimeCampaignResponseError?) = throw AssertionError(error?.exception)
        })
        await("the campaigns") { game != null }
        // the user clicks the game (Robolectric has no browser engine: the test follows its tracking link) and installs it
        val container = FrameLayout(app)
        game!!.executeClick(app, container, null, null)
        await("the tracking link") { container.childCount > 0 && shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl != null }
        val link = URL(shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl).openConnection() as HttpURLConnection
        assertEquals(302, link.apply { instanceFollowRedirects = false }.responseCode)
        install("com.example.puzzlequest")
        // an installed partner app of another campaign type
        install("com.partner.custom")
        val repository = PartnerAppRepository.getInstance(app)
        repository.scheduleCollectionWrite(listOf(PartnerApp().apply {
            packageName = "com.partner.custom"; isInstalled = true; campaignType = "custom"; appName = packageName
        }))
        repository.scheduleRefresh()
        await("the partner apps stored as installed") {
            AppUsageTracker.isInstalledPartnerApp(app, "com.example.puzzlequest") && AppUsageTracker.isInstalledPartnerApp(app, "com.partner.custom") &&
                repository.getMaxRewardLevel("com.example.puzzlequest") != null
        }

        val start = System.currentTimeMillis() + 3_600_000 // after "bg", which the init may set to now
        val usage = TreeSet(listOf(
            AppActivityLogEntry("com.example.puzzlequest", start, start + 300_000),
            AppActivityLogEntry("com.partner.custom", start, start + 100_000), // not an offer-wall campaign: left out
            AppActivityLogEntry("com.other.app", start + 1_000, start + 200_000), // no partner app: left out
        ))
        AppUsageTracker.sendUsageEntries(app, usage)
        await("the counted usage stored") { repository.getPartnerApp("com.example.puzzlequest")!!.usage == 300_000L }
        assertEquals(0L, repository.getPartnerApp("com.partner.custom")!!.usage)
        // the counted 300 s reached the game's first reward level (300 s): the user is told the reward
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("+50 rewards"), shown.map { shadowOf(it).contentTitle.toString() })

        // and the backend pays it: the rewards are that level's coins
        var coins: Int? = null
        PlaytimeCustom.requestRewards(app, null, object : PlaytimeRewardListener {
            override fun onUserReceivesReward(response: PlaytimeRewardResponse) { coins = response.coins }
            override fun onUserReceivesRewardError(error: PlaytimeRewardResponseError) = throw AssertionError(error.exception)
        })
        await("the rewards") { coins != null }
        assertEquals(50, coins)
    }
}
