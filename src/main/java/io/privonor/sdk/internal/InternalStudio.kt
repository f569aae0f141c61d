package io.privonor.sdk.internal

import android.app.Activity
import android.content.Context
import io.privonor.core.net.CampaignListenerAdapter
import io.privonor.core.net.CampaignLoader
import io.privonor.core.net.IoExecutors
import io.privonor.core.net.LogTags
import io.privonor.core.net.LoggerHolder
import io.privonor.core.net.PartnerAppSession
import io.privonor.core.net.PendingInstallsReconciler
import io.privonor.core.net.PlaytimeNavigator
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.ViewedCampaignsCleaner
import io.privonor.core.net.getViewedCampaignsCleaner
import io.privonor.core.net.pendingInstallsReconciler
import io.privonor.core.net.playtimeNavigator
import io.privonor.core.net.viewedCampaignsStore
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.studio.PlaytimeCampaign

/** What the Studio calls share: the SDK's campaign loader, the deep links into the offer wall and what the last fetch returned. */
abstract class InternalStudio {
    /** Campaigns for the Studio skip the custom-integration gate of PlaytimeCustom. */
    val campaignLoader: CampaignLoader by lazy { CampaignLoader(true) }

    /** The store page each partner app of the last fetch opens through, by package. */
    val clickUrlStore = ClickUrlStore()

    /** The partner apps of the last fetch, by package. */
    val partnerAppsByPackage: MutableMap<String, PlaytimePartnerApp> = java.util.concurrent.ConcurrentHashMap()

    internal val navigator: Lazy<PlaytimeNavigator> get() = ServiceLocator.playtimeNavigator

    internal val pendingInstallsReconciler: Lazy<PendingInstallsReconciler> get() = ServiceLocator.pendingInstallsReconciler

    internal val partnerAppSession: Lazy<PartnerAppSession> = lazy {
        PartnerAppSession(ServiceLocator.playtimeNavigator.value, ServiceLocator.viewedCampaignsStore.value)
    }

    val chatbotLauncher = ChatbotLauncher()

    fun getPartnerApps(): Map<String, PlaytimePartnerApp> = partnerAppsByPackage

    internal fun getPlaytimeCleaner(): ViewedCampaignsCleaner = ServiceLocator.getViewedCampaignsCleaner()

    /** The Studio runs on the SDK's hub: it must be bound to the app (the SDK's start does that). */
    fun ensureInitialized() {
        ServiceLocator.appContext
    }

    fun prepare() = ensureInitialized()

    fun checkInitialised() = ensureInitialized()

    fun checkInitialized() = ensureInitialized()

    fun initialise() = ensureInitialized()

    fun log(message: String) = LoggerHolder.logger.value.debug(message).withTag(LogTags.playtimeStudioTag).log()

    fun logWarning(message: String) = LoggerHolder.logger.value.warn(message).withTag(LogTags.playtimeStudioTag).log()

    fun logError(message: String) = LoggerHolder.logger.value.error(message).withTag(LogTags.playtimeStudioTag).log()

    fun reportError(message: String) = logError(message)

    class ClickUrlStore {
        val urls: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

        fun get(appId: String?): String? = appId?.let { urls[it] }
    }

    inner class ChatbotLauncher {
        fun openChatbot(activity: Activity, campaign: PlaytimeCampaign?) = navigator.value.openChatbot(activity, campaign)
    }

    companion object {
        /** Binds the hub to the app, then runs the call on the io executor; what it throws reaches the listener. */
        @JvmStatic
        fun initializeAndRun(context: Context, options: PlaytimeOptions?, listener: CampaignListenerAdapter, action: () -> Unit) =
            executeRequest(context, options, listener, action)

        @JvmStatic
        fun executeRequest(context: Context, options: PlaytimeOptions?, listener: CampaignListenerAdapter, fetchAction: () -> Unit) {
            ServiceLocator.bindContext(context)
            IoExecutors.runIo {
                try {
                    fetchAction()
                } catch (e: Exception) {
                    listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(e))
                }
            }
        }
    }
}

/** The Studio's one implementation; the permission requests go through the campaign loader. */
class PlaytimeStudioProviderImpl : InternalStudio() {
    val permissionManager: CampaignLoader get() = campaignLoader

    /** Forgets what the last fetches returned. */
    fun reset() {
        clickUrlStore.urls.clear()
        partnerAppsByPackage.clear()
    }
}

typealias DefaultInternalStudio = PlaytimeStudioProviderImpl
