package io.privonor.core.net

import android.app.Application
import android.content.Context
import com.squareup.moshi.Moshi
import io.privonor.internal.SDKInfoProvider
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.johttp.JoHttp
import io.privonor.johttp.RequestInterceptor
import io.privonor.localization.Localization
import io.privonor.monitoring.SDKMonitor
import io.privonor.monitoring.SDKMonitoringMetadataProvider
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
    val moshi: Lazy<Moshi> = lazy { MoshiProvider() }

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
    val manifestMetaData: Lazy<ManifestMetaData> = lazy { ProviderAccessor(MetaDataHolder(appContext))() }

    /** The SDK's texts, as the backend sends them. */
    @JvmField
    val localization: Lazy<Localization> = lazy { Localization() }

    /** The backend's client. */
    @JvmField
    val apiClient: Lazy<PlaytimeApiClient> = lazy { BackendApiFactory() ?: throw IllegalStateException("No backend client") }

    /** Sends the SDK's events to the backend (queued until the user is registered) and to the host's listener. */
    @JvmField
    internal val eventDispatcher: Lazy<PlaytimeEventDispatcher> = lazy(PlaytimeEventDispatcherFactory)

    /** The SDK's HTTP client for its log and metrics uploads (the backend of the setting). */
    @JvmField
    val joHttp: Lazy<JoHttp> = lazy(HttpClientFactory.instance)

    @JvmField
    val headersInterceptor: Lazy<RequestInterceptor> = lazy { SdkHeadersInterceptor }

    @JvmField
    internal val remoteConfig: Lazy<SdkRemoteConfig> = lazy { SdkRemoteConfig(sdkPreferences.value) }

    @JvmField
    val sdkInfoProvider: Lazy<SDKInfoProvider> = lazy { SDKInfoProvider() }

    @JvmField
    val monitoringMetadataProvider: Lazy<SDKMonitoringMetadataProvider> = lazy(MonitoringMetadataProviderFactory)

    @JvmField
    internal val monitoringRemoteConfigProvider: Lazy<SdkRemoteConfig> = remoteConfig

    /** The SDK's metrics (init duration ...), sent to the backend when the app goes to the background. */
    @JvmField
    val sdkMonitor: Lazy<SDKMonitor> = lazy(SdkMonitorFactory)

    /** The SDK's log pipeline, started by SdkStartTask. */
    @JvmField
    internal val loggingComponents: Lazy<LoggingComponents> = lazy {
        LoggingComponents(
            moshi.value, joHttp.value, appContext, appStateNotifier.value, IoExecutors.executorScope.value,
            remoteConfig.value, SdkLoggingMetadata(appContext, sdkPreferences.value), activityTracker.value, SentryContext()
        )
    }

    @JvmField
    internal val authenticationStateHolder: Lazy<AuthenticationStateHolder> = lazy { AuthenticationStateHolder(storage.value) }

    /** Whether the device's whole app list was sent (read anew on each call). */
    @JvmStatic
    internal fun getFullAppListState(): FullAppListState = FullAppListStateFactory()()

    /** The user's recent clicks on apps through Rewards Connect. */
    @JvmField
    internal val clickInfoCache: Lazy<ApplicationClickInfoCache> = lazy(ApplicationClickInfoCacheFactory)
}
