/*
 * Creates a Five custom-layout banner for the placement and forwards click, load and error
 * callbacks to the caller's listener. On first use it initialises the Five SDK with the publisher
 * id. The view is returned before loading finishes, so results arrive only through the listener.
 * The listener's other callbacks are left empty.
 */
package com.zenvitec.adnadloader.five

import android.content.Context
import android.view.View
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProvider.BannerAdEventListener
import com.zenvitec.lib.BuzzLog
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdFormat
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener
import java.util.EnumSet

class FiveBannerProvider(private val adLoadData: AdnAdLoadData) : SdkBannerProvider {

    override fun getBannerView(
        context: Context,
        eventListener: BannerAdEventListener?
    ): View {
        // Initialisation happens before any FiveAdCustomLayout is created. The isInitialized check
        // means later banners reuse the first initialisation, including the publisher id and
        // context from that first call.
        if (!FiveAd.isInitialized()) {
            initializeFiveAd(context)
        }

        val fiveAdCustomLayout = FiveAdCustomLayout(context, adLoadData.placementId)
        fiveAdCustomLayout.setListener(createAdListener(eventListener))
        // Returns immediately; load success or failure is reported later through the listener set
        // just above.
        fiveAdCustomLayout.loadAdAsync()

        return fiveAdCustomLayout
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    /**
     * The enabled formats are limited to CUSTOM_LAYOUT, which matches the only view type
     * getBannerView creates.
     */
    private fun initializeFiveAd(context: Context) {
        val fiveAdConfig = FiveAdConfig(adLoadData.publisherId)
        fiveAdConfig.formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT)
        fiveAdConfig.isTest = false // Set as true in test device.
        FiveAd.initialize(context, fiveAdConfig)
    }

    private fun createAdListener(
        eventListener: BannerAdEventListener?
    ): FiveAdListener {
        // Only click, load and error callbacks reach eventListener, and each uses a null-safe
        // call, so a null listener drops them.
        return object : FiveAdListener {
            override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {
                eventListener?.onAdClicked()
            }

            override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                eventListener?.onAdLoaded()
            }

            override fun onFiveAdError(fiveAdInterface: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
                // The error is logged at debug level under TAG. It is then wrapped in an
                // IllegalStateException whose message is TAG, a space, and the error code's enum
                // constant name.
                BuzzLog.d(TAG, errorCode.name)
                eventListener?.onAdFailed(IllegalStateException("$TAG ${errorCode.name}"))
            }

            override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdImpressionImage(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {
            }
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the prefix of error messages passed to onAdFailed.
         */
        private const val TAG: String = "FiveBannerProvider"
    }
}
