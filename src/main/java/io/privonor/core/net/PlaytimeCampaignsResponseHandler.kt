/*
 * Converts the campaigns endpoint reply into PlaytimeCampaignListener callbacks. A JSON object is
 * parsed into partner apps and an optional promo event. A raw string, a JSON array, a VPN flag,
 * malformed JSON and request failures each end in onCampaignsReceivedError with a distinct error
 * message. On success, apps are saved and their icons fetched before the listener hears of them.
 * The numbered info messages (1), (2), (3) and (5) tell the failure paths apart in logs.
 */
package io.privonor.core.net

import android.content.Context

import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.internal.PartnerAppParser
import io.privonor.sdk.internal.PlaytimePartnerApp
import io.privonor.sdk.internal.PlaytimePromoEvent
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.core.net.LogTags.playtimeTag
import io.privonor.core.net.CampaignIconCache.fetchAndSaveIcons

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class PlaytimeCampaignsResponseHandler(
    private val context: Context,
    private val listener: PlaytimeCampaignListener,
) : BaseResponseHandler() {

    /**
     * A plain string body is never parsed, only logged and reported as UNEXPECTED_STRING.
     */
    override fun handleStringResponse(response: String) {
        LoggerHolder.logger.value.warn(
            "Received raw string response where a JSON object was expected",
        ).withTag(playtimeTag)
            .withData(
                "response", response,
            )
            .log()
        LoggerHolder.logger.value.info("An error occurred while fetching the campaigns (2).",).withTag(playtimeTag)
            .log()
        listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(ErrorCode.UNEXPECTED_STRING.toMessage()))
    }

    /**
     * A top-level array is rejected in the same way, using UNEXPECTED_JSON_ARRAY.
     */
    override fun handleArrayResponse(response: JSONArray) {
        LoggerHolder.logger.value.warn(
            "Received JSON array response where a JSON object was expected",
        ).withTag(playtimeTag)
            .withData(
                "response", response,
            )
            .log()
        LoggerHolder.logger.value.info("An error occurred while fetching the campaigns (3).",).withTag(playtimeTag)
            .log()
        listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(ErrorCode.UNEXPECTED_JSON_ARRAY.toMessage()))
    }

    override fun handleResponse(response: JSONObject) {
        LoggerHolder.logger.value.trace("Got campaigns")
            .withData("response" to response)
            .withTag(playtimeTag)
            .log()

        try {

            // Both keys are required. A missing or wrongly typed Campaigns or VpnUsageDetected
            // throws JSONException, which lands in the catch below.
            val campaigns = response.getJSONArray("Campaigns")
            val vpnUsageDetected = response.getBoolean("VpnUsageDetected")

            // A detected VPN stops the call before any campaign is parsed, saved or icon-fetched.
            if (vpnUsageDetected) {
                listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(ErrorCode.VPN_USAGE_DETECTED.toMessage()))
                return
            }

            val partnerApps = ArrayList<PlaytimePartnerApp>(campaigns.length())
            val iconUrlsByPackageName = HashMap<String, String>()

            for (i in 0 until campaigns.length()) {
                // A non-object element throws JSONException and abandons the whole list, so no
                // partial set is saved.
                val c = campaigns.getJSONObject(i)
                val partnerApp = PartnerAppParser.parse(c)
                partnerApps.add(partnerApp)
                val iconUrl = partnerApp.iconURL
                val packageName = partnerApp.packageName
                // Apps with an empty icon URL stay in the campaign list but get no icon entry. For
                // a repeated package name, the last URL wins.
                if (iconUrl.isNotEmpty()) {
                    iconUrlsByPackageName[packageName] = iconUrl
                }
            }
            // The campaigns are stored before icons are fetched and before the listener is told.
            PrivonorUtils.saveCampaigns(context, partnerApps)
            fetchAndSaveIcons(context, iconUrlsByPackageName)
            // All promo fields are optional. The default factor of 1.0 never produces a promo
            // event.
            val promoFactor = response.optDouble("EventBoostFactor", 1.0)
            val promoStart = PrivonorUtils.parseDate(response.optString("EventBoostStartDate", null))
            val promoEnd = PrivonorUtils.parseDate(response.optString("EventBoostStopDate", null))
            // A promo exists only when the factor exceeds 1.0 and both dates parse. For example,
            // factor 1.5 with a start date but no stop date gives null.
            val promoEvent = if (promoFactor > 1.0 && promoStart != null && promoEnd != null) {
                PlaytimePromoEvent(
                    promoFactor,
                    promoStart,
                    promoEnd,
                )
            } else {
                null
            }

            LoggerHolder.logger.value.info("Successfully fetched campaigns.")
                .withTag(playtimeTag)
                .log()
            listener.onCampaignsReceived(
                PlaytimeCampaignResponse(
                    partnerApps,
                    promoEvent,
                ),
            )
        } catch (ex: JSONException) {

            LoggerHolder.logger.value.warn(
                "Error parsing campaigns",
            ).withTag(playtimeTag)
                .withError(ex)
                .log()
            LoggerHolder.logger.value.info("An error occurred while fetching the campaigns (1).",).withTag(playtimeTag)
                .log()
            listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(ErrorCode.UNEXPECTED_SERVER_RESPONSE.toMessage(ex)))
        }
    }

    /**
     * Only RequestFailureException is turned into a listener error here. Other exceptions propagate.
     */
    override fun handleError(error: ErrorResponse) {
        try {
            super.handleError(error)
        } catch (e: RequestFailureException) {
            LoggerHolder.logger.value.info("An error occurred while fetching the campaigns (5).",).withTag(playtimeTag)
                .log()
            // Unlike the other error paths, this message comes from toPlaytimeException rather
            // than an ErrorCode.
            listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(e.toPlaytimeException())
            )
        }
    }

}
