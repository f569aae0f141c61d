package io.privonor.core.net

import io.privonor.internal.imageloader.PrivonorImageLoader
import io.privonor.localization.Localization
import io.privonor.passkey.PasskeyClient
import io.privonor.sdk.PlaytimeOptions
import io.privonor.utils.widget.notification.PrivonorNotification

/*
 * The hub's services of the offer wall, the Studio calls and Rewards Connect, read as members of
 * ServiceLocator (`ServiceLocator.catalogManager.value` ...). Each is made on first use.
 */
private object OfferwallServices {
    val catalogManager = lazy(CatalogLauncherFactory.instance)
    val catalogState = CatalogState()
    val imageLoader = lazy(ImageLoaderFactory())
    val notification = lazy(PrivonorNotificationFactory.instance)
    val config = lazy { ConfigStateHolder(ServiceLocator.storage.value) }
    val passkeyClient = lazy(PasskeyClientFactory.instance)
    val passkeyHolder = lazy { PasskeyHolder(ServiceLocator.storage.value) }
    val passkeyManager = lazy(PasskeyLoginFactory)
    val authenticationFinishedHolder = lazy { InstallAttributionFlag(ServiceLocator.storage.value) }
    val registrationNotificationManager = lazy(LoginNotificationPresenterFactory)
    val registrationFlow = lazy(RewardsConnectRegistrarFactory)
    val viewedCampaignsStore = lazy { ViewedCampaignsStore(ServiceLocator.storage.value) }
    val viewedCampaignsSettings = lazy(StorageHolderFactory)
    val viewedCampaignsCleaner = lazy { ViewedCampaignsCleanerFactory.instance() as ViewedCampaignsCleaner }
    val playtimeNavigator = lazy(PlaytimeNavigatorFactory)
    val pendingInstallsReconciler = lazy {
        PendingInstallsReconciler(PendingInstallsStore(ServiceLocator.storage.value), StorageHolder(ServiceLocator.storage.value))
    }
}

/** The options the offer wall was last opened with. */
class CatalogState {
    @Volatile
    var options: PlaytimeOptions? = null
}

val ServiceLocator.catalogManager: Lazy<CatalogLauncher> get() = OfferwallServices.catalogManager

fun ServiceLocator.catalogState(): CatalogState = OfferwallServices.catalogState

internal val ServiceLocator.imageLoader: PrivonorImageLoader get() = OfferwallServices.imageLoader.value

internal val ServiceLocator.notification: PrivonorNotification get() = OfferwallServices.notification.value

fun ServiceLocator.getLocalization(): Localization = localization.value

/** The SDK's events, as its parts name the dispatcher. */
internal val ServiceLocator.eventManager: PlaytimeEventDispatcher get() = eventDispatcher.value

internal fun ServiceLocator.getEventTracker(): PlaytimeEventDispatcher = eventDispatcher.value

internal val ServiceLocator.config: ConfigStateHolder get() = OfferwallServices.config.value

internal fun ServiceLocator.getConfigStateHolder(): ConfigStateHolder = OfferwallServices.config.value

val ServiceLocator.passkeyClient: Lazy<PasskeyClient> get() = OfferwallServices.passkeyClient

fun ServiceLocator.getPasskeyClient(): PasskeyClient = OfferwallServices.passkeyClient.value

val ServiceLocator.passkeyHolder: Lazy<PasskeyHolder> get() = OfferwallServices.passkeyHolder

fun ServiceLocator.getPasskeyHolder(): PasskeyHolder = OfferwallServices.passkeyHolder.value

internal val ServiceLocator.passkeyManager: Lazy<PasskeyManager> get() = OfferwallServices.passkeyManager

internal fun ServiceLocator.getAuthenticationStateHolder(): AuthenticationStateHolder = authenticationStateHolder.value

val ServiceLocator.authenticationFinishedHolder: Lazy<InstallAttributionFlag>
    get() = OfferwallServices.authenticationFinishedHolder

internal val ServiceLocator.registrationNotificationManager: Lazy<LoginNotificationPresenter>
    get() = OfferwallServices.registrationNotificationManager

internal val ServiceLocator.registrationFlow: Lazy<RewardsConnectRegistrar> get() = OfferwallServices.registrationFlow

val ServiceLocator.viewedCampaignsStore: Lazy<ViewedCampaignsStore> get() = OfferwallServices.viewedCampaignsStore

val ServiceLocator.viewedCampaignsSettings: Lazy<StorageHolder> get() = OfferwallServices.viewedCampaignsSettings

internal val ServiceLocator.viewedCampaignsCleaner: Lazy<ViewedCampaignsCleaner> get() = OfferwallServices.viewedCampaignsCleaner

internal fun ServiceLocator.getViewedCampaignsCleaner(): ViewedCampaignsCleaner = OfferwallServices.viewedCampaignsCleaner.value

internal val ServiceLocator.playtimeNavigator: Lazy<PlaytimeNavigator> get() = OfferwallServices.playtimeNavigator

internal val ServiceLocator.pendingInstallsReconciler: Lazy<PendingInstallsReconciler> get() = OfferwallServices.pendingInstallsReconciler
