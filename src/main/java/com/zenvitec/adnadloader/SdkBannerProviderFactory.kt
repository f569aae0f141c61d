/*
 * Maps a load request to a banner provider for its network and returns null whenever no provider
 * can be made.
 */
package com.zenvitec.adnadloader

import com.zenvitec.adnadloader.adfit.AdFitBannerProvider
import com.zenvitec.adnadloader.five.FiveBannerProvider
import com.zenvitec.lib.BuzzLog

class SdkBannerProviderFactory {

    companion object {
        private const val logTag = "SdkBannerProviderFactory"
    }

    /**
     * Null is returned for ADFIT_NATIVE and OUTBRAIN, which SdkRendererFactory serves. It is also
     * returned for a banner network whose SDK check fails, such as FIVE_BANNER below API 15.
     */
    fun create(adnAdLoadData: AdnAdLoadData): SdkBannerProvider? {
        val sdkIntegrationChecker = SdkIntegrationChecker()
        try {
            return when (adnAdLoadData.type) {
                AdnAdLoadData.AdnNetwork.ADFIT_BANNER -> if (sdkIntegrationChecker.hasAdFitBannerIntegrated()) {
                    AdFitBannerProvider(adnAdLoadData)
                } else {
                    null
                }

                AdnAdLoadData.AdnNetwork.FIVE_BANNER -> if (sdkIntegrationChecker.hasFiveBannerIntegrated()) {
                    FiveBannerProvider(adnAdLoadData)
                } else {
                    null
                }

                else -> null
            }
        } catch (e: Exception) {
            // A provider constructor that throws is logged here and falls through to the null
            // return, so callers only need a null check.
            BuzzLog.e(logTag, "Failed to create SdkBannerProvider", e)
        }
        return null
    }
}
