package io.privonor.core.net

import android.app.Application
import android.content.Context
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.joshi.Joshi
import io.privonor.localization.Localization
import io.privonor.storage.Storage
import io.privonor.utils.ActivityTracker

/**
 * The SDK's hub: the application context and every shared service, each made on first use.
 * A service is a [Lazy]: Kotlin reads `ServiceLocator.storage.value`, Java
 * `ServiceLocator.storage.getValue()`. The context is `appContext` (also `context()`,
 * `appContext()`, `getContext()`). ServiceRegistry was the same hub under another name.
 */
object ServiceLocator {

    @Volatile
    private var boundContext: Context? = null

    @JvmStatic
    val appContext: Context
        get() = boundContext ?: throw IllegalStateException("ServiceLocator is not initialized")

    @JvmStatic
    fun appContext(): Context = appContext

    @JvmStatic
    fun context(): Context = appContext

    @JvmStatic
    fun getContext(): Context = appContext

    /** Called once when the app starts, before any service is read. */
    @JvmStatic
    fun initialize(context: Context) {
        bindContext(context)
    }

    @JvmStatic
    fun bindContext(context: Context) {
        boundContext = context.applicationContext ?: context
    }

    @JvmField
    val joshi: Lazy<Joshi> = lazy { JoshiProvider() as Joshi }

    @JvmField
    val storage: Lazy<Storage> = lazy(StorageFactory())

    @JvmField
    val sdkPreferences: Lazy<SdkPreferences> = lazy(SdkPreferencesProvider.instance)

    /** Foreground and background of the app, from its activities' lifecycle. */
    @JvmField
    val appStateNotifier: Lazy<AppStateNotifier> = lazy { ActivityCallbackTarget(appContext as Application) }

    /** The activity on screen, if any. */
    @JvmField
    val activityTracker: Lazy<ActivityTracker> = lazy {
        ActivityTracker().also { (appContext as Application).registerActivityLifecycleCallbacks(it) }
    }

    @JvmField
    val vpnDetector: Lazy<VpnDetector> = lazy { VpnDetector(appContext) }

    /** The app's manifest meta-data for the SDK. */
    @JvmField
    val manifestMetaData: Lazy<ManifestMetaData> = lazy(ProviderAccessor(MetaDataHolder(appContext)))

    /** The SDK's texts, as the backend sends them. */
    @JvmField
    val localization: Lazy<Localization> = lazy { Localization() }

    /** The backend's client; callers say `apiClient()`. */
    @JvmField
    val playtimeApiClient: Lazy<PlaytimeApiClient> = lazy { BackendApiFactory() ?: throw IllegalStateException("No backend client") }

    @JvmStatic
    fun apiClient(): PlaytimeApiClient = playtimeApiClient.value

    /** Sends the SDK's events to the backend (queued until the user is registered) and to the host's listener. */
    @JvmField
    internal val eventDispatcher: Lazy<PlaytimeEventDispatcher> = lazy(ApiClientProvider)
}
