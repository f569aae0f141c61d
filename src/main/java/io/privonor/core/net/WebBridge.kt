/*
 * Exposes a set of methods to script running in a web page shown by PrivonorActivity. Each exposed
 * method first resolves the activity or application context through weak references and returns
 * early, or returns a default, once they are gone. Calls are then routed into launching apps and
 * tracking links, server-to-server tracking, storing partner apps and reward configs, notification
 * channels and notifications, preference reads and writes, device and carrier info serialized as
 * JSON, and toasts and snackbars. Notifications go through createNotificationBuilder and then
 * postNotification, which returns the posted id or -1 so script can tell success from failure.
 * Almost every failure is caught and logged, so script callers receive a default value instead of
 * an exception.
 */
package io.privonor.core.net

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Base64
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar

import io.privonor.logger.LogTag
import io.privonor.sdk.Playtime
import io.privonor.sdk.PlaytimeEvent
import io.privonor.sdk.PlaytimeEventListener
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PrivonorActivity
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.PlaytimePartnerApp
import io.privonor.sdk.internal.RewardConfigParser
import io.privonor.sdk.internal.S2STracker
import io.privonor.sdk.internal.launchApp
import io.privonor.sdk.internal.toLogMap
import io.privonor.sdk.internal.isEmptyString
import io.privonor.sdk.internal.savePartnerApps
import io.privonor.sdk.internal.saveRewardConfigs
import io.privonor.sdk.internal.hasUsagePermission
import io.privonor.sdk.internal.getSimCountry
import io.privonor.sdk.internal.getNetworkCountry
import io.privonor.sdk.internal.getSimOperator
import io.privonor.sdk.internal.getNetworkOperator
import io.privonor.sdk.internal.getPhoneType
import io.privonor.sdk.internal.getFlightMode
import io.privonor.sdk.internal.getDisplaySize
import io.privonor.sdk.internal.getConnectionType
import io.privonor.core.net.EngageNotifications.pendingIntentFlags

