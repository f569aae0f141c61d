package io.privonor.passkey

import android.app.Activity
import androidx.credentials.exceptions.GetCredentialCancellationException
import com.parse.ParseTestAccess
import io.privonor.R
import io.privonor.core.net.MoshiProvider
import io.privonor.executor.JoExecutorScope
import io.privonor.foundation.PasskeyClientImpl
import io.privonor.foundation.PasskeyCredentialManager
import io.privonor.foundation.ServiceContainer
import io.privonor.johttp.JoHttp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Rewards Connect's passkeys against the passkey service stand-in, with a device that answers each challenge. */
@RunWith(RobolectricTestRunner::class)
class PasskeyClientTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
    private val scope = JoExecutorScope { _, _, e -> e.printStackTrace() }
    private val http = JoHttp.Builder(scope, MoshiProvider())
        .baseUrl(activity.getString(R.string.privonor_backend_url)).build()

    private val device = FakeDevice()
    private val client: PasskeyClient =
        PasskeyClientImpl(scope, ServiceContainer(http, null), PasskeyCredentialManager(device), null)

    @After
    fun reset() = ParseTestAccess.reset()

    private fun register(): Pair<PasskeyData, String> {
        val created = CompletableFuture<PasskeyData>()
        val done = CompletableFuture<String>()
        client.register(activity, "Gamer", null, "advertiser-user", { created.complete(it) }, { done.complete(it) },
            { done.completeExceptionally(it) })
        return created.get(20, TimeUnit.SECONDS) to done.get(20, TimeUnit.SECONDS)
    }

    private fun login(userId: String?): Result<LoginFinish> {
        val result = CompletableFuture<Result<LoginFinish>>()
        client.login(activity, "sdk-hash", userId, "advertiser-user", "external-user",
            { result.complete(Result.success(it)) }, { result.complete(Result.failure(it)) })
        return result.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun aRegisteredPasskeyLogsIn() {
        val (passkey, message) = register()
        assertEquals("User was successfully registered.", message)

        val login = login(passkey.uuid).getOrThrow()

        assertEquals(passkey.uuid, login.rewardsConnectId)
        assertEquals("Logged in.", login.message)
    }

    @Test
    fun failedStepsReachOnFailure() {
        assertEquals("Login start request failed", login(UUID.randomUUID().toString()).exceptionOrNull()?.message)

        val passkey = register().first
        device.answer = "forge"
        assertEquals("Login finish request failed", login(passkey.uuid).exceptionOrNull()?.message)

        device.answer = "cancel"
        assertTrue(login(passkey.uuid).exceptionOrNull()?.cause is GetCredentialCancellationException)

        device.answer = "silent" // no credential sheet comes up over the activity: the guard gives up after 1 s
        assertEquals("User canceled.", login(passkey.uuid).exceptionOrNull()?.message)
    }
}
