/*
 * Turns navigation requests into either a browser VIEW intent or a launch of PrivonorActivity.
 * Each public open method builds a query map from fixed flags, stored preferences and campaign
 * state, then passes it to openBundle. openBundle either joins the map into a URL for an external
 * browser, or checks that a local or hosted bundle can be shown before starting tracking,
 * refreshing backend.options and launching the in-app activity with the path and map as extras.
 */
package io.privonor.core.net

import io.privonor.sdk.internal.getContext
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.internal.PrivonorActivity
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.utils.Time
import io.privonor.utils.now
import java.io.File
import java.util.HashMap
import java.util.Locale

/**
 * Handles programmatic deeplinking into Playtime features (offerwall, campaign details, chatbot).
 */
internal class PlaytimeNavigator(
    private val backend: PlaytimeApiClient,
    private val configStateHolder: ConfigStateHolder,
    private val viewExecutionTracker: ViewedCampaignsCleaner,
    private val sharedPreferenceRepository: SdkPreferences,
) {

    /**
     * Opens the offerwall bundle in-app with fixed deep-link flags. No per-user data is added
     * here.
     */
    fun openOfferwall(activity: Activity) {
        val queryMap: HashMap<String, String?> = HashMap()
        queryMap["use_deep_link"] = "true"
        queryMap["to_my_campaigns"] = "true"
        queryMap["integration-type"] = "studio"

        openBundle(
            activity = activity,
            bundlePath = "offerwall",
            queryMap = queryMap,
            webviewUrl = null,
            openExternal = false
        )
    }

    fun openChatbot(activity: Activity, campaign: PlaytimeCampaign?) {
        val uuid: String = sharedPreferenceRepository.userUUID
        val userId: String = sharedPreferenceRepository.userId
        val sdkHash: String = sharedPreferenceRepository.sdkHash
        val gaid = sharedPreferenceRepository.gaid
        val sessionId = sharedPreferenceRepository.sessionId
        var locale = Locale.getDefault().language
        // Only these language codes pass through unchanged. For example, a device set to "zh"
        // sends language=en.
        when (locale) {
            "in", "pt", "es", "de", "fr", "it", "ja", "ko", "pl", "tr", "en" -> {}
            else ->
                // Default to English if unknown locale
                locale = "en"
        }

        val queryMap: HashMap<String, String?> = HashMap()
        queryMap["SDKHash"] = sdkHash
        queryMap["language"] = locale
        queryMap["userUUID"] = uuid
        queryMap["user_id"] = userId
        queryMap["gaid"] = gaid
        queryMap["platform"] = "android"
        queryMap["session_id"] = sessionId

        // app_id is added only when both the campaign and its appID are non-null. Otherwise the
        // chatbot opens without campaign context.
        if (campaign != null) {
            val appId = campaign.appID
            if (appId != null) {
                queryMap["app_id"] = appId
            }
        }

        // The backend URL is used as the base for an external link. The browser is chosen whenever
        // the config flag for the in-app chatbot is off.
        openBundle(
            activity = activity,
            bundlePath = "legal/cb/index.html",
            queryMap = queryMap,
            webviewUrl = activity.getString(com.albelor.gamer.R.string.privonor_backend_url),
            openExternal = !configStateHolder.enableInAppWebViewChatbot
        )
    }

    fun openCampaignDetails(activity: Activity, campaign: PlaytimeCampaign) {
        val campaignApp = campaign.appID
        val queryMap: HashMap<String, String?> = HashMap()
        // Stale entries are pruned first, so the lookup below sees only current views.
        viewExecutionTracker.removeInvalidViewedCampaigns()
        val campaigns: Map<String, Time>? = viewExecutionTracker.viewTrackingTimeHolder.viewedCampaigns
        val viewedAt: Time? = campaigns?.get(campaignApp)
        // -1 marks "never viewed" and always fails the window check below.
        val minutesSinceViewed: Long =
            if (viewedAt == null) {
                -1L
            } else {
                val minutesViewed: Long = viewedAt.toMinutes()
                val minutesNow: Long = now().toMinutes()
                minutesNow - minutesViewed
            }
        // The view counts as recent only within 30 minutes. Viewed at minute 1000 and checked at
        // 1029 gives 29, so view_sent is set. At 1030 it is not set. A negative gap also fails.
        val isViewed: Boolean = minutesSinceViewed >= 0 && minutesSinceViewed < 30
        queryMap["use_deep_link"] = "true"
        queryMap["integration-type"] = "studio"
        if (isViewed) {
            queryMap["view_sent"] = "true"
        }
        // Campaigns with no install time open the campaign page. Installed ones open the
        // installed-campaign page under the same query map.
        if (campaign.installedAt == null) {
            openBundle(
                activity = activity,
                bundlePath = "details/campaign/" + campaign.appID,
                queryMap = queryMap,
                webviewUrl = null,
                openExternal = false
            )
        } else {
            openBundle(
                activity = activity,
                bundlePath = "details/installed-campaign/" + campaign.appID,
                queryMap = queryMap,
                webviewUrl = null,
                openExternal = false
            )
        }
    }

    /**
     * Throws PlaytimeException when there is no context, when no bundle source exists, or when
     * building or starting the in-app intent fails.
     */
    @Throws(PlaytimeException::class)
    fun openBundle(
        activity: Activity,
        bundlePath: String,
        queryMap: HashMap<String, String?>,
        webviewUrl: String?,
        openExternal: Boolean,
    ) {
        var i: Int
        var sb: StringBuilder
        var query: String?

        if (openExternal) {
            // Joins the entries as key=value pairs, adding "&" except after the last one: {a=1,
            // b=2} becomes "a=1&b=2". The order follows HashMap iteration.
            i = 0
            sb = StringBuilder()
            for (s in queryMap.keys) {
                sb.append(s + "=" + queryMap[s])
                i++
                if (i != queryMap.size) {
                    sb.append("&")
                }
            }
            query = sb.toString()
            val uri = "$webviewUrl$bundlePath?$query".toUri()
            // The external path returns right away and skips the context, bundle and tracking
            // steps below.
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            return
        }

        val context: Context? = PrivonorUtils.getContext(activity)
        if (context == null) {
            LoggerHolder.logger.value
                .info("Cannot deeplink because the context is null.")
                .withTag(LogTags.deeplinkTag)
                .log()
            // The refusal is logged before throwing, so the caller gets only the error code.
            throw PlaytimeException.Errors.CONTEXT_IS_NULL.throwable
        }

        val isBundleAvailable: Boolean = sharedPreferenceRepository.isBundleAvailable
        val isUseHostedBundleTrue: Boolean = sharedPreferenceRepository.isUseHostedBundleTrue
        val bundleDir: String = context.filesDir
            .absolutePath + "/privonor/ow"
        val bundleFile: String = "$bundleDir/index.html"

        val bundleExist = File(bundleFile).exists()
        // Fails only when all three sources are missing: no index.html under filesDir/privonor/ow,
        // no bundle-available flag, and no hosted-bundle flag. Any one of them is enough to
        // proceed.
        if (!bundleExist && !isBundleAvailable && !isUseHostedBundleTrue) {
            LoggerHolder.logger.value
                .info("Cannot deeplink because the bundle is not available.")
                .withTag(LogTags.deeplinkTag)
                .log()
            throw PlaytimeException.Errors.BUNDLE_NOT_AVAILABLE.throwable
        }

        // Tracking starts and backend options are rebuilt before the activity launches. Any
        // exception in this block is logged, then rethrown wrapped in PlaytimeException.
        try {
            startTracking(context)
            backend.options = sharedPreferenceRepository.buildPlaytimeOptions()

            val intent = Intent(context, PrivonorActivity::class.java)

            intent.putExtra("bundle_path", bundlePath)
            // HashMap is Serializable, so the whole map travels as one serializable extra.
            intent.putExtra("bundle_query_map", queryMap)
            if (webviewUrl != null) {
                intent.putExtra("webview_url", webviewUrl)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            LoggerHolder.logger.value
                .warn("Error creating deeplink intent")
                .withTag(LogTags.deeplinkTag)
                .withError(e)
                .log()
            LoggerHolder.logger.value
                .info("Could not create deeplink Intent.")
                .withTag(LogTags.deeplinkTag)
                .log()
            throw PlaytimeException(e)
        }
    }

    private fun startTracking(context: Context) {
        AppActivityTracker.startAppActivityTracking(context)
    }
}
