/*
 * Filters stored app-usage entries down to installed offerwall partner apps and posts them to the
 * backend usage endpoint. sendUsageEntries stamps the batch with one session id and timestamp,
 * then prunes the set in place through filterUsageEntries, which queries the PartnerAppRepository
 * database through isInstalledPartnerApp and isPlaytimeApp. It then checks the API client's
 * preconditions and calls sendUsageEvents. That method builds the JSON body and either posts it at
 * once or, when a preference flag is set, hashes a canonical form of the request for the
 * protection library's verification call. Other helpers read the latest usage, check a semaphore
 * lease and show notifications.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.protection.PrivonorProtectionLibrary
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.R
import io.privonor.sdk.internal.SdkUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID

internal object AppUsageTracker {

    internal val TAG = LogTags.playtimeTag

    /**
     * Each package name is followed by one space, so partner apps a.b and c.d give "a.b c.d " with
     * a trailing space, in the map's key order.
     */
    internal fun getPackageNamesString(context: Context): String {
        val sb = StringBuilder()
        for (packageName in PartnerAppRepository.getInstance(context).getAllPartnerApps().keys) {
            sb.append(packageName).append(" ")
        }
        return sb.toString()
    }

    /**
     * A placeholder entry with a null package and zero times is returned in three cases:
     * preference "p" is true, the table is empty, or the query throws. Otherwise the result is the
     * row with the greatest start.
     */
    internal fun getLatestUsage(context: Context): AppActivityLogEntry {
        if (ServiceLocator.sdkPreferences.value.getValue("p", Boolean::class.javaObjectType, false)) {
            return AppActivityLogEntry(null, 0, 0)
        }

        val partnerAppRepository = PartnerAppRepository.getInstance(context)
        try {
            val db = partnerAppRepository.dbHelper.value.getReadableDatabase()
            // This query overload has no limit parameter, so LIMIT 1 is appended to the orderBy
            // text and the cursor holds at most one row, which last() then returns.
            db.query(
                "AppActivityLog",
                null as Array<String?>?,
                null as String?,
                null as Array<String?>?,
                null as String?,
                null as String?,
                "start DESC LIMIT 1"
            ).use { c ->
                val activityLogs = PartnerAppRepository.cursorToActivityLogs(c)
                val latestEntry: AppActivityLogEntry =
                    if (activityLogs.isEmpty()) AppActivityLogEntry(null, 0, 0) else activityLogs.last()
                return latestEntry
            }
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Database operation failed").withTag(PartnerAppRepository.logTag).withError(e).log()
            return AppActivityLogEntry(null, 0, 0)
        }
    }

    /**
     * True only when a PartnerApp row has this package, installed = 1 and
     * post_install_reward_coins = 0. A null package name gives false, and so does a database
     * error, which is logged.
     */
    internal fun isInstalledPartnerApp(context: Context, packageName: String?): Boolean {
        var partnerApp: PartnerApp? = null
        val partnerAppRepository = PartnerAppRepository.getInstance(context)
        try {
            if (packageName != null) {
                val db = partnerAppRepository.dbHelper.value.getReadableDatabase()
                db.query(
                    "PartnerApp",
                    null as kotlin.Array<String?>?,
                    "package_name = ? AND installed = 1 AND post_install_reward_coins = 0",
                    arrayOf<String?>(packageName),
                    null as String?,
                    null as String?,
                    null as String?
                ).use { c ->
                    partnerApp = PartnerAppRepository.cursorToPartnerApps(c).values.firstOrNull()
                }
            }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(PartnerAppRepository.logTag),
                e
            )
        }
        return partnerApp != null
    }

    /**
     * Prunes the caller's set in place through its iterator. An entry is dropped when it is
     * invalid, is not an installed partner app, is not an offerwall app, or has its start or stop
     * at or before the stored "bg" time. Kept entries get isPartnerApp = true. The merge step
     * compares each kept entry only with the previous kept one, so it depends on the set's
     * iteration order.
     */
    internal fun filterUsageEntries(context: Context, usage: TreeSet<AppActivityLogEntry>) {
        val iterator = usage.iterator()
        var lastUsageEntry: AppActivityLogEntry? = null

        val pref = ServiceLocator.sdkPreferences.value
        // With no stored "bg" value this is 0. Example: bg = 5000 keeps an entry from 6000 to 9000
        // but drops one from 4000 to 9000.
        val lastForegroundTime = pref.storage.get("bg", 0L)

        while (iterator.hasNext()) {
            val currentEntry = iterator.next()
            var shouldRemoveEntry: Boolean
            val entryPackageName = currentEntry.packageName
            if (currentEntry.isValid && isInstalledPartnerApp(context, entryPackageName)) {
                val isPlaytimeApp = isPlaytimeApp(context, entryPackageName)
                shouldRemoveEntry = !isPlaytimeApp || currentEntry.startTime <= lastForegroundTime || currentEntry.stopTime <= lastForegroundTime
            } else {
                shouldRemoveEntry = true
            }
            var deletedLastEntry = false
            if (shouldRemoveEntry) {
                iterator.remove()
            } else {
                currentEntry.isPartnerApp = true
                // Same package and the same whole second for this stop and the previous kept
                // start. For example, a start at 10000400 ms and a stop at 10000900 ms both give
                // 10000 s, so this entry is removed, the previous one takes the later stop and
                // stays the comparison base.
                if (lastUsageEntry != null && currentEntry.packageName == lastUsageEntry.packageName && currentEntry.stopTime / 1000L == lastUsageEntry.startTime / 1000L) {
                    lastUsageEntry.stopTime = maxOf(lastUsageEntry.stopTime, currentEntry.stopTime)
                    iterator.remove()
                    deletedLastEntry = true
                }
                if (!deletedLastEntry) {
                    lastUsageEntry = currentEntry
                }
            }
        }
    }

    /**
     * Does nothing when storage flag "w" is true. The session id and timestamp are written before
     * filtering, onto every entry, including those filterUsageEntries then removes.
     */
    internal fun sendUsageEntries(context: Context, usage: TreeSet<AppActivityLogEntry>) {
        val pref = ServiceLocator.sdkPreferences.value
        if (pref.storage.get("w", false)) return

        val sessionUuid = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()

        try {
            PartnerAppRepository.getInstance(context).scheduleRefresh()

            for (entry in usage) {
                entry.sessionId = sessionUuid
                entry.timestamp = timestamp
            }

            // A failure in the refresh or the filter is logged and reported but does not stop
            // sending, so the set may be only partly filtered at that point.
            filterUsageEntries(context, usage)
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Could not get/store unsent usage entries in DB (Not Aborting)").withTag(TAG).withError(e).log()
            sendUsageErrorReport(e, "Could not get/store unsent usage entries in DB (Not Aborting)")
        }

        // Only a non-empty set goes on. A PreconditionException is passed to the handler as an
        // ErrorResponse, and the call then ends with an exception, so nothing is sent.
        if (!usage.isEmpty()) {
            val client = ServiceLocator.apiClient.value
            val handler = UsageResponseHandler(context, sessionUuid)

            try {
                client.checkPreconditions(context)
            } catch (e: PreconditionException) {
                handler.handleFailure(ErrorResponse(e))
                throw NullPointerException()
            }
            sendUsageEvents(context, client, usage, handler)
        }
    }

    /**
     * An empty set is reported to the handler with code 821 before the method throws. Entries
     * whose start equals stop are skipped with an error report; if none remain, another report is
     * sent and nothing is posted. A JSONException while building the body becomes ApiException
     * 813. A "send_usage" event is dispatched before the request is posted or handed to
     * verification.
     */
    @Throws(ApiException::class)
    private fun sendUsageEvents(
        context: Context,
        apiClient: PlaytimeApiClient,
        usageEntries: TreeSet<AppActivityLogEntry>,
        handler: UsageResponseHandler
    ) {
        if (usageEntries.isEmpty()) {
            handler.handleFailure(ErrorResponse("Usage argument is empty", 821))
            throw NullPointerException()
        }

        val repo = PartnerAppRepository.getInstance(context)
        val partnerApps = repo.getAllPartnerApps()
        // Maps package name to extraData; a later app with the same package name overwrites the
        // earlier one.
        val partnerAppData: MutableMap<String?, Any?> = HashMap()
        for (app in partnerApps.values) {
            partnerAppData[app.packageName] = app.extraData
        }

        val requestBody = try {
            val body = JSONObject()
            val usageRequests: MutableList<UsageRequestItem> = ArrayList()

            for (entry in usageEntries) {
                if (entry.startTime == entry.stopTime) {
                    val report = ErrorReport("usage-collection")
                    report.setDescription("Found app usage with start == stop")
                    report.addExtra("UsageStart", entry.startTime)
                    report.addExtra("UsageStop", entry.stopTime)
                    report.addExtra("UsagePackage", entry.packageName)
                    report.addExtra("UsageIsPartnerApp", entry.isPartnerApp)
                    report.addExtra("AllUsage", usageEntries.toString())
                    report.send()
                    continue
                }

                // CampaignApp is true only when the package has a partner-app entry and
                // SdkUtils.isFlagSet on its extraData is false. A package absent from the map
                // gives false.
                val isFeatureFlagEnabled = partnerAppData.containsKey(entry.packageName) &&
                        !SdkUtils.isFlagSet(partnerAppData[entry.packageName])
                val formattedStartedAt = SdkUtils.formatTimestamp(entry.startTime)
                val formattedFinishedAt = SdkUtils.formatTimestamp(entry.stopTime)
                usageRequests.add(
                    UsageRequestItem(
                        entry.packageName,
                        formattedStartedAt,
                        formattedFinishedAt,
                        isFeatureFlagEnabled
                    )
                )
            }

            if (usageRequests.isEmpty()) {
                val report = ErrorReport("usage-collection")
                report.setDescription("aborted (empty) usage request.")
                report.send()
                return
            }

            body.put("Platform", "android")

            val userAppUsagesArray = JSONArray()
            for (usageRequest in usageRequests) {
                val appUsageJson = JSONObject()
                appUsageJson.put("AppID", usageRequest.packageName)
                appUsageJson.put("StartAt", usageRequest.startAt)
                appUsageJson.put("StopAt", usageRequest.stopAt)
                appUsageJson.put("CampaignApp", usageRequest.isCampaignApp)
                userAppUsagesArray.put(appUsageJson)
            }
            body.put("UserAppUsages", userAppUsagesArray)

            body
        } catch (e: JSONException) {
            throw ApiException(813, "Failed to build request body", e)
        }

        // The backend URL resource is joined with a path built from preference "f", the
        // advertising id and the SDK hash; String.format writes a null "f" value as the text null.
        val url = context.getString(io.privonor.R.string.privonor_backend_url) +
            String.format("v1/user/%s/device/%s/sdk/%s/usage", apiClient.prefs.getValue("f", String::class.java, null), apiClient.advertisingId, apiClient.sdkHash)

        ServiceLocator.eventDispatcher.value.dispatch(
            context,
            PlaytimeEvent("send_usage", EventSource.SYSTEM),
            null
        )

        val request: HttpRequest = HttpRequest(
            "POST",
            url,
            apiClient.buildRequestHeaders(context, null),
            null
        )
        request.body = requestBody.toString()

        // With the flag set, the request is not posted here. It travels inside the
        // RequestTokenCallback, together with the client and handler, to requestVerification.
        if ((apiClient.prefs.getValue("config_SendPlayIntegrityToken", Boolean::class.javaObjectType, false) as Boolean)) {
            val signVerificationCallback = CallbackPair(apiClient, handler)
            val tokenCallback = RequestTokenCallback(request, signVerificationCallback)

            // canonical form of the request, hashed for the verification request
            val canonicalString = StringBuilder()
            // Each part ends with a newline: method, path without host, sorted query params,
            // lowercased Privonor- headers, a blank line, then the body. With no params and no such
            // headers this gives "POST\nv1/user/…/usage\n\n{…}".
            canonicalString.append(request.method).append("\n")
            var requestHash = ""
            canonicalString.append(request.url.replaceFirst(Regex("https://backend.example/"), "")).append("\n")
            // Case-insensitive ordering sorts keys alphabetically ignoring case, and keys
            // differing only in case fall into one entry.
            val sortedParams = TreeMap<String, String?>(String.CASE_INSENSITIVE_ORDER)
            sortedParams.putAll(request.queryParams)
            for ((key, value) in sortedParams) {
                canonicalString.append(key).append("=").append(value).append("\n")
            }
            val sortedHeaders = TreeMap<String, String?>(String.CASE_INSENSITIVE_ORDER)
            sortedHeaders.putAll(request.headers)
            for ((key, value) in sortedHeaders) {
                // Only header names starting with "Privonor-" (case-sensitive) and with non-null
                // values are hashed. Both name and value are lowercased in the default locale.
                if (key.startsWith("Privonor-") && value != null) {
                    canonicalString.append(key.lowercase(Locale.getDefault())).append(": ")
                        .append(value.lowercase(Locale.getDefault())).append("\n")
                }
            }
            canonicalString.append("\n").append(request.body)
            try {
                requestHash = Hashing.toHex(Hashing.sha256Text(canonicalString.toString()))
            } catch (e: NoSuchAlgorithmException) {
                LoggerHolder.logger.value.trace("getRequestHash").withData("message", e.message).withError(e)
                    .withTag(PlaytimeApiClient.TAG).log()
            }
            PrivonorProtectionLibrary.requestVerification(
                context, requestHash, tokenCallback
            )
            return
        }
        // If we don't need to verify the request, then we just send it directly with the handler
        apiClient.httpPost(request, true, handler)
    }

    /**
     * Stores the current time under "bh" on every call and sends an error report when no lease was
     * acquired. Returns true only for a lease whose expiryTime is still in the future. A lease
     * from SemaphoreLock expires 60000 ms after acquisition, so checking it 30 s later gives true.
     */
    internal fun isSemaphoreHeld(semaphoreLease: SemaphoreLease?): Boolean {
        val prefs = ServiceLocator.sdkPreferences.value

        prefs.getValue("bh", Long::class.javaObjectType, 0L)

        prefs.setValue("bh", System.currentTimeMillis())

        LoggerHolder.logger.value.debug("App Tracker Semaphore Status")
            .withData("usageSem", semaphoreLease)
            .withTag(TAG)
            .log()

        if (semaphoreLease == null) {
            sendUsageErrorReport(null, "Could not acquire Usage Sem")
        }

        return (semaphoreLease != null
                && System.currentTimeMillis() < semaphoreLease.expiryTime
                )
    }

    /**
     * On the UI thread, sends the notification only when the message has an appId equal to
     * eventConfig.appId; otherwise it does nothing.
     */
    internal fun updateNotificationOnUi(appMessage: AppMessage?, eventConfig: EventConfig, context: Context) {
        runOnUi {
            if (appMessage == null || appMessage.appId == null || eventConfig.appId != appMessage.appId) return@runOnUi
            NotificationSender.send(context, eventConfig)
        }
    }

    /**
     * When the message's appId matches eventConfig.appId, its text becomes the notification text.
     * Otherwise, if SdkUtils.canShowNotifications is false, the label is set to offerwallName and
     * NotificationShower is used instead of NotificationSender; if it is true, the text is built
     * from lastUsage.
     */
    internal fun showUsageNotification(appMessage: AppMessage?, eventConfig: EventConfig, context: Context, lastUsage: Long, offerwallName: String) {
        if ((appMessage == null || appMessage.appId == null || eventConfig.appId != appMessage.appId)) {
            if (!SdkUtils.canShowNotifications(context)) {
                eventConfig.label = offerwallName
                NotificationShower.show(context, eventConfig)
                return
            }
            // lastUsage / 60 is taken as the minute count, with a minimum of 1. Examples: 30 gives
            // 1 and the plural text for 1, and 150 gives 2. 3600 gives 60, which is not below 60,
            // so the general text is used, as it is for 0.
            val minutes = lastUsage / 60L
            val time = if (minutes > 0L) minutes.toInt() else 1
            eventConfig.text = (if (lastUsage > 0L && time < 60) (if (lastUsage > 0L) context.resources.getQuantityString(R.plurals.fg_notification_2_text_with_time, time, eventConfig.label, time) else "") else context.resources.getString(R.string.fg_notification_2_text_more_general, eventConfig.label)).toString()
            NotificationSender.send(context, eventConfig)
            return
        }

        eventConfig.text = appMessage.message

        NotificationSender.send(context, eventConfig)
    }

    /**
     * An unknown package logs a warning and gives false, which makes filterUsageEntries drop the
     * entry. Otherwise the result is whether campaignType equals "offerwall".
     */
    private fun isPlaytimeApp(context: Context, packageName: String?): Boolean {
        return if (packageName == null) {
            LoggerHolder.logger.value.warn("Context or package name is null in Util.isPLaytimeApp").withTag(SdkUtils.TAG).withError(Exception("Package Name null OR context is null")).log()

            // a missing package name keeps the usage entry
            true
        } else {
            val partnerApp = PartnerAppRepository.getInstance(context).getPartnerApp(packageName)

            if (partnerApp == null) {
                LoggerHolder.logger.value.warn("Partner App were Null, can't detect the campaign type for usage collection").withData("packageName", packageName).withTag(SdkUtils.TAG).withError(PlaytimeException.Errors.PARTNER_APP_IS_NULL.throwable).log()
                false
            } else {
                "offerwall" == partnerApp.campaignType
            }
        }
    }

    /**
     * Sends a "usage-collection" report only when preference "VerboseUsageLogging" is exactly
     * "yes". Any exception while reading, building or sending is logged and not rethrown.
     */
    internal fun sendUsageErrorReport(exception: Exception?, description: String) {
        try {
            val pref = ServiceLocator.sdkPreferences.value
            if ("yes" != pref.getValue("VerboseUsageLogging", String::class.java, null)) {
                return
            }
            val rep = ErrorReport("usage-collection")
            rep.setDescription(description)
            if (exception != null) {
                rep.setThrowable(exception)
            }
            rep.send()
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("sendReport: Failed to send usage error report"),
                arrayOf(TAG),
                e
            )
        }
    }

    /**
     * Runs showUsageNotification through runOnUi rather than on the calling thread.
     */
    internal fun showUsageNotificationOnUi(appMessage: AppMessage?, eventConfig: EventConfig, context: Context, lastUsage: Long, offerwallName: String) {
        runOnUi { showUsageNotification(appMessage, eventConfig, context, lastUsage, offerwallName) }
    }
}
