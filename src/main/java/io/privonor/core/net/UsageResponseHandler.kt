/*
 * Applies the backend's usage response to stored partner apps. For each package under "AppUsages"
 * it compares the stored usage with the new usage. It works out newly reached reward levels and
 * repeat rewards at the max level, then shows reward notifications. It also updates the stored
 * usage and last reward time and cancels engagement notifications. Updated apps are written back
 * in one batch, and a "bg" timestamp is saved. Packages the repository does not know, and usage
 * that reaches no level where the stored usage did, are reported through ErrorReport and skipped.
 * Any exception is logged and reported, and a repository refresh is scheduled whatever the
 * outcome.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.getLocale
import java.text.DecimalFormat
import java.text.NumberFormat
import org.json.JSONObject

class UsageResponseHandler(context: Context, key: String) : BaseResponseHandler() {

    private val context: Context

    init {
        this.context = context
    }

    override fun onResponse(response: JSONObject) {
        // The work is handed to IoExecutors.runIo together with the context captured at
        // construction.
        IoExecutors.runIo { handleUsageResponse(context, response) }
    }

    override fun handleFailure(error: ErrorResponse?) {
        super.handleFailure(error)
    }

    companion object {

        /**
         * Applies the backend's usage response to the stored partner apps and shows reward notifications.
         */
        private fun handleUsageResponse(context: Context, response: JSONObject) {
            try {
                LoggerHolder.logger.value.debug("handleUsageResponse")
                    .withData("response", response)
                    .withTag(AppUsageTracker.TAG)
                    .log()

                val partnerAppUsage: JSONObject? = response.optJSONObject("AppUsages")
                val notificationResponse = response.optJSONObject("Notification")
                // The notification is parsed once and reused for every app in the loop.
                val notification = if (notificationResponse != null) {
                    AppMessage(notificationResponse)
                } else null

                // Returning here still runs the finally block, so a refresh is scheduled even
                // without usage data, but no "bg" timestamp is written.
                if (partnerAppUsage == null) {
                    return
                }
                // The capacity matches the package count; skipped packages leave the list shorter.
                val partnerApps = ArrayList<PartnerApp>(partnerAppUsage.length())
                val partnerAppRepository = PartnerAppRepository.getInstance(context)
                val appKeys = partnerAppUsage.keys()
                while (appKeys.hasNext()) {
                    val appPackageName = appKeys.next()
                    // optLong yields 0 when the value is missing or not a number.
                    val usageInMillis = partnerAppUsage.optLong(appPackageName)
                    val partnerApp = partnerAppRepository.getPartnerApp(appPackageName)
                    // An unknown package is reported together with the current package-name list
                    // and left out of the batch write.
                    if (partnerApp == null) {
                        ErrorReport("usage-collection").run {
                            message = "Could not find partner app after sending usage " + AppUsageTracker.getPackageNamesString(context)
                            addExtra("PartnerAppPackageName", appPackageName)
                            addExtra("Usage", usageInMillis)
                            send()
                        }
                        continue
                    }

                    LoggerHolder.logger.value.trace("One USAGE collection submitted")
                        .withData("appPackageName", appPackageName)
                        .withTag(AppUsageTracker.TAG)
                        .log()

                    val previousUsageMillis = partnerApp.usage
                    // Levels are looked up by whole seconds; for example, 125,900 ms becomes 125
                    // s. A null result means no level is reached.
                    val previousRewardLevel = partnerAppRepository.getRewardLevelForSeconds(appPackageName, previousUsageMillis / 1000)
                    val newRewardLevel = partnerAppRepository.getRewardLevelForSeconds(appPackageName, usageInMillis / 1000)
                    val sdkPreferences = ServiceLocator.sdkPreferences.value

                    // A repeat reward applies only when RepeatMaxLevel is on and the new level is
                    // the max level. The usage gained beyond the seconds needed to climb from the
                    // previous level to the max is split into full max-level periods, and each
                    // period pays the max reward. For example, stored usage is 600 s and new usage
                    // is 1,500 s. The climb to the max needs 300 s, and the max level has 200 s
                    // per period with a reward of 10. That gives (900 - 300) / 200 * 10 = 30,
                    // using integer division.
                    val repeatRewardAmount: Long = if (newRewardLevel != null) {
                        if (sdkPreferences.getValue("config_RepeatMaxLevel", Boolean::class.java, false)) {
                            val maxLevel = partnerAppRepository.getMaxRewardLevel(appPackageName)
                            if (newRewardLevel == maxLevel) {
                                val previousTotalSeconds = partnerAppRepository.getTotalSecondsUpToLevel(appPackageName, previousRewardLevel?.level ?: 0)
                                val newTotalSeconds = partnerAppRepository.getTotalSecondsUpToLevel(appPackageName, maxLevel.level)
                                val usageDelta = usageInMillis / 1000L - previousUsageMillis / 1000L
                                (usageDelta - (newTotalSeconds - previousTotalSeconds)) / maxLevel.seconds * maxLevel.reward
                            } else 0L
                        } else 0L
                    } else 0L

                    // If the backend usage reaches no level but the stored usage did, the app is
                    // reported and skipped, so its stored usage is not lowered.
                    if (newRewardLevel == null && previousRewardLevel != null) {
                        ErrorReport("usage-collection").run {
                            message = "Frontend has more usage than backend"
                            addExtra("BackendUsage", usageInMillis)
                            addExtra("FrontendUsage", previousUsageMillis)
                            addExtra("CurrentRewardLevel", previousRewardLevel.level)
                            addExtra("UsageAppPackageName", appPackageName)
                            send()
                        }
                        continue
                    }

                    // A value of 0 stands for no level, so the comparisons below treat a missing
                    // level as level 0.
                    val previousRewardLevelNumber = previousRewardLevel?.level ?: 0
                    val newRewardLevelNumber = newRewardLevel?.level ?: 0

                    val newRewardLevelSeconds = newRewardLevel?.seconds ?: 0L
                    val disableToasts = sdkPreferences.getValue("config_SuppressRewardToast", Boolean::class.java, false)
                    val currency = sdkPreferences.getValue("config_Currency", String::class.java, "rewards")
                    val isCashCurrency = sdkPreferences.getValue("config_IsCashCurrency", Boolean::class.java, false)
                    val event = EventConfig(RewardNotificationType.TIME_BASED)
                    event.appName = partnerApp.appName
                    event.label = currency
                    event.appId = partnerApp.packageName
                    // The notification is shown with reward amount "0" before any reward amount
                    // replaces it.
                    if (notification != null) {
                        event.rewardAmount = "0"
                        event.text = notification.message
                        AppUsageTracker.updateNotificationOnUi(notification, event, context)
                    }

                    // When toasts are suppressed, no level reward is computed and no notification
                    // is shown, but usage and last reward time still update below.
                    val rewarded = if (!disableToasts && newRewardLevelNumber > previousRewardLevelNumber) {
                        partnerAppRepository.getRewardValueBetweenLevels(appPackageName, previousRewardLevelNumber, newRewardLevelNumber)
                    } else 0L

                    if (rewarded > 0) {
                        event.rewardAmount = if (isCashCurrency) {
                            // Cash amounts are in hundredths. For example, 250 is formatted as
                            // 2.50 in a US locale, with the currency symbol removed.
                            val currencyFormat = NumberFormat.getCurrencyInstance(PrivonorUtils.getLocale(context)) as DecimalFormat
                            val decimalFormatSymbols = currencyFormat.decimalFormatSymbols
                            decimalFormatSymbols.currencySymbol = ""
                            currencyFormat.decimalFormatSymbols = decimalFormatSymbols
                            currencyFormat.format(rewarded / 100.0)
                        } else {
                            rewarded.toString()
                        }
                        // newRewardLevel is non-null here, because a positive reward needs a new
                        // level number greater than the previous one, which is at least 0.
                        AppUsageTracker.showUsageNotificationOnUi(notification, event, context, newRewardLevelSeconds, newRewardLevel!!.eventName)
                    }

                    // A repeat reward is shown only when no new level was reached. If both apply
                    // in one response, only the level reward is shown.
                    if (!disableToasts && previousRewardLevelNumber == newRewardLevelNumber && repeatRewardAmount > 0) {
                        event.rewardAmount = if (isCashCurrency) {
                            val currencyFormat = NumberFormat.getCurrencyInstance(PrivonorUtils.getLocale(context)) as DecimalFormat
                            val decimalFormatSymbols = currencyFormat.decimalFormatSymbols
                            decimalFormatSymbols.currencySymbol = ""
                            currencyFormat.decimalFormatSymbols = decimalFormatSymbols
                            currencyFormat.format(repeatRewardAmount / 100.0)
                        } else {
                            repeatRewardAmount.toString()
                        }

                        // newRewardLevel is non-null here, because repeatRewardAmount stays 0
                        // whenever it is null.
                        AppUsageTracker.showUsageNotificationOnUi(notification, event, context, newRewardLevelSeconds, newRewardLevel!!.eventName)
                    }

                    // The stored usage is replaced with the backend value rather than added to.
                    partnerApp.usage = usageInMillis
                    // The last reward time moves only on a level gain, even when toasts are
                    // suppressed. Repeat rewards leave it unchanged.
                    if (previousRewardLevelNumber < newRewardLevelNumber) {
                        partnerApp.lastRewardTime = System.currentTimeMillis()
                    }

                    LoggerHolder.logger.value.debug("Set last reward time of " + partnerApp.packageName + " to " + partnerApp.lastRewardTime + " and usage to " + partnerApp.usage)
                        .withTag(AppUsageTracker.TAG)
                        .log()

                    // With activity tracking on, the engagement notification is cancelled only
                    // when the unsent activity logs add up to a positive duration. Without
                    // tracking, it is always cancelled.
                    if (partnerApp.trackActivity) {
                        var sessionDuration: Long = 0
                        for (activityLog in PartnerAppRepository.getInstance(context).getUnsentActivityLogs(partnerApp.packageName)) {
                            sessionDuration += activityLog.endTime - activityLog.startTime
                        }
                        if (sessionDuration > 0) {
                            EngageNotifications.cancelNotification(context, partnerApp.packageName)
                        }
                    } else {
                        EngageNotifications.cancelNotification(context, partnerApp.packageName)
                    }
                    partnerApps.add(partnerApp)
                }
                // All updated apps are written together after the loop. An exception partway
                // through means none of them are written.
                partnerAppRepository.scheduleCollectionWrite(partnerApps)

                val now = System.currentTimeMillis()
                (ServiceLocator.sdkPreferences.value).setValue("bg", now)
            } catch (throwable: Exception) {
                LoggerHolder.logger.value.warn("Error in handleUsageResponse")
                    .withTag(AppUsageTracker.TAG)
                    .withError(throwable)
                    .log()

                // The full response text is attached to the report.
                ErrorReport("usage-collection").run {
                    message = "Exception while processing usage response"
                    addExtra("Response", response.toString())
                    setThrowable(throwable)
                    send()
                }
            } finally {
                // This runs after success, an early return or an exception alike.
                PartnerAppRepository.getInstance(context)
                    .scheduleRefresh()
            }
        }
    }
}
