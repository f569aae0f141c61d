package io.privonor.protection

import android.app.Activity
import com.albelor.gamer.R
import com.albelor.gamer.Wait
import com.parse.ParseTestAccess
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** The protection library's calls against the backend stand-in (stubs/privonor-backend, routes-custom.js). */
@RunWith(RobolectricTestRunner::class)
class ProtectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = app.getString(R.string.privonor_backend_url)
    private val calls = mutableListOf<String>()

    /** Records each callback a call gets, by name. */
    private inline fun <reified T> recorder(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        calls += method.name + (args?.firstOrNull()?.let { if (it is Exception) ":" + it.message else "" } ?: "")
        null
    } as T

    @Before
    fun fresh() {
        for (name in listOf("initialized", "initializing", "pendingSafetyNetAttestation", "advertisingId", "clientUserId")) {
            PrivonorProtectionLibrary::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, if (name.startsWith("init")) false else null)
        }
    }

    @After
    fun reset() = ParseTestAccess.reset()

    private fun state(): JSONObject = JSONObject(
        (URL(backend + "_stub/state").openConnection() as HttpURLConnection).inputStream.use { it.readBytes().decodeToString() }
    )

    private fun uuid() = app.getSharedPreferences("privonor-protection", 0).getString("uuid", "uuid")!!

    private fun user() = state().getJSONObject("Protection").getJSONObject("Users").getJSONObject(uuid())

    private fun init(type: PrivonorProtectionLibrary.CampaignType = PrivonorProtectionLibrary.CampaignType.ORGANIC) {
        calls.clear()
        PrivonorProtectionLibrary.init(app, backend + "protection/", "app-1", type, recorder())
        Wait.until { calls.isNotEmpty() }
    }

    private fun waitFor(count: Int) = Wait.until { calls.size >= count }

    @Test
    fun initRegistersTheInstallThenUpdatesIt() {
        PrivonorProtectionLibrary.setAdvertisingId("ad-1")
        PrivonorProtectionLibrary.setClientUserId("player-7")
        init()
        assertEquals(listOf("onFinished"), calls)
        val first = uuid()
        assertEquals("player-7", user().getString("clientUserId"))
        assertEquals("ad-1", user().getString("advertisingId"))
        assertEquals("organic", user().getString("campaignType"))

        fresh()
        init(PrivonorProtectionLibrary.CampaignType.INCENT)
        assertEquals(listOf("onFinished"), calls)
        assertEquals(first, uuid())
        assertEquals("incent", user().getString("campaignType"))
    }

    @Test
    fun initFailsWhileAnotherRunsOrWhenTheBackendIsAway() {
        PrivonorProtectionLibrary.setAdvertisingId("ad-1")
        PrivonorProtectionLibrary.init(app, backend + "protection/", "app-1", PrivonorProtectionLibrary.CampaignType.NONE, null)
        init()
        assertEquals(listOf("onError:already initializing"), calls)
        Wait.until { !PrivonorProtectionLibrary.initializing }

        fresh()
        calls.clear()
        PrivonorProtectionLibrary.init(app, "http://127.0.0.1:9/", "app-1", PrivonorProtectionLibrary.CampaignType.NONE, recorder())
        Wait.until { calls.isNotEmpty() }
        assertEquals(listOf("onError:Could not get register challenge"), calls)
    }

    @Test
    fun phoneVerificationSendsACodeAndChecksIt() {
        val phone = "170" + (1_000_000..9_999_999).random() // the stand-in keeps verified numbers while it runs
        PrivonorProtectionLibrary.phoneVerificationCheck(app, "49", phone, recorder())
        assertEquals(listOf("onError:not initialized"), calls)
        init()
        calls.clear()
        PrivonorProtectionLibrary.phoneVerificationStatus(app, recorder())
        assertEquals(listOf("onError:tos not accepted"), calls)
        PrivonorProtectionLibrary.setTosAccepted(app, true)
        assertTrue(PrivonorProtectionLibrary.isTosAccepted(app))

        calls.clear()
        PrivonorProtectionLibrary.phoneVerificationCheck(app, "49", "12", recorder())
        PrivonorProtectionLibrary.phoneVerificationCheck(app, "+49", phone, recorder())
        waitFor(2)
        assertEquals(setOf("onError:invalid phone number", "onSuccess"), calls.toSet())
        val sms = state().getJSONArray("Sms").let { it.getJSONObject(it.length() - 1) }
        assertEquals("+49$phone", sms.getString("to"))
        val code = sms.getString("text").takeLast(6)

        calls.clear()
        PrivonorProtectionLibrary.phoneVerificationVerify(app, "", recorder<PrivonorProtectionLibrary.PhoneVerificationVerifyCallback>())
        PrivonorProtectionLibrary.phoneVerificationVerify(app, if (code == "000000") "000001" else "000000", recorder<PrivonorProtectionLibrary.PhoneVerificationVerifyCallback>())
        waitFor(2)
        PrivonorProtectionLibrary.phoneVerificationStatus(app, recorder())
        waitFor(3)
        PrivonorProtectionLibrary.phoneVerificationVerify(app, code, recorder<PrivonorProtectionLibrary.PhoneVerificationVerifyCallback>())
        waitFor(4)
        PrivonorProtectionLibrary.phoneVerificationStatus(app, recorder())
        waitFor(5)
        assertEquals(listOf("onError:empty validation code supplied", "onInvalidCode", "onNotVerified", "onVerified", "onVerified"), calls)
    }

    @Test
    fun faceVerificationScansOnceThenAwaitsReview() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivonorProtectionLibrary.faceVerificationStatus(app, recorder())
        PrivonorProtectionLibrary.faceVerification(activity, recorder())
        assertEquals(listOf("onNotInitialized", "onNotInitialized"), calls)
        init()
        PrivonorProtectionLibrary.setTosAccepted(app, true)

        calls.clear()
        PrivonorProtectionLibrary.faceVerificationStatus(app, recorder())
        waitFor(1)
        PrivonorProtectionLibrary.faceVerification(activity, recorder())
        waitFor(2)
        PrivonorProtectionLibrary.faceVerificationStatus(app, recorder())
        waitFor(3)
        PrivonorProtectionLibrary.faceVerification(activity, recorder())
        waitFor(4)
        // the stand-in scan took no face: nothing is verified, the scan waits for a review
        assertEquals(listOf("onNotVerified", "onPendingReview", "onPendingReview", "onPendingReview"), calls)
        assertEquals(1, user().getJSONObject("face").getInt("attempts"))
        assertFalse(user().getJSONObject("face").getBoolean("verified"))
    }

    @Test
    fun attestationWaitsForInitAndTheBackendKeepsWhatItAttests() {
        PrivonorProtectionLibrary.safetyNetAttestation(app, "nonce-1", recorder())
        assertTrue(calls.isEmpty())
        PrivonorProtectionLibrary.setAdvertisingId("ad-1")
        PrivonorProtectionLibrary.init(app, backend + "protection/", "app-1", PrivonorProtectionLibrary.CampaignType.NONE, null)
        waitFor(2)
        assertEquals(listOf("onScheduled", "onSuccess"), calls)
        val attestation = state().getJSONObject("Protection").getJSONArray("Attestations")
            .let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.single { it.getString("uuid") == uuid() }
        assertFalse(attestation.getBoolean("passed"))
    }

    @Test
    fun requestVerificationGivesATokenForTheHash() {
        val hash = "ab".repeat(32)
        PrivonorProtectionLibrary.requestVerification(app, hash, recorder())
        assertEquals(listOf("onError:not initialized"), calls)
        init()
        val tokens = mutableListOf<String>()
        val callback = object : PrivonorProtectionLibrary.RequestVerificationCallback {
            override fun onSuccess(token: String) { tokens += token }
            override fun onError(e: Exception) { tokens += "error" }
        }
        PrivonorProtectionLibrary.requestVerification(app, hash, callback)
        PrivonorProtectionLibrary.requestVerification(app, "not a hash", callback)
        Wait.until { tokens.size == 2 }
        assertTrue(tokens.any { it.matches(Regex("[0-9a-f]{64}")) })
        assertNotEquals(tokens[0], tokens[1])
        assertTrue("error" in tokens)
    }
}