import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("ImplicitNullableNothingType")
class WebBridge(
    activity: PrivonorActivity,
    context: Context,
) {
    /**
     * A weak reference lets the hosting activity be garbage collected even while the WebView still
     * holds this bridge. Read it only through getActivity, which also filters out finishing or
     * destroyed activities.
     */
    val activityRef: WeakReference<PrivonorActivity?> = WeakReference(activity)
    /**
     * Also weak. getContext returns whatever is still referenced, with no lifecycle check, so
     * context-only methods keep working after the activity has begun finishing.
     */
    val contextRef: WeakReference<Context?> = WeakReference(context)
    /**
     * Resolved once, when the bridge is constructed. All preference and config getters and setters
     * below read and write through this single instance. Several of them look up the context only
     * to confirm the bridge is still alive and never use it.
     */
    val preferences: SdkPreferences = ServiceLocator.sdkPreferences.value
    /**
     * Returns null in three cases: the activity was collected, it is finishing, or it is
     * destroyed. Callers therefore never start UI, notifications or tracking on a dying screen.
     * Any unexpected throwable is logged and also turned into null.
     */
    fun getActivity(): PrivonorActivity? {
        return try {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                null
            } else if (activity.isDestroyed) {
                null
            } else {
                activity
            }
        } catch (t: Throwable) {
            LoggerHolder.logger.value
                .warn("Error in retrieving PrivonorActivity")
                .withTag(logTag)
                .withError(t)
                .log()
            null
        }
    }

    /**
     * Unlike getActivity, null here means only that the context has been collected. The weak
     * reference itself cannot throw, so the catch is purely defensive.
     */
    fun getContext(): Context? {
        return try {
            contextRef.get()
        } catch (t: Throwable) {
            LoggerHolder.logger.value
                .warn("Error in retrieving App Context")
                .withTag(logTag)
                .withError(t)
                .log()
            null
        }
    }
    /**
     * Does nothing when the activity is gone or script passes null. Any exception from the launch
     * is logged and swallowed, so the page gets no signal that the launch failed.
     */
    @JavascriptInterface
    fun startApp(packageName: String?) {
        LoggerHolder.logger.value.trace("Method startApp is called")
            .withData("packageName", packageName).withTag(logTag).log()
        val activity = getActivity()
        if (activity != null && packageName != null) {
            try {
                PrivonorUtils.launchApp(activity, packageName)
            } catch (e: Exception) {
                LoggerHolder.logger.value.warn("Pokemon").logError(arrayOf(logTag), e)
            }
        }
    }

    /**
     * Same guard pattern as startApp, but the URL is handed to InstallIntentFactory.openInBrowser.
     * Exceptions are logged rather than returned to script.
     */
    @JavascriptInterface
    fun startAppInBrowser(webUrl: String?) {
        LoggerHolder.logger.value.trace("Method startApp is called for webUR")
            .withData("webURL", webUrl).withTag(logTag).log()

        val activity = getActivity()
        if (activity != null && webUrl != null) {
            try {
                InstallIntentFactory.openInBrowser(activity, webUrl)
            } catch (e: Exception) {
                LoggerHolder.logger.value.warn("Pokemon").logError(arrayOf(logTag), e)
            }
        }
    }

    /**
     * Not exposed to script. It runs on the IO executor from the two-argument onClickInstall. It
     * looks up the stored PartnerApp for the package and, if one exists, replays the full click
     * with the stored campaignUuid as the campaign key and the stored click UUID, with no
     * conversion id. When the package is unknown to the repository, the click is dropped without
     * logging.
     */
    fun installPartnerApp(context: Context, packageName: String?, offerwallTrackingLink: String?) {
        val partnerApp: PartnerApp? = PartnerAppRepository.getInstance(context).getPartnerApp(packageName)
        if (partnerApp != null) {
            onClickInstall(offerwallTrackingLink, packageName, partnerApp.campaignUuid, partnerApp.clickUuid, null)
        }
    }

    /**
     * The no-argument form always forces onboarding. The registration action runs on the CPU
     * executor, so this returns to script immediately. It needs a live activity, not just a
     * context.
     */
    @JavascriptInterface
    fun registerRewardsConnect() {
        val activity = getActivity() ?: return

        IoExecutors.runCpu(
            RewardsConnectRegistrationAction(
                ServiceLocator.catalogManager.value,
                activity,
                forceOnboarding = true,
                listener = RewardsConnectListener(),
            ),
        )
    }

    /**
     * Overload chosen by argument count from script. It passes the caller's forceOnboarding flag
     * through instead of forcing it to true.
     */
    @JavascriptInterface
    fun registerRewardsConnect(forceOnboarding: Boolean) {
        val activity = getActivity() ?: return

        IoExecutors.runCpu(
            RewardsConnectRegistrationAction(
                ServiceLocator.catalogManager.value,
                activity,
                forceOnboarding,
                listener = RewardsConnectListener(),
            ),
        )
    }

    /**
     * Only checks for a context before hopping to the IO executor, because the repository lookup
     * in installPartnerApp may touch storage. The activity is resolved later, inside the
     * six-argument overload. If the activity has gone by then, the click is silently abandoned.
     */
    @JavascriptInterface
    fun onClickInstall(trackingLink: String?, packageName: String?) {
        LoggerHolder.logger.value.trace("Method onClickInstall is called")
            .withData("appId", packageName).withTag(logTag).log()
        val context = getContext() ?: return

        IoExecutors.runIo {
            installPartnerApp(context, packageName, trackingLink)
        }
    }

    /**
     * Five-argument form. It delegates with the cooldown disabled, so script that does not know
     * about cooldowns gets a plain click load.
     */
    @JavascriptInterface
    fun onClickInstall(
        trackingLink: String?,
        packageName: String?,
        campaignKey: String?,
        clickUuid: String?,
        conversionId: String?,
    ) {
        onClickInstall(trackingLink, packageName, campaignKey, clickUuid, conversionId, false)
    }

    /**
     * Event listeners hear about the click before the tracking link starts loading. A null package
     * is reported as an empty string rather than skipped. The link loads into the activity's
     * content container as a CLICK, and ActivityLoadCallback receives this bridge so results can
     * come back through it.
     */
    @JavascriptInterface
    fun onClickInstall(
        trackingLink: String?,
        packageName: String?,
        campaignKey: String?,
        clickUuid: String?,
        conversionId: String?,
        isApplyCooldown: Boolean,
    ) {
        val activity = getActivity() ?: return

        ActiveRegistry.notifyEventListeners(ClickInfo(packageName.orEmpty()))

        TrackingLinkLoader.load(
            trackingLink,
            activity.contentContainer,
            packageName,
            campaignKey,
            clickUuid,
            conversionId,
            TrackingType.CLICK,
            isApplyCooldown,
            ActivityLoadCallback(this),
        )
    }

    /**
     * clickDateTime is stored as given, without conversion. The try only covers handing the task
     * to the IO executor; anything thrown inside recordPartnerAppInstallClick happens later on
     * that executor thread.
     */
    @JavascriptInterface
    fun registerPartnerAppInstallClick(
        partnerAppPackage: String?,
        clickDateTime: Long,
        clickUuid: String?,
        viewUuid: String?,
    ) {
        val context = getContext() ?: return
        try {
            IoExecutors.runIo {
                recordPartnerAppInstallClick(partnerAppPackage, clickDateTime, clickUuid, viewUuid, context)
            }
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Pokemon").logError(arrayOf(logTag), e)
        }
    }

    /**
     * Listeners receive the server-to-client click URL wrapped in ClickInfo, not a package name;
     * null becomes an empty string. The event timestamp is formatted from the current time.
     * S2SClickCallback gets the same URL and UUIDs so it can act once tracking completes. A
     * synchronous failure is reported through the activity instead of being logged here.
     */
    @JavascriptInterface
    fun trackS2SClick(clickUuid: String?, viewUuid: String?, s2cClickURL: String?) {
        val activity = getActivity() ?: return

        ActiveRegistry.notifyEventListeners(ClickInfo(s2cClickURL.orEmpty()))

        try {
            S2STracker.track(
                activity,
                clickUuid,
                viewUuid,
                PrivonorUtils.formatTimestamp(System.currentTimeMillis()),
                ExtraPayload(EventSource.BASIC),
                S2SClickCallback(
                    activity,
                    s2cClickURL,
                    clickUuid,
                    viewUuid,
                ),
            )
        } catch (e: Exception) {
            activity.reportS2SClickError(clickUuid, viewUuid, s2cClickURL, e)
        }
    }

    /**
     * The view URL and creative set UUID occupy the same S2STracker.track positions that
     * trackS2SClick uses for the click and view UUIDs, and no callback is passed. The
     * campaign_s2s_view event is dispatched only after track returns normally. A throw skips the
     * event and files an ErrorReport that carries both identifiers.
     */
    @JavascriptInterface
    fun trackS2SView(s2sViewUrl: String?, creativeSetUuid: String?, viewAppId: String?) {
        val activity = getActivity() ?: return
        try {
            val eventData = HashMap<String, String?>()
            eventData["ViewAppId"] = viewAppId
            S2STracker.track(
                activity,
                s2sViewUrl,
                creativeSetUuid,
                PrivonorUtils.formatTimestamp(System.currentTimeMillis()),
                ExtraPayload(EventSource.BASIC),
                null,
            )
            val event = PlaytimeEvent2("campaign_s2s_view", EventCategory.USER, eventData, HashMap(), null)
            activity.eventTracker.dispatch(activity, event, null)
        } catch (e: Exception) {
            val report = ErrorReport("s2s_tracking")
            report.setMessage("Error executing Tracking link from offerwall")
            report.addExtra("s2sViewUrl", s2sViewUrl)
            report.addExtra("creativeSetUUID", creativeSetUuid)
            report.setThrowable(e)
            report.report()
        }
    }

    /**
     * The context check only confirms the bridge is alive. The name is forwarded with the current
     * time to the publisher's registered PlaytimeEventListener. When no listener is registered,
     * the call is logged and then dropped.
     */
    @JavascriptInterface
    fun trackEvent(eventName: String) {
        if (getContext() != null) {
            val eventTracker = ServiceLocator.eventManager
            LoggerHolder.logger.value.debug("Sending event to publisher")
                .withTag(PlaytimeEventDispatcher.TAG)
                .withData("eventName", eventName)
                .log()
            val eventListener: PlaytimeEventListener? = eventTracker.listener
            if (eventListener != null) {
                eventListener.onReceive(PlaytimeEvent(eventName, System.currentTimeMillis()))
            }
        }
    }

    /**
     * Skips work when the context is gone or the string is empty as judged by isEmptyString.
     * Malformed JSON is logged together with the raw payload and nothing is saved. A valid array
     * of any length, including an empty one, is passed to savePartnerApps.
     */
    @JavascriptInterface
    fun savePartnerAppsToDatabase(partnerAppsString: String?) {
        LoggerHolder.logger.value.trace("Method savePartnerAppsToDatabase is called.")
            .withTag(logTag).log()
        val context = getContext()
        if (context == null || PrivonorUtils.isEmptyString(partnerAppsString)) {
            return
        }
        val jsonArray: JSONArray
        try {
            jsonArray = JSONArray(partnerAppsString)
        } catch (e: JSONException) {
            LoggerHolder.logger.value.warn("Could not parse partner apps json array")
                .withData(
                    PrivonorUtils.toLogMap("partnerAppsString", partnerAppsString),
                ).withTag(logTag).withError(e).log()
            return
        }
        PrivonorUtils.savePartnerApps(context, jsonArray)
    }

    /**
     * The JSON object is parsed by RewardConfigParser with its second argument false, and the
     * result is saved in one call. Only JSONException is caught here, so other failures from
     * parsing or saving propagate to the bridge caller.
     */
    @JavascriptInterface
    fun saveRewardConfigsAfterInstall(rewardConfigsString: String?) {
        LoggerHolder.logger.value.trace("Method saveRewardConfigsAfterInstall is called.")
            .withTag(logTag).log()
        val context = getContext()
        if (context == null || PrivonorUtils.isEmptyString(rewardConfigsString)) {
            return
        }
        try {
            PrivonorUtils.saveRewardConfigs(context, RewardConfigParser.parse(JSONObject(rewardConfigsString), false))
        } catch (e: JSONException) {
            LoggerHolder.logger.value.warn("Could not parse partner apps json array")
                .withTag(logTag)
                .withData(PrivonorUtils.toLogMap("installApps", rewardConfigsString))
                .withError(e)
                .log()
        }
    }

    /**
     * Kotlin's toString on a nullable receiver gives the text "null", so a null message is logged
     * as that literal word instead of failing.
     */
    @JavascriptInterface
    fun logP(message: String?) {
        LoggerHolder.logger.value.info(message.toString())
            .withTag(logTag).log()
    }

    /**
     * Reads the passkey holder directly, with no context check. It returns null until passkey data
     * exists.
     */
    @JavascriptInterface
    fun getRewardsConnectUUID(): String? {
        val passkeyData = (ServiceLocator.passkeyHolder.value).passkeyData
        return passkeyData?.uuid
    }

    /**
     * Uses the same id that postNotification returned, so script can dismiss a notification it
     * posted. Cancelling an id that is not showing has no visible effect.
     */
    @JavascriptInterface
    fun cancelNotification(notificationId: Int) {
        val context = getContext() ?: return
        try {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(notificationId)
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
        }
    }

    /**
     * The activity is finished first, then the publisher's catalog listener is told once.
     * catalogClosed is set before the callback, so a repeated close from script does not fire
     * onCatalogClosed again. It is set only when a listener exists, so a listener registered later
     * could still be notified by a later close.
     */
    @JavascriptInterface
    fun close() {
        val activity = getActivity()
        if (activity != null) {
            activity.finish()
            if (!activity.catalogClosed) {
                val catalogEventListener = Playtime.getCatalogListener()
                if (catalogEventListener != null) {
                    activity.catalogClosed = true
                    catalogEventListener.onCatalogClosed(OFFERWALL)
                }
            }
        }
    }

    /**
     * Builds a channel from script-supplied fields and registers it through the activity's
     * NotificationManager. Optional fields are applied only when present. A bad light colour is
     * logged and skipped while the channel is still created. Any other throwable aborts creation
     * and is logged.
     */
    @JavascriptInterface
    fun createNotificationChannel(
        channelId: String?,
        name: String?,
        description: String?,
        importance: Int,
        bypassDnd: Boolean,
        groupId: String?,
        hexLightColor: String?,
        lockscreenVisibility: Int,
        showBadge: Boolean,
        vibrationPattern: String?,
    ) {
        val context = getActivity()
        if (context != null) {
            try {
                val channel = NotificationChannel(channelId, name, importance)
                if (description != null) {
                    channel.description = description
                }
                channel.setBypassDnd(bypassDnd)
                if (groupId != null) {
                    channel.group = groupId
                }
                if (hexLightColor != null) {
                    try {
                        channel.lightColor = Color.parseColor(hexLightColor)
                    } catch (e: Exception) {
                        LoggerHolder.logger.value.warn("Cannot parse light color")
                            .withData("hexLightColor", hexLightColor)
                            .withTag(logTag)
                            .withError(e)
                            .log()
                    }
                }
                // Values other than the three Notification visibility constants are ignored,
                // leaving the channel's default lock-screen visibility.
                if (lockscreenVisibility == Notification.VISIBILITY_PRIVATE ||
                    lockscreenVisibility == Notification.VISIBILITY_PUBLIC ||
                    lockscreenVisibility == Notification.VISIBILITY_SECRET
                ) {
                    channel.lockscreenVisibility = lockscreenVisibility
                }
                channel.setShowBadge(showBadge)
                if (vibrationPattern != null) {
                    // parseVibratePattern turns a JSON array string into millisecond values. For
                    // example, "[0,250,100,250]" becomes [0,250,100,250]. Invalid input yields an
                    // empty array, which is still assigned here.
                    channel.vibrationPattern = parseVibratePattern(vibrationPattern)
                }
                val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            } catch (t: Throwable) {
                LoggerHolder.logger.value.warn("Pokemon")
                    .withTag(logTag)
                    .withError(t)
                    .log()
            }
        }
    }

    /**
     * A null id or missing context makes this a no-op. Failures from the manager are logged, not
     * returned.
     */
    @JavascriptInterface
    fun deleteNotificationChannel(channelId: String?) {
        val context = getContext()
        if (context != null && channelId != null) {
            try {
                val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.deleteNotificationChannel(channelId)
            } catch (t: Throwable) {
                LoggerHolder.logger.value.warn("Pokemon")
                    .withTag(logTag)
                    .withError(t)
                    .log()
            }
        }
    }

    /**
     * The context lookup is only a liveness check; the value goes to the shared SdkPreferences
     * under the raw key given by script. The setters below follow the same pattern for each
     * primitive type.
     */
    @JavascriptInterface
    fun setSharedPreferencesString(key: String?, value: String?) {
        val context = getContext() ?: return
        preferences.setValue(key, value)
    }

    /**
     * Returns the caller's default when the context is gone. Otherwise SdkPreferences decides what
     * to return for a missing key, given the requested class and this default.
     */
    @JavascriptInterface
    fun getSharedPreferencesString(key: String?, defaultValue: String?): String? {
        val context = getContext() ?: return defaultValue
        return preferences.getValue(key, String::class.java, defaultValue)
    }

    @JavascriptInterface
    fun setSharedPreferencesBoolean(key: String?, value: Boolean) {
        val context = getContext() ?: return

        preferences.setValue(key, value)
    }

    @JavascriptInterface
    fun getSharedPreferencesBoolean(key: String?, defaultValue: Boolean): Boolean {
        val context = getContext()
        // javaObjectType passes the boxed java.lang.Boolean class rather than the primitive class,
        // because getValue works from a Class object. The Int, Long and Float variants do the
        // same.
        return if (context == null) defaultValue else preferences.getValue(key, Boolean::class.javaObjectType, defaultValue)
    }

    @JavascriptInterface
    fun setSharedPreferencesInt(key: String?, value: Int) {
        val context = getContext() ?: return

        preferences.setValue(key, value)
    }

    @JavascriptInterface
    fun getSharedPreferencesInt(key: String?, defaultValue: Int): Int {
        val context = getContext() ?: return defaultValue
        return preferences.getValue(key, Int::class.javaObjectType, defaultValue)
    }

    @JavascriptInterface
    fun setSharedPreferencesLong(key: String?, value: Long) {
        val context = getContext() ?: return
        preferences.setValue(key, value)
    }

    @JavascriptInterface
    fun getSharedPreferencesLong(key: String?, defaultValue: Long): Long {
        val context = getContext()
        return if (context == null) defaultValue else preferences.getValue(key, Long::class.javaObjectType, defaultValue)
    }

    @JavascriptInterface
    fun setSharedPreferencesFloat(key: String?, value: Float) {
        val context = getContext() ?: return

        preferences.setValue(key, value)
    }

    @JavascriptInterface
    fun getSharedPreferencesFloat(key: String?, defaultValue: Float): Float {
        val context = getContext() ?: return defaultValue
        return preferences.getValue(key, Float::class.javaObjectType, defaultValue)
    }

    /**
     * Config values live in the same preferences under a "config_" prefix. For example, key
     * "theme" reads "config_theme". A null key becomes "config_null" through string templating.
     * The other getConfig methods use the same prefix.
     */
    @JavascriptInterface
    fun getConfigString(key: String?, defaultValue: String?): String? {
        val context = getContext()
        return if (context == null) defaultValue else preferences.getValue("config_$key", String::class.java, defaultValue)
    }

    @JavascriptInterface
    fun getConfigInt(key: String?, defaultValue: Int): Int {
        val context = getContext() ?: return defaultValue
        return preferences.getValue("config_$key", Int::class.javaObjectType, defaultValue)
    }

    @JavascriptInterface
    fun getConfigBoolean(key: String?, defaultValue: Boolean): Boolean {
        val context = getContext() ?: return defaultValue
        return preferences.getValue("config_$key", Boolean::class.javaObjectType, defaultValue)
    }

    @JavascriptInterface
    fun getConfigLong(key: String?, defaultValue: Long): Long {
        val context = getContext() ?: return defaultValue
        return preferences.getValue("config_$key", Long::class.javaObjectType, defaultValue)
    }

    @JavascriptInterface
    fun getConfigFloat(key: String?, defaultValue: Float): Float {
        val context = getContext() ?: return defaultValue
        return preferences.getValue("config_$key", Float::class.javaObjectType, defaultValue)
    }

    /**
     * Reads the string stored under key "f". It returns null both when the context is gone and,
     * with the null default, when nothing is stored.
     */
    @JavascriptInterface
    fun getUserUUID(): String? {
        val context = getContext()
        return if (context == null) null else preferences.getValue("f", String::class.java, null)
    }

    /**
     * Same as getUserUUID but reads key "g". Null means either no context or no stored value.
     */
    @JavascriptInterface
    fun getExternalUserID(): String? {
        val context = getContext()
        return if (context == null) null else preferences.getValue("g", String::class.java, null)
    }

    /**
     * Returns an empty string rather than null in both the no-context and not-stored cases, so
     * script always receives a string.
     */
    @JavascriptInterface
    fun getPlacement(): String {
        val context = getContext() ?: return ""
        return preferences.getValue("aop", String::class.java, "")
    }

    /**
     * Returns a three-state string, not a boolean. The result is "null" when the "iaf" flag is
     * false; otherwise it is "true" or "false" from "iua". Both default to false, so a fresh
     * install reads "null". No context check is made here.
     */
    @JavascriptInterface
    fun isUserAuthenticated(): String {
        val prerequisite: Boolean? = preferences.getValue("iaf", Boolean::class.javaObjectType, false)
        val authenticated: Boolean? = preferences.getValue("iua", Boolean::class.javaObjectType, false)
        if (false == prerequisite) {
            return "null"
        }
        return authenticated?.toString() ?: "false"
    }

    /**
     * Passing false does nothing; nothing is revoked. On true, the terms are accepted with default
     * PlaytimeParams. App activity tracking starts only after acceptance has been recorded.
     */
    @JavascriptInterface
    fun acceptTOS(acceptTOS: Boolean) {
        if (acceptTOS) {
            val context = getContext()
            if (context != null) {
                PrivonorUtils.acceptTos(context, PlaytimeParams.Builder().build(), null)
                AppActivityTracker.startAppActivityTracking(context)
            }
        }
    }

    /**
     * Reads the integer under "m", defaulting to 0, and maps it through
     * ResponseCodeParser.actionForCode. It is true only when the resulting action equals 2.
     * Without a context it reports false.
     */
    @JavascriptInterface
    fun isFraudBlocked(): Boolean {
        val context = getContext() ?: return false
        return ResponseCodeParser.actionForCode(
            preferences.getValue(
                "m",
                Int::class.javaObjectType,
                0,
            ),
        ) == 2
    }

    /**
     * Returns the notification id on success and -1 on any failure. Tapping the notification
     * reopens PrivonorActivity with extras taken from additionalDataJson. Optional action buttons
     * come from actionsJson, and the badge icon type is applied only if it is one of the three
     * NotificationCompat constants.
     */
    @JavascriptInterface
    fun showNotification(
        notificationId: Int,
        contentText: String?,
        bigContentText: String?,
        ticker: String?,
        channelId: String?,
        category: String?,
        title: String?,
        importance: Int,
        autoCancel: Boolean,
        visibility: Int,
        onlyAlertOnce: Boolean,
        timeoutAfter: Long,
        groupId: String?,
        groupAlertBehavior: Int,
        groupSummary: Boolean,
        sortKey: String?,
        hexColor: String?,
        colorized: Boolean,
        contentInfo: String?,
        localOnly: Boolean,
        number: Int,
        ongoing: Boolean,
        showWhen: Boolean,
        showWhenTimestamp: Long,
        useChronometer: Boolean,
        lightColor: Int,
        lightOnMs: Int,
        lightOffMs: Int,
        vibratePattern: String?,
        sound: Boolean,
        additionalDataJson: String?,
        actionsJson: String?,
        badgeIconType: Int,
    ): Int {
        // A live activity is required, because both the builder and the pending intents are
        // created from it.
        val context = getActivity() ?: return -1
        try {
            val builder = createNotificationBuilder(
                channelId,
                category,
                title,
                autoCancel,
                visibility,
                onlyAlertOnce,
                timeoutAfter,
                groupId,
                groupAlertBehavior,
                groupSummary,
                sortKey,
                hexColor,
                colorized,
                contentInfo,
                localOnly,
                number,
                ongoing,
                showWhen,
                showWhenTimestamp,
                useChronometer,
                lightColor,
                lightOnMs,
                lightOffMs,
                vibratePattern,
            )
            // createNotificationBuilder returns null when the activity is gone or building fails.
            // In that case this assertion throws, and the outer catch converts it into the -1
            // result.
            builder!!.setContentText(contentText)
            if (bigContentText != null) {
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(bigContentText))
            }
            // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK starts
            // PrivonorActivity in a fresh task, clearing whatever was in it. That is required when
            // launching from outside an activity.
            val notificationIntent = Intent(context.applicationContext, PrivonorActivity::class.java)
            val contentIntent: PendingIntent
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            addExtrasToIntent(notificationIntent, additionalDataJson)
            // The request code offsets the notification id so each notification gets its own
            // PendingIntent. For example, id 3 gives request code 1410158, and its action buttons
            // use 1410159, 1410160 and so on.
            val requestCode = notificationId + 1410155
            contentIntent = PendingIntent.getActivity(
                context.applicationContext,
                requestCode,
                notificationIntent,
                pendingIntentFlags(),
            )
            builder.setContentIntent(contentIntent)
            // actionsJson must be an array of objects, each with an int "icon", a string "title"
            // and an "extras" array in the addExtrasToIntent format. An unparseable array skips
            // all buttons; a bad element skips only that button.
            if (actionsJson != null) {
                var buttons: JSONArray? = null
                try {
                    buttons = JSONArray(actionsJson)
                } catch (e: JSONException) {
                    LoggerHolder.logger.value.error("Action arguments passed to showNotification are not a valid JSON array")
                        .withTag(logTag).withError(e).log()
                }
                if (buttons != null) {
                    for (buttonIndex in 0 until buttons.length()) {
                        val button: JSONObject
                        try {
                            button = buttons.getJSONObject(buttonIndex)
                        } catch (e: JSONException) {
                            LoggerHolder.logger.value
                                .error("Expected a JSON object at [index] in action arguments, got [argument] instead")
                                .withTag(logTag)
                                .withError(e)
                                .withData(
                                    PrivonorUtils.toLogMap(
                                        "index",
                                        buttonIndex,
                                        "argument",
                                        buttons.opt(buttonIndex),
                                    ),
                                )
                                .log()
                            // A non-object element is logged with its index and raw value, then
                            // skipped, so the remaining buttons are still added.
                            continue
                        }
                        try {
                            val buttonIntent = Intent(
                                context.applicationContext,
                                PrivonorActivity::class.java,
                            )
                            buttonIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            addExtrasToIntent(
                                buttonIntent,
                                button.getJSONArray("extras").toString(),
                            )
                            // The icon integer is used as a drawable resource id exactly as script
                            // sends it. Each button's PendingIntent request code is one more than
                            // the previous code, so buttons do not overwrite each other's intents.
                            builder.addAction(
                                button.getInt("icon"), button.getString("title"),
                                PendingIntent.getActivity(
                                    context.applicationContext,
                                    requestCode + buttonIndex + 1,
                                    buttonIntent,
                                    pendingIntentFlags(),
                                ),
                            )
                        } catch (e: JSONException) {
                            LoggerHolder.logger.value
                                .warn("Could not read action")
                                .withData("index", buttonIndex)
                                .withData("action", button)
                                .withTag(logTag)
                                .log()
                        }
                    }
                }
            }
            // Unknown values leave the builder's default badge type in place.
            if (badgeIconType == NotificationCompat.BADGE_ICON_NONE ||
                badgeIconType == NotificationCompat.BADGE_ICON_SMALL ||
                badgeIconType == NotificationCompat.BADGE_ICON_LARGE
            ) {
                builder.setBadgeIconType(badgeIconType)
            }
            return postNotification(notificationId, builder.build())
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
            return -1
        }
    }

    /**
     * Shares the common builder but sets no content text and no tap intent. It adds a progress bar
     * from maxProgress, currentProgress and the indeterminate flag. Posting the same id again
     * replaces the earlier notification, so script can update progress by calling this repeatedly.
     */
    @JavascriptInterface
    fun showProgressNotification(
        notificationId: Int,
        channelId: String?,
        category: String?,
        title: String?,
        importance: Int,
        autoCancel: Boolean,
        visibility: Int,
        onlyAlertOnce: Boolean,
        timeoutAfter: Long,
        groupId: String?,
        groupAlertBehavior: Int,
        groupSummary: Boolean,
        sortKey: String?,
        hexColor: String?,
        colorized: Boolean,
        contentInfo: String?,
        localOnly: Boolean,
        number: Int,
        ongoing: Boolean,
        showWhen: Boolean,
        showWhenTimestamp: Long,
        useChronometer: Boolean,
        lightColor: Int,
        lightOnMs: Int,
        lightOffMs: Int,
        vibratePattern: String?,
        sound: Boolean,
        maxProgress: Int,
        currentProgress: Int,
        isIndeterminate: Boolean,
    ): Int {
        try {
            val builder = createNotificationBuilder(
                channelId,
                category,
                title,
                autoCancel,
                visibility,
                onlyAlertOnce,
                timeoutAfter,
                groupId,
                groupAlertBehavior,
                groupSummary,
                sortKey,
                hexColor,
                colorized,
                contentInfo,
                localOnly,
                number,
                ongoing,
                showWhen,
                showWhenTimestamp,
                useChronometer,
                lightColor,
                lightOnMs,
                lightOffMs,
                vibratePattern,
            ) ?: return -1
            builder.setProgress(maxProgress, currentProgress, isIndeterminate)
            return postNotification(notificationId, builder.build())
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
            return -1
        }
    }

    /**
     * A minimal notification that uses the app's own icon as the small icon and DEFAULT_ALL for
     * sound, vibration and lights. The tap intent uses the same offset request code as
     * showNotification, so for the same id the two replace each other's PendingIntent. A null
     * channel id throws on the assertion, and the catch turns that into -1.
     */
    @JavascriptInterface
    fun showSimpleNotification(
        notificationId: Int,
        channelId: String?,
        title: String?,
        contentText: String?,
        actionDataJson: String?,
    ): Int {
        val context = getActivity() ?: return -1
        try {
            val builder = NotificationCompat.Builder(context, channelId!!)
            val notificationIntent = Intent(context.applicationContext, PrivonorActivity::class.java)
            val contentIntent: PendingIntent
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            addExtrasToIntent(notificationIntent, actionDataJson)
            contentIntent = PendingIntent.getActivity(
                context.applicationContext,
                notificationId + 1410155,
                notificationIntent,
                pendingIntentFlags(),
            )
            builder.setSmallIcon(context.applicationInfo.icon).setContentTitle(title)
                .setContentText(contentText).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
            return postNotification(notificationId, builder.build())
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
            return -1
        }
    }

    /**
     * Shared by showNotification and showProgressNotification. Each optional setting is applied
     * only when it passes a guard. Visibility must be one of three constants. timeoutAfter,
     * lightColor, number and showWhenTimestamp must be positive. The colour must parse. The
     * vibration string must not be "default". Returns null if the activity is gone or anything
     * throws.
     */
    fun createNotificationBuilder(
        channelId: String?,
        category: String?,
        title: String?,
        autoCancel: Boolean,
        visibility: Int,
        onlyAlertOnce: Boolean,
        timeoutAfter: Long,
        groupId: String?,
        groupAlertBehavior: Int,
        groupSummary: Boolean,
        sortKey: String?,
        hexColor: String?,
        colorized: Boolean,
        contentInfo: String?,
        localOnly: Boolean,
        number: Int,
        ongoing: Boolean,
        showWhen: Boolean,
        showWhenTimestamp: Long,
        useChronometer: Boolean,
        lightColor: Int,
        lightOnMs: Int,
        lightOffMs: Int,
        vibratePattern: String?,
    ): NotificationCompat.Builder? {
        val activity: FragmentActivity = getActivity() ?: return null
        try {
            // A null channel id fails this assertion, and the catch below turns it into a null
            // builder.
            val builder = NotificationCompat.Builder(activity, channelId!!)
            builder.setSmallIcon(activity.applicationInfo.icon)
            builder.setContentTitle(title).setAutoCancel(autoCancel)
            if (category != null) {
                builder.setCategory(category)
            }
            if (visibility == NotificationCompat.VISIBILITY_SECRET ||
                visibility == NotificationCompat.VISIBILITY_PRIVATE ||
                visibility == NotificationCompat.VISIBILITY_PUBLIC
            ) {
                builder.setVisibility(visibility)
            }
            builder.setOnlyAlertOnce(onlyAlertOnce)
            // Zero or a negative value means no timeout, so the notification stays until it is
            // dismissed or cancelled.
            if (timeoutAfter > 0L) {
                builder.setTimeoutAfter(timeoutAfter)
            }
            if (hexColor != null) {
                try {
                    builder.setColor(Color.parseColor(hexColor))
                } catch (e: Exception) {
                    LoggerHolder.logger.value.warn("Cannot parse color for notification")
                        .withData("hexColor", hexColor)
                        .withTag(logTag)
                        .withError(e)
                        .log()
                }
            }
            // Lights are set only for a positive colour value. The on and off durations are passed
            // through unchecked.
            if (lightColor > 0) {
                builder.setLights(lightColor, lightOnMs, lightOffMs)
            }
            builder.setColorized(colorized)
            if (contentInfo != null) {
                builder.setContentInfo(contentInfo)
            }
            // Group alert behaviour and the summary flag are meaningful only with a group key, so
            // both are skipped when groupId is null.
            if (groupId != null) {
                builder.setGroup(groupId)
                if (groupAlertBehavior == NotificationCompat.GROUP_ALERT_ALL ||
                    groupAlertBehavior == NotificationCompat.GROUP_ALERT_SUMMARY ||
                    groupAlertBehavior == NotificationCompat.GROUP_ALERT_CHILDREN
                ) {
                    builder.setGroupAlertBehavior(groupAlertBehavior)
                }
                builder.setGroupSummary(groupSummary)
            }
            builder.setLocalOnly(localOnly)
            if (number > 0) {
                builder.setNumber(number)
            }
            builder.setOngoing(ongoing)
            builder.setShowWhen(showWhen)
            // A timestamp of zero or less leaves the builder's own creation time as the shown
            // time.
            if (showWhenTimestamp > 0L) {
                builder.setWhen(showWhenTimestamp)
            }
            if (sortKey != null) {
                builder.setSortKey(sortKey)
            }
            builder.setUsesChronometer(useChronometer)
            // The string "default", in any letter case, leaves vibration unset on the builder.
            // Anything else is parsed, and unparseable text becomes an empty pattern.
            if (vibratePattern != null && !vibratePattern.equals("default", ignoreCase = true)) {
                builder.setVibrate(parseVibratePattern(vibratePattern))
            }
            return builder
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
            return null
        }
    }

    /**
     * Uses the activity only to reach NotificationManagerCompat. It returns the id so script can
     * later cancel or update the notification, and -1 if the activity is gone or posting throws.
     */
    fun postNotification(notificationId: Int, notification: Notification): Int {
        val activity = getActivity() ?: return -1
        try {
            NotificationManagerCompat.from(activity).notify(notificationId, notification)
            return notificationId
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
            return -1
        }
    }

    /**
     * True until the boolean under "i" has been stored as true. Without a context it returns
     * false, so no terms prompt is requested.
     */
    @JavascriptInterface
    fun shouldAskTOS(): Boolean {
        val context = getContext() ?: return false
        return !preferences.getValue("i", Boolean::class.javaObjectType, false)
    }

    /**
     * Defaults to true when the context is gone, which is the opposite default from shouldAskTOS.
     */
    @JavascriptInterface
    fun shouldAskUsagePermission(): Boolean {
        val context = getContext() ?: return true
        return !PrivonorUtils.hasUsagePermission(context)
    }

    /**
     * Builds a small app description from the device data provider. build_type is "production"
     * followed by BuildConfig.BUILD_FLAVOR. If the provider is not a DeviceInfo, the cast throws
     * and the catch returns "unknown", as it does when no provider is available.
     */
    @JavascriptInterface
    fun getAppContext(): String {
        return try {
            getDataProvider(getContext())?.let { dataProvider ->
                val appData = dataProvider as DeviceInfo
                JSONObject().apply {
                    put("device_app_hash", appData.installer)
                    put("build_type", "production${BuildConfig.BUILD_FLAVOR}")
                    put("app_identifier", appData.userAgent)
                    put("app_name", appData.label.toString())
                    put("app_version", appData.packageInfo?.versionName)
                    put("app_build", "production")
                }.toString()
            } ?: UNKNOWN
        } catch (t: Exception) {
            LoggerHolder.logger.value.warn("Problem while returning the OS context info to the Web Bundle.")
                .logError(arrayOf(logTag), t)
            UNKNOWN
        }
    }

    /**
     * Serializes the provider through DeviceInfoJson. The early return inside let means "unknown"
     * is reached only when the provider is null or an exception occurred.
     */
    @JavascriptInterface
    fun getOSContext(): String {
        try {
            getDataProvider(getContext())?.let { dataProvider ->
                return DeviceInfoJson(dataProvider).toJson().toString()
            }
        } catch (t: Exception) {
            LoggerHolder.logger.value.warn("Problem while returning the OS context info to the Web Bundle.")
                .logError(arrayOf(logTag), t)
            return UNKNOWN
        }

        return UNKNOWN
    }

    /**
     * Same flow as getOSContext, but serialized with DeviceJsonBuilder.
     */
    @JavascriptInterface
    fun getDeviceContext(): String {
        try {
            getDataProvider(getContext())?.let { dataProvider ->
                return DeviceJsonBuilder(dataProvider).toJson().toString()
            }
        } catch (t: Exception) {
            LoggerHolder.logger.value.warn("Problem while returning the Device context info to the Web Bundle.")
                .logError(arrayOf(logTag), t)
            return UNKNOWN
        }

        return UNKNOWN
    }

    /**
     * Combines the device JSON, the OS JSON and the same app block that getAppContext builds into
     * one object. Any exception, including a failed DeviceInfo cast, yields "unknown" instead of a
     * partial object.
     */
    @JavascriptInterface
    fun getLogContext(): String {
        try {
            val dataProvider = getDataProvider(getContext())
            if (dataProvider != null) {
                val deviceJson = DeviceJsonBuilder(dataProvider)
                val deviceInfoJson = DeviceInfoJson(dataProvider)
                val appData = dataProvider as DeviceInfo
                val json = JSONObject().apply {
                    put("device", deviceJson.toJson())
                    put("os", deviceInfoJson.toJson())
                    put("app", JSONObject().apply {
                        put("device_app_hash", appData.installer)
                        put("build_type", "production${BuildConfig.BUILD_FLAVOR}")
                        put("app_identifier", appData.userAgent)
                        put("app_name", appData.label.toString())
                        put("app_version", appData.packageInfo?.versionName)
                        put("app_build", "production")
                    })
                }
                return json.toString()
            }
        } catch (t: Exception) {
            LoggerHolder.logger.value.warn("Problem while returning the Log context info to the Web Bundle.")
                .logError(arrayOf(logTag), t)
            return UNKNOWN
        }
        return UNKNOWN
    }

    /**
     * Gravity, offsets and margins are passed straight to the Toast without validation. Failures
     * are logged and the toast is simply not shown.
     */
    @JavascriptInterface
    fun showAdvancedToast(message: String, longToast: Boolean, gravity: Int, xOffset: Int, yOffset: Int, horizontalMargin: Float, verticalMargin: Float) {
        val activity = getActivity() ?: return
        try {
            val toast = Toast.makeText(activity, message, if (longToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            toast.setGravity(gravity, xOffset, yOffset)
            toast.setMargin(horizontalMargin, verticalMargin)
            toast.show()
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
        }
    }

    /**
     * The snackbar attaches to the activity's root view. The action is added only when actionText
     * is present, with the tap handled by SnackbarActionListener using the activity and actionUrl.
     * An unparseable colour is logged while the snackbar is still shown.
     */
    @JavascriptInterface
    fun showAdvancedSnackbar(
        message: String,
        longDuration: Boolean,
        actionText: String?,
        hexActionTextColor: String?,
        actionUrl: String?,
    ) {
        val activity = getActivity() ?: return
        try {
            val snackbar = Snackbar.make(
                activity.rootView, message,
                if (longDuration) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT,
            )
            if (actionText != null) {
                snackbar.setAction(actionText, SnackbarActionListener(activity, actionUrl))
            }
            if (hexActionTextColor != null) {
                try {
                    snackbar.setActionTextColor(Color.parseColor(hexActionTextColor))
                } catch (e: Exception) {
                    LoggerHolder.logger.value.warn("Cannot parse action text color")
                        .withData("hexActionTextColor", hexActionTextColor)
                        .withTag(logTag)
                        .withError(e)
                        .log()
                }
            }
            snackbar.show()
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
        }
    }

    /**
     * A plain snackbar with no action. The boolean picks between the long and short durations.
     */
    @JavascriptInterface
    fun showSnackbar(message: String, longDuration: Boolean) {
        val activity = getActivity() ?: return
        try {
            Snackbar.make(
                activity.rootView, message,
                if (longDuration) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT,
            ).show()
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
        }
    }

    /**
     * Short and long are the only durations available; position and margins are left at their
     * defaults.
     */
    @JavascriptInterface
    fun showToast(message: String, longToast: Boolean) {
        val activity = getActivity() ?: return
        try {
            Toast.makeText(
                activity,
                message,
                if (longToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT,
            ).show()
        } catch (t: Throwable) {
            LoggerHolder.logger.value.warn("Pokemon")
                .withTag(logTag)
                .withError(t)
                .log()
        }
    }

    /**
     * Needs a live activity. Reloading is delegated entirely to PrivonorActivity.reload.
     */
    @JavascriptInterface
    fun refreshPage() {
        val activity = getActivity() ?: return
        activity.reload()
    }

    /**
     * Prefers the SIM country and falls back to the network country only when the SIM lookup
     * returns the literal "unknown". The context may be null here and is passed to both lookups
     * unchanged.
     */
    @JavascriptInterface
    fun getCountryCode(): String {
        val context = getContext()
        val countryCode = PrivonorUtils.getSimCountry(context)
        if (UNKNOWN != countryCode) {
            return countryCode
        }
        return PrivonorUtils.getNetworkCountry(context)
    }

    /**
     * The language comes from the JVM default locale, for example "en", with no region part.
     */
    @JavascriptInterface
    fun getLanguage(): String {
        return Locale.getDefault().language
    }

    @JavascriptInterface
    fun getDeviceModel(): String {
        return Build.MODEL
    }

    /**
     * Returns null when the http.agent system property is not set.
     */
    @JavascriptInterface
    fun getSystemUserAgent(): String? {
        return System.getProperty("http.agent")
    }

    /**
     * Loads a VIEW tracking link with no campaign, click or conversion ids and with cooldown off.
     * The result comes back through ActivityLoadCallback.
     */
    @JavascriptInterface
    fun loadViewTrackingLink(viewURL: String?, appId: String?) {
        LoggerHolder.logger.value
            .trace(LOAD_VIEW_TRACKING_LINK)
            .withData("appId", appId)
            .withTag(logTag)
            .log()
        val activity = getActivity() ?: return
        TrackingLinkLoader.load(
            viewURL,
            activity.contentContainer,
            appId,
            null,
            null,
            null,
            TrackingType.VIEW,
            false,
            ActivityLoadCallback(this),
        )
    }

    /**
     * An AUTO load with no app id attached. Otherwise it is the same as executeAutoClickWithAppID.
     */
    @JavascriptInterface
    fun executeAutoClick(autoClickUrl: String?) {
        val activity = getActivity() ?: return
        TrackingLinkLoader.load(
            autoClickUrl,
            activity.contentContainer,
            null,
            null,
            null,
            null,
            TrackingType.AUTO,
            false,
            ActivityLoadCallback(this),
        )
    }

    /**
     * Same AUTO load as executeAutoClick, but the app id is logged and passed to the loader.
     */
    @JavascriptInterface
    fun executeAutoClickWithAppID(autoClickUrl: String?, appId: String?) {
        LoggerHolder.logger.value
            .trace(EXECUTE_AUTO_CLICK_WITH_APP_ID)
            .withData("appId", appId)
            .withTag(logTag)
            .log()
        val activity = getActivity() ?: return
        TrackingLinkLoader.load(
            autoClickUrl,
            activity.contentContainer,
            appId,
            null,
            null,
            null,
            TrackingType.AUTO,
            false,
            ActivityLoadCallback(this),
        )
    }

    /**
     * Formats the size as width, capital X, height; for example, 1080 by 2400 gives "1080X2400".
     * Without a context it returns an empty string.
     */
    @JavascriptInterface
    fun getDisplayResolution(): String {
        val context = getContext() ?: return ""
        val displaySize = PrivonorUtils.getDisplaySize(context)
        return "${displaySize.x}X${displaySize.y}"
    }

    /**
     * Returns null instead of "unknown" when there is no context, unlike the carrier getters
     * below.
     */
    @JavascriptInterface
    fun getNetworkConnectionType(): String? {
        val context = getContext() ?: return null
        return PrivonorUtils.getConnectionType(context)
    }

    /**
     * The carrier getters in this group return "unknown" without a context. Otherwise they return
     * whatever the matching PrivonorUtils lookup produces.
     */
    @JavascriptInterface
    fun getCarrierPhoneType(): String {
        val context = getContext() ?: return UNKNOWN
        return PrivonorUtils.getPhoneType(context)
    }

    @JavascriptInterface
    fun getCarrierSIMCountry(): String {
        val context = getContext() ?: return UNKNOWN
        return PrivonorUtils.getSimCountry(context)
    }

    @JavascriptInterface
    fun getCarrierSimOperator(): String {
        val context = getContext() ?: return UNKNOWN
        return PrivonorUtils.getSimOperator(context)
    }

    @JavascriptInterface
    fun getCarrierNetworkOperator(): String {
        val context = getContext() ?: return UNKNOWN
        return PrivonorUtils.getNetworkOperator(context)
    }

    @JavascriptInterface
    fun getCarrierNetworkCountry(): String {
        val context = getContext() ?: return UNKNOWN
        return PrivonorUtils.getNetworkCountry(context)
    }

    /**
     * The flight mode value is returned as a string, with "0" when there is no context.
     */
    @JavascriptInterface
    fun getCarrierFlightMode(): String {
        val context = getContext() ?: return 0.toString()
        return PrivonorUtils.getFlightMode(context).toString()
    }

    /**
     * Needs an activity so the usage access settings screen can be opened from it. No result is
     * reported back to script.
     */
    @JavascriptInterface
    fun showUsagePermissionScreen() {
        val activity = getActivity() ?: return
        UsagePermissionHelper().openUsageAccessSettings(activity, null)
    }

    /**
     * Gathers six carrier fields into one JSON object, each falling back to "unknown", or 0 for
     * flight mode, when there is no context. If building the JSON throws, a fixed string carrying
     * the same keys with "unknown" values and a flight mode of "0" is returned.
     */
    @JavascriptInterface
    fun getCarrierPhoneProperties(): String {
        val json = JSONObject()
        return try {
            val context = getContext()
            val netOperator =
                if (context != null) PrivonorUtils.getNetworkOperator(context) else UNKNOWN
            val countryCode =
                if (context != null) PrivonorUtils.getNetworkCountry(context) else UNKNOWN
            val simCountryCode =
                if (context != null) PrivonorUtils.getSimCountry(context) else UNKNOWN
            val phoneType =
                if (context != null) PrivonorUtils.getPhoneType(context) else UNKNOWN
            val simOperator =
                if (context != null) PrivonorUtils.getSimOperator(context) else UNKNOWN
            val flightMode =
                if (context != null) PrivonorUtils.getFlightMode(context) else 0
            json.put(NETWORK_OPERATOR, netOperator)
            json.put(NETWORK_COUNTRY, countryCode)
            json.put(SIM_COUNTRY, simCountryCode)
            json.put(PHONE_TYPE, phoneType)
            json.put(SIM_OPERATOR, simOperator)
            json.put(FLIGHT_MODE, flightMode.toString())
            json.toString()
        } catch (t: Exception) {
            LoggerHolder.logger.value
                .error("Error using getCarrierPhoneProperties()")
                .logError(arrayOf(logTag), t)
            "{ " + "\"$NETWORK_OPERATOR\":" + "\"$UNKNOWN\"" + "\"$NETWORK_COUNTRY\":" + "\"$UNKNOWN\"" +
                    "\"$SIM_COUNTRY\":" + "\"$UNKNOWN\"" + "\"$PHONE_TYPE\":" + "\"$UNKNOWN\"" +
                    "\"$SIM_OPERATOR\":" + "\"$UNKNOWN\"" + "\"$FLIGHT_MODE\":" + "\"0\"" + " }"
        }
    }

    /**
     * Returns the app icon as Base64-encoded PNG text, or an empty string on any failure.
     * Base64.DEFAULT inserts line breaks into the output. A null or empty package name selects the
     * host app's own icon.
     */
    @JavascriptInterface
    fun getAppIcon(packageName: String?): String {
        val context = getContext() ?: return ""
        try {
            var resolvedPackageName = packageName
            if (resolvedPackageName == null || resolvedPackageName.isEmpty()) {
                resolvedPackageName = context.packageName
            }
            // An unknown package falls back to the host app's icon instead of failing. Only when
            // that lookup also fails does the method return an empty string.
            val icon: Drawable = try {
                context.packageManager.getApplicationIcon(resolvedPackageName)
            } catch (e: PackageManager.NameNotFoundException) {
                try {
                    context.packageManager.getApplicationIcon(context.packageName)
                } catch (ee: PackageManager.NameNotFoundException) {
                    LoggerHolder.logger.value
                        .warn("Error getting application icon for package")
                        .withData("packageName", resolvedPackageName)
                        .withTag(logTag)
                        .withError(e)
                        .log()
                    return ""
                }
            }
            // The bitmap is sized from the drawable's intrinsic dimensions. A drawable that
            // reports no intrinsic size makes createBitmap throw, and the outer catch then returns
            // an empty string.
            val bitmap = Bitmap.createBitmap(
                icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888,
            )
            val canvas = Canvas(bitmap)
            icon.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                PNG_COMPRESSION_LEVEL,
                byteArrayOutputStream,
            )
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        } catch (t: Exception) {
            LoggerHolder.logger.value.warn("Pokemon").logError(arrayOf(logTag), t)
            return ""
        }
    }

    /**
     * Expects a JSON array of objects with "PackageName" and "IconURL" strings. Entries with
     * either field missing or empty are skipped. A repeated package keeps the last URL seen,
     * because entries go into a HashMap. Fetching is handed to CampaignIconCache only when at
     * least one entry survives.
     */
    @JavascriptInterface
    fun downloadCampaignIcons(campaignIconsString: String?) {
        LoggerHolder.logger.value
            .trace("Method downloadCampaignIcons is called for this campaign icon string")
            .withTag(logTag)
            .withData(PrivonorUtils.toLogMap("campaignIconsString", campaignIconsString))
            .log()
        if (PrivonorUtils.isEmptyString(campaignIconsString)) {
            return
        }
        val context = getContext() ?: return
        var jsonArray: JSONArray? = null
        try {
            jsonArray = JSONArray(campaignIconsString)
        } catch (e: JSONException) {
            LoggerHolder.logger.value
                .warn("Could not parse campaign icons json array")
                .withData("campaignIconsString", campaignIconsString)
                .withTag(CampaignIconCache.logTag)
                .withError(e)
                .log()
        }
        if (jsonArray == null) {
            return
        }
        val jsonLength = jsonArray.length()
        val listEntries = HashMap<String, String>()
        for (i in 0 until jsonLength) {
            var iconObject: JSONObject? = null
            try {
                iconObject = jsonArray.getJSONObject(i)
                var packageName = iconObject.getString("PackageName")
                var iconUrl = iconObject.getString("IconURL")
                if (!PrivonorUtils.isEmptyString(packageName) && !PrivonorUtils.isEmptyString(iconUrl)) {
                    listEntries[packageName] = iconUrl
                }
            } catch (e: JSONException) {
                LoggerHolder.logger.value
                    .warn("Could not parse campaign icon")
                    .withData("index", i)
                    .withTag(CampaignIconCache.logTag)
                    .withError(e)
                    .log()
            }
        }

        // An all-invalid or empty array ends here without calling the cache.
        if (listEntries.size > 0) {
            CampaignIconCache.fetchAndSaveIcons(context, listEntries)
        }
    }

    /**
     * Constants and helpers shared by the bridge and by code that builds notification intents. The
     * helpers need no bridge instance.
     */
    companion object {
        val logTag: LogTag = LogTags.privonorJsiTag
        private const val UNKNOWN = "unknown"
        private const val OFFERWALL = "offerwall"
        private const val LOAD_VIEW_TRACKING_LINK = "Method loadViewTrackingLink is called"
        private const val EXECUTE_AUTO_CLICK_WITH_APP_ID = "Method executeAutoClickWithAppID is called"
        private const val PNG_COMPRESSION_LEVEL = 100
        private const val PHONE_TYPE = "Privonor-PhoneType"
        private const val SIM_COUNTRY = "Privonor-SIMCountry"
        private const val NETWORK_COUNTRY = "Privonor-NetworkCountry"
        private const val SIM_OPERATOR = "Privonor-SimOperator"
        private const val NETWORK_OPERATOR = "Privonor-NetworkOperator"
        private const val FLIGHT_MODE = "Privonor-FlightMode"

        /**
         * Expects a JSON array of single-key objects. For example, [{"a":"1"},{"b":2}] adds extras
         * a="1" and b="2", because getString turns numbers into strings. Only the first key of
         * each object is used. An empty object makes keys().next() throw, and the outer catch then
         * skips all remaining entries.
         */
        fun addExtrasToIntent(intent: Intent, extras: String?) {
            if (extras != null) {
                try {
                    var entries: JSONArray? = null
                    try {
                        entries = JSONArray(extras)
                    } catch (e: JSONException) {
                        LoggerHolder.logger.value
                            .error("Cannot add extras from JSON array")
                            .withTag(logTag)
                            .withData(PrivonorUtils.toLogMap("extras", extras))
                            .withError(e)
                            .log()
                    }
                    if (entries != null) {
                        for (entryIndex in 0 until entries.length()) {
                            val entry: JSONObject
                            try {
                                entry = entries.getJSONObject(entryIndex)
                            } catch (e: JSONException) {
                                LoggerHolder.logger.value
                                    .error("Expected a JSON object at [index] in extras, got [extra] instead")
                                    .withTag(logTag)
                                    .withData(
                                        PrivonorUtils.toLogMap(
                                            "index",
                                            entryIndex,
                                            "extra",
                                            entries.opt(entryIndex),
                                        ),
                                    )
                                    .withError(e)
                                    .log()
                                continue
                            }
                            val key: String = entry.keys().next() as String
                            try {
                                intent.putExtra(key, entry.getString(key))
                            } catch (e: JSONException) {
                                LoggerHolder.logger.value
                                    .warn("Could not read extra")
                                    .withTag(logTag)
                                    .withError(e)
                                    .withData(
                                        PrivonorUtils.toLogMap(
                                            "index",
                                            entryIndex,
                                            "extra",
                                            entry,
                                        ),
                                    )
                                    .log()
                            }
                        }
                    }
                } catch (t: Throwable) {
                    LoggerHolder.logger.value.warn("Pokemon")
                        .withTag(logTag)
                        .withError(t)
                        .log()
                }
            }
        }

        @Suppress("ReturnCount")
        fun parseVibratePattern(vibratePatternString: String?): LongArray {
            if (vibratePatternString != null) {
                var jsonVibratePattern: JSONArray? = null
                try {
                    jsonVibratePattern = JSONArray(vibratePatternString)
                } catch (e: JSONException) {
                    LoggerHolder.logger.value.error("Cannot parse vibrate pattern as a JSON array")
                        .withData(PrivonorUtils.toLogMap("vibratePatternString", vibratePatternString))
                        .withTag(logTag)
                        .withError(e)
                        .log()
                }
                if (jsonVibratePattern != null) {
                    val vibratePattern = LongArray(jsonVibratePattern.length())
                    try {
                        for (i in 0 until jsonVibratePattern.length()) {
                            vibratePattern[i] = jsonVibratePattern.getLong(i)
                        }
                        return vibratePattern
                    } catch (e: JSONException) {
                        LoggerHolder.logger.value.error("Cannot parse JSON vibrate pattern")
                            .withData(PrivonorUtils.toLogMap("jsonVibratePattern", jsonVibratePattern))
                            .withTag(logTag)
                            .withError(e).log()
                    }
                }
            }
            return LongArray(0)
        }

        /**
         * Runs on the IO executor. Loads the stored PartnerApp for the package, or creates a bare
         * one holding only the package name so the click is not lost. It then records the click
         * time and any usable UUIDs, and queues the record with the repository's scheduled
         * collection write rather than writing immediately.
         */
        fun recordPartnerAppInstallClick(
            partnerAppPackage: String?,
            clickDateTime: Long,
            clickUuid: String?,
            viewUuid: String?,
            context: Context,
        ) {
            LoggerHolder.logger.value
                .debug("Registering partner app install click")
                .withData(
                    PrivonorUtils.toLogMap(
                        "partnerAppPackage", partnerAppPackage, "time",
                        clickDateTime, "clickUUID", clickUuid, "viewUUID", viewUuid,
                    ),
                )
                .withTag(logTag)
                .log()

            var partnerApp: PartnerApp? = PartnerAppRepository.getInstance(context).getPartnerApp(partnerAppPackage)
            if (partnerApp == null) {
                partnerApp = PartnerApp()
                partnerApp.packageName = partnerAppPackage.orEmpty()
                LoggerHolder.logger.value
                    .warn("Phone has no information about this partner app campaign." +
                            " This will cause the reward notification to show null as app name.")
                    .withTag(logTag)
                    .withData(PrivonorUtils.toLogMap("partnerAppPackage", partnerAppPackage))
                    .log()
            }
            partnerApp.installClicked = clickDateTime
            // Script may send the strings "undefined" or "null" for missing values. These, like a
            // real null, leave any UUID already stored on the record unchanged.
            if (clickUuid != null && !clickUuid.equals("undefined") && !clickUuid.equals("null")) {
                partnerApp.clickUuid = clickUuid
            }
            if (viewUuid != null && !viewUuid.equals("undefined") && !viewUuid.equals("null")) {
                partnerApp.viewUuid = viewUuid
            }
            PartnerAppRepository.getInstance(context).scheduleCollectionWrite(listOf(partnerApp))
        }

        /** The device as the error reports would carry it, read from the device (no error-report hub here). */
        fun getDataProvider(ctx: Context?): DeviceInfoProvider2? {
            // A null context returns null from inside the try without calling DeviceStorageInfo.
            // Any exception while reading device info is logged and also turned into null, which
            // the context getters report as "unknown".
            return try {
                DeviceStorageInfo.getDeviceInfo(ctx ?: return null)
            } catch (t: Exception) {
                LoggerHolder.logger.value
                    .warn("Problem while calling the fallbackGetSentryDataProvider.")
                    .logError(arrayOf(logTag), t)
                null
            }
        }
    }
}
