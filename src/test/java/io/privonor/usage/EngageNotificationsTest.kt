package io.privonor.usage

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.AppUsageTracker
import io.privonor.core.net.EngageNotifications
import io.privonor.core.net.InitState
import io.privonor.core.net.PartnerApp
import io.privonor.core.net.PartnerAppRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The engage nudges: installed partner apps not yet played get a notification; a hidden one gets none. */
@RunWith(RobolectricTestRunner::class)
class EngageNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        InitState.reset()
        ParseTestAccess.reset()
        // the store is the process's: the partner apps written here must not reach other tests
        PartnerAppRepository.getInstance(app).dbHelper.value.writableDatabase.delete("PartnerApp", null, null)
    }

    @Test
    fun installedUnplayedPartnerAppsGetAnEngageNotification() {
        // the backend's settings that the init keeps turn the engage notifications on
        Stand.freshSdk()
        Stand.initSdk()
        val repository = PartnerAppRepository.getInstance(app)
        repository.scheduleCollectionWrite(listOf(
            PartnerApp().apply { packageName = "com.engage.game"; appName = "Dragon Run"; isInstalled = true },
            PartnerApp().apply { packageName = "com.engage.hidden"; appName = "Hidden"; isInstalled = true; isHideEngagementNotif = true },
        ))
        val end = System.currentTimeMillis() + 20_000
        while (!AppUsageTracker.isInstalledPartnerApp(app, "com.engage.hidden") && System.currentTimeMillis() < end) Thread.sleep(20)

        EngageNotifications.showEngageNotifications(app)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, shown.size)
        assertEquals("Earn rewards now!", shadowOf(shown[0]).contentTitle)
        assertEquals("Open Dragon Run to start earning.", shadowOf(shown[0]).contentText)
    }
}
