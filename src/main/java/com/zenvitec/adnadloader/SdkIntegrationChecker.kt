/*
 * Decides at runtime whether each ad network's SDK and its mediation module are on the classpath
 * and supported by the device's API level. A companion set, built once from Build.VERSION.SDK_INT,
 * lists the networks the device can run. Each has…Integrated method checks that set first, then
 * loads two classes by name, and turns any failure into false with a debug log.
 */
package com.zenvitec.adnadloader

import android.os.Build
import com.zenvitec.lib.BuzzLog
import com.five_corp.ad.FiveAdCustomLayout
import com.kakao.adfit.ads.ba.BannerAdView
import com.kakao.adfit.ads.na.AdFitNativeAdView
import com.outbrain.OBSDK.Outbrain

class SdkIntegrationChecker {

    companion object {
        const val ADFIT_BANNER = "ADFIT"
        const val FIVE_BANNER = "FIVE"

        const val ADFIT_NATIVE = "ADFIT_NATIVE"
        const val OUTBRAIN_NATIVE = "OUTBRAIN"

        private const val logTag = "SdkIntegrationChecker"
        /**
         * LinkedHashSet keeps insertion order. On API 15, for example, it holds ADFIT_NATIVE,
         * ADFIT_BANNER and FIVE_BANNER but not OUTBRAIN, so hasOutbrainIntegrated returns false
         * without loading any class.
         */
        val POSSIBLE_SDK_FOR_BUILD_VERSION: Set<String> = LinkedHashSet<String>().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                add(ADFIT_NATIVE)
                add(ADFIT_BANNER)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                add(OUTBRAIN_NATIVE)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                add(FIVE_BANNER)
            }
        }
    }

    fun hasAdFitBannerIntegrated(): Boolean {
        try {
            // The set test comes first and && stops there, so no class is loaded when the API
            // level rules the network out. Class.forName reports a missing class by throwing, not
            // by returning null.
            return if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(ADFIT_NATIVE) &&
                Class.forName(com.zenvitec.mediation.adfit.BuildConfig::class.java.name) != null &&
                Class.forName(BannerAdView::class.java.name) != null
            ) {
                true
            } else false
        } catch (e: Throwable) {
            BuzzLog.d(logTag, "${ADFIT_BANNER} is not integrated.")
            return false
        }
    }

    fun hasAdFitIntegrated(): Boolean {
        try {
            return if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(ADFIT_NATIVE) &&
                Class.forName(com.zenvitec.mediation.adfit.BuildConfig::class.java.name) != null &&
                Class.forName(AdFitNativeAdView::class.java.name) != null
            ) {
                true
            } else false
        } catch (e: Throwable) {
            BuzzLog.d(logTag, "${ADFIT_NATIVE} is not integrated.")
            return false
        }
    }

    fun hasFiveBannerIntegrated(): Boolean {
        try {
            return if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(FIVE_BANNER) &&
                Class.forName(com.zenvitec.mediation.five.BuildConfig::class.java.name) != null &&
                Class.forName(FiveAdCustomLayout::class.java.name) != null
            ) {
                true
            } else false
        } catch (e: Throwable) {
            BuzzLog.d(logTag, "${FIVE_BANNER} is not integrated.")
            return false
        }
    }

    fun hasOutbrainIntegrated(): Boolean {
        try {
            return if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(OUTBRAIN_NATIVE) &&
                Class.forName(com.zenvitec.mediation.outbrain.BuildConfig::class.java.name) != null &&
                Class.forName(Outbrain::class.java.name) != null
            ) {
                true
            } else false
        } catch (e: Throwable) {
            BuzzLog.d(logTag, "${OUTBRAIN_NATIVE} is not integrated.")
            return false
        }
    }
}
