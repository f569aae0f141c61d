package io.privonor.offerwall

import android.app.Activity
import android.app.Application
import com.albelor.gamer.R
import com.parse.ParseTestAccess
import io.privonor.Stand
import io.privonor.core.net.ApiException
import io.privonor.core.net.Hashing
import io.privonor.core.net.InitState
import io.privonor.core.net.JSBundleUnzipper
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.catalogManager
import io.privonor.sdk.PlaytimeCatalogListener
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.PrivonorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The offer wall: opened by the launcher after the SDK's init over the hosted bundle, or over its web bundle unzipped into files/privonor/ow, served to its WebView. */
@RunWith(RobolectricTestRunner::class)
class OfferwallTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val bundleDir = File(app.filesDir, "privonor/ow")
    private val page = File("stubs/privonor-backend/ow/index.html").readText()
    private val events = mutableListOf<String>()
    private val listener = object : PlaytimeCatalogListener {
        override fun onCatalogOpened(placement: String) { events += "opened $placement" }
        override fun onCatalogClosed(placement: String) { events += "closed $placement" }
    }

    @Before
    fun start() {
        Stand.freshSdk()
        ServiceLocator.catalogManager.value.catalogListener = listener
    }

    @After
    fun reset() {
        ParseTestAccess.reset()
        InitState.reset()
    }

    /** Zips the entries into files/privonor/ow/ow.zip, as the bundle download leaves it; answers its SHA-256. */
    private fun downloadBundle(entries: Map<String, String>): String {
        bundleDir.mkdirs()
        val zip = File(bundleDir, "ow.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            entries.forEach { (name, text) -> out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry() }
        }
        return Hashing.toHex(Hashing.sha256File(zip))
    }

    private fun registerDevice() {
        ServiceLocator.sdkPreferences.value.setValue("c", "device-1")
        ServiceLocator.sdkPreferences.value.setValue("h", "sdk-hash")
        ServiceLocator.sdkPreferences.value.setValue("f", "user-uuid-1")
        InitState.initialized.set(true)
    }

    @Test
    fun afterTheInitTheOfferWallOpensOverTheHostedBundleThenOverTheUnzippedOne() {
        Stand.initSdk()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.catalogManager.value.openCatalog(host, PlaytimeOptions())
        val hosted = Robolectric.buildActivity(PrivonorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val hostedUrl = shadowOf(hosted.webView).lastLoadedUrl
        assertTrue(hostedUrl, hostedUrl.startsWith(app.getString(R.string.privonor_backend_url) + "ow/index.html?"))
        assertEquals(page, URL(hostedUrl).readText())

        val checksum = downloadBundle(mapOf("index.html" to page, "../escape.html" to "<p>outside</p>"))
        JSBundleUnzipper.unzipBundle(app, 7, checksum)
        assertEquals(page, File(bundleDir, "index.html").readText())
        assertFalse(File(bundleDir.parentFile, "escape.html").exists())
        assertFalse(File(bundleDir, "ow.zip").exists())
        assertEquals(7, ServiceLocator.sdkPreferences.value.getValue("n", Int::class.javaObjectType, 0))

        ServiceLocator.catalogManager.value.openCatalog(host, PlaytimeOptions())
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PrivonorActivity::class.java.name, intent.component?.className)

        val wall = Robolectric.buildActivity(PrivonorActivity::class.java, intent).setup().get()
        val webView = shadowOf(wall.webView)
        assertTrue(webView.lastLoadedUrl, webView.lastLoadedUrl.startsWith("https://bundle.privonor/index.html?"))
        val client = webView.webViewClient
        val served = client.shouldInterceptRequest(wall.webView!!, webView.lastLoadedUrl)!!
        assertEquals(200, served.statusCode)
        assertEquals("text/html", served.mimeType)
        assertEquals(page, served.data.readBytes().decodeToString())
        assertEquals(404, client.shouldInterceptRequest(wall.webView!!, "https://bundle.privonor/../../shared_prefs/privonor.xml")!!.statusCode)
        assertEquals(404, client.shouldInterceptRequest(wall.webView!!, "https://bundle.privonor/missing.js")!!.statusCode)

        client.onPageFinished(wall.webView!!, webView.lastLoadedUrl)
        assertEquals(listOf("opened offerwall"), events)
        assertTrue(ServiceLocator.sdkPreferences.value.getValue("aho", Boolean::class.javaObjectType, false))

    }

    @Test
    fun theLauncherRefusesWhatItChecks() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val launcher = ServiceLocator.catalogManager.value
        assertEquals(PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.message,
            assertThrows(Exception::class.java) { launcher.openCatalog(host, PlaytimeOptions()) }.message)

        InitState.initialized.set(true)
        ServiceLocator.sdkPreferences.value.setValue("c", "") // no device id from the backend
        assertEquals(PlaytimeException.Errors.DEVICE_ERROR.message,
            assertThrows(PlaytimeException::class.java) { launcher.openCatalog(host, PlaytimeOptions()) }.message)

        registerDevice()
        File(bundleDir, "index.html").delete()
        assertEquals(PlaytimeException.Errors.CATALOG_NOT_AVAILABLE.message,
            assertThrows(PlaytimeException::class.java) { launcher.openCatalog(host, PlaytimeOptions()) }.message)
        assertEquals(null, shadowOf(host).nextStartedActivity)

        downloadBundle(mapOf("index.html" to page))
        val error = assertThrows(ApiException::class.java) { JSBundleUnzipper.unzipBundle(app, 8, "0".repeat(64)) }
        assertEquals(803, error.code)
        assertTrue(File(bundleDir, "ow.zip").exists())
        assertFalse(File(bundleDir, "index.html").exists())
    }
}
