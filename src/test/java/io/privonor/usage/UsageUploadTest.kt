package io.privonor.usage

import android.app.NotificationManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.AppActivityLogEntry
import io.privonor.core.net.AppUsageTracker
import io.privonor.core.net.PartnerApp
import io.privonor.core.net.PartnerAppRepository
import io.privonor.core.net.RewardLevel
import io.privonor.core.net.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TreeSet
import java.util.UUID

/** The usage of installed offer-wall apps, sent to the backend, whose counted usage is stored back and paid by reward level. */
@RunWith(RobolectricTestRunner::class)
class UsageUploadTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        ParseTestAccess.reset()
        // the store is the process's: the partner apps written here must not reach other tests
        PartnerAppRepository.getInstance(app).dbHelper.value.writableDatabase.delete("PartnerApp", null, null)
    }

    private fun await(what: String, done: () -> Boolean) = Stand.await(what, idleMainLooper = true, done)

    /** An app installed on the device, which the store keeps as a partner app (the store's refresh asks the device). */
    private fun partner(name: String, type: String) = PartnerApp().apply {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
        packageName = name
        isInstalled = true
        campaignType = type
        appName = name
    }

    @Test
    fun theUsageOfOfferWallAppsIsSentAndTheCountedUsageKeptAndRewarded() {
        ServiceLocator.initialize(app)
        val prefs = ServiceLocator.sdkPreferences.value
        prefs.setValue("f", "usage-user-${UUID.randomUUID()}")
        prefs.setValue("h", "sdk-hash")
        prefs.setValue("gaid", "ad-1")
        val repository = PartnerAppRepository.getInstance(app)
        repository.scheduleCollectionWrite(listOf(partner("com.partner.game", "offerwall"), partner("com.partner.custom", "custom")))
        repository.scheduleArrayListWrite(arrayListOf(RewardLevel().apply {
            packageName = "com.partner.game"; level = 1; seconds = 60; value = 50; currency = "coins"
        }))
        await("the partner apps stored") {
            AppUsageTracker.isInstalledPartnerApp(app, "com.partner.custom") && repository.getPartnerApp("com.partner.custom") != null &&
                repository.getMaxRewardLevel("com.partner.game") != null
        }

        val start = System.currentTimeMillis() + 3_600_000 // after "bg", which the init at the app's start may set to now
        val usage = TreeSet(listOf(
            AppActivityLogEntry("com.partner.game", start, start + 300_000),
            AppActivityLogEntry("com.partner.custom", start, start + 100_000), // not an offer-wall campaign: left out
            AppActivityLogEntry("com.other.app", start + 1_000, start + 200_000), // no partner app: left out
        ))
        AppUsageTracker.sendUsageEntries(app, usage)
        await("the counted usage stored") { repository.getPartnerApp("com.partner.game")!!.usage == 300_000L }
        assertEquals(0L, repository.getPartnerApp("com.partner.custom")!!.usage)
        // the counted 300 s reached the game's first reward level (60 s): the user is told the reward
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("+50 rewards"), shown.map { shadowOf(it).contentTitle.toString() })
    }
}
