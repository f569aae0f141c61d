package io.privonor.connect

import android.app.Activity
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.parse.ParseTestAccess
import io.privonor.R
import io.privonor.Stand
import io.privonor.core.net.AuthenticationStateHolder
import io.privonor.core.net.InstallAttributionFlag
import io.privonor.core.net.IoExecutors
import io.privonor.core.net.MoshiProvider
import io.privonor.core.net.LoginNotificationPresenter
import io.privonor.core.net.PasskeyHolder
import io.privonor.core.net.PasskeyManager
import io.privonor.core.net.PlaytimeEventDispatcher
import io.privonor.core.net.RewardsConnectRegistrar
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.getConfigStateHolder
import io.privonor.core.net.notification
import io.privonor.foundation.PasskeyClientImpl
import io.privonor.foundation.PasskeyCredentialManager
import io.privonor.foundation.ServiceContainer
import io.privonor.johttp.JoHttp
import io.privonor.passkey.FakeDevice
import io.privonor.sdk.PlaytimeEvent
import io.privonor.sdk.PlaytimeEventListener
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener
import io.privonor.sdk.connect.RewardsConnectResetListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/** Rewards Connect: the onboarding sheet, then a passkey made or used against the passkey service stand-in. */
@RunWith(RobolectricTestRunner::class)
class RewardsConnectTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
    private val storage get() = ServiceLocator.storage.value
    private val results = CopyOnWriteArrayList<String>()
    private val events = CopyOnWriteArrayList<String>()
    private val listener = object : RewardsConnectRegistrationListener {
        override fun onSuccess() { results += "success" }
        override fun onFailure(e: RewardsConnectRegistrationFailureException) { results += "failure: ${e.message}" }
    }

    private fun registrar(): RewardsConnectRegistrar {
        ServiceLocator.initialize(activity.application)
        val scope = IoExecutors.executorScope.value
        val http = JoHttp.Builder(scope, MoshiProvider()).baseUrl(activity.getString(R.string.privonor_backend_url)).build()
        val client = PasskeyClientImpl(scope, ServiceContainer(http, null), PasskeyCredentialManager(FakeDevice()), null)
        val eventManager = PlaytimeEventDispatcher(null).apply {
            listOf("playtime_login_screen_shown", "playtime_login_onboarding_accepted", "playtime_login_onboarding_declined",
                "playtime_login_screen_registration", "playtime_login_cancelled_by_the_user").forEach { eventNames[it] = it }
            listener = object : PlaytimeEventListener {
                override fun onReceive(event: PlaytimeEvent) { events += event.name }
            }
        }
        ServiceLocator.sdkPreferences.value.setValue("f", "advertiser-user-1")
        return RewardsConnectRegistrar(
            PasskeyManager(client, ServiceLocator.sdkPreferences.value, PasskeyHolder(storage)),
            ServiceLocator.localization.value, AuthenticationStateHolder(storage), storage, ServiceLocator.getConfigStateHolder(),
            eventManager, InstallAttributionFlag(storage),
            LoginNotificationPresenter(ServiceLocator.localization.value, ServiceLocator.getConfigStateHolder(), ServiceLocator.notification),
            ServiceLocator.sdkMonitor.value,
        )
    }

    private fun await(what: String, done: () -> Boolean) = Stand.await(what, idleMainLooper = true, done)

    /** The onboarding sheet that register() shows, and its button with the text. */
    private fun press(text: String) {
        await("the onboarding sheet") { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val content = sheet.findViewById<android.view.View>(android.R.id.content)!!.let { root ->
            generateSequence(listOf(root)) { views -> views.flatMap { v ->
                if (v is android.view.ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() } }
                .take(10).flatten()
        }
        content.filterIsInstance<Button>().first { it.text == text }.performClick()
    }

    @After
    fun reset() {
        ParseTestAccess.reset()
        storage.removeKeys("iua", "iaf", "rcp")
    }

    @Test
    fun enablingRewardsConnectMakesAPasskeyAndThenLogsInWithIt() {
        val registrar = registrar()
        registrar.register(activity, true, listener)
        press("Enable")
        // The registration ends after its listeners are told: its event and the end come after.
        await("the registration") { results.isNotEmpty() && !registrar.registrationInProgress }
        assertEquals(listOf("success"), results)
        assertTrue(storage.get("iua", false))
        assertTrue(storage.get("iaf", false))
        val passkey = registrar.registerService.getPasskeyData()!!
        assertEquals(listOf("playtime_login_screen_shown", "playtime_login_onboarding_accepted", "playtime_login_screen_registration"), events)

        results.clear()
        events.clear()
        registrar.register(activity, false, listener) // onboarding answered before: the passkey logs in at once
        await("the login") { results.isNotEmpty() && !registrar.registrationInProgress }
        assertEquals(listOf("success"), results)
        assertEquals(passkey, registrar.registerService.getPasskeyData())
        assertEquals(listOf("playtime_login_onboarding_accepted", "playtime_login_screen_registration"), events)

    }

    @Test
    fun decliningTheOnboardingFailsTheRegistration() {
        val registrar = registrar()
        registrar.register(activity, true, listener)
        press("Back")
        await("the decline") { results.isNotEmpty() }
        assertEquals(listOf("failure: User cancelled."), results)
        assertTrue(storage.get("iaf", false))
        assertFalse(storage.get("iua", false))
        assertEquals(listOf("playtime_login_screen_shown", "playtime_login_onboarding_declined"), events)
    }
}
