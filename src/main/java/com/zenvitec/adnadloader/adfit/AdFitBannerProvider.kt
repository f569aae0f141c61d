/*
 * Inflates an AdFit banner view, connects its SDK callbacks to the caller's listener, and starts
 * loading an ad for the configured placement. The view is held only weakly, so pause, resume and
 * destroy reach it only while something else still keeps it alive; after it is collected they do
 * nothing.
 */
package com.zenvitec.adnadloader.adfit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.R
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProvider.BannerAdEventListener
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView
import java.io.IOException
import java.lang.ref.WeakReference

class AdFitBannerProvider(private val adLoadData: AdnAdLoadData) : SdkBannerProvider {
    /**
     * Starts empty, so lifecycle calls made before getBannerView do nothing. Each getBannerView
     * call replaces the reference, so only the most recent view receives lifecycle calls.
     */
    private var bannerViewRef = WeakReference<BannerAdView?>(null)

    /**
     * Inflates with a null parent, so the caller must attach the returned view. The cast throws
     * ClassCastException if the layout root is not a BannerAdView.
     */
    override fun getBannerView(context: Context, eventListener: BannerAdEventListener?): View {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.view_adfit_banner,
                null, false
            ) as BannerAdView
        bannerViewRef = WeakReference<BannerAdView?>(view)
        // Each callback uses a null-safe call, so a null eventListener silently drops events.
        view.setAdListener(object : AdListener {

            override fun onAdLoaded() {
                eventListener?.onAdLoaded()
            }

            override fun onAdFailed(errorCode: Int) {
                eventListener?.onAdFailed(createAdException(errorCode))
            }

            override fun onAdClicked() {
                eventListener?.onAdClicked()
            }

        })
        view.setTestMode(false)
        view.setClientId(adLoadData.placementId)
        // The listener and client id are set before loadAd so the request uses this placement and
        // its outcome reaches the listener.
        view.loadAd()
        return view
    }

    override fun onDestroy() {
        bannerViewRef.get()?.destroy()
    }

    override fun onPause() {
        bannerViewRef.get()?.pause()
    }

    override fun onResume() {
        bannerViewRef.get()?.resume()
    }

    // Maps AdFit SDK error codes to exceptions
    private fun createAdException(errorCode: Int): Exception {
        // For example, 202 becomes an IOException and the other listed codes become
        // IllegalStateException. Any unlisted code, such as 999, falls through to a plain
        // Exception. Every message ends with the numeric code.
        return when (errorCode) {
            202 -> IOException("Failed to request ad due to network problem: $errorCode")
            302 -> IllegalStateException("No Fill: $errorCode")
            301 -> IllegalStateException("Received invalid data type: $errorCode")
            501 -> IllegalStateException("Failed to load ads: $errorCode")
            601 -> IllegalStateException("Unknown error has occurred in the SDK: $errorCode")
            else -> Exception("Unknown Error: $errorCode")
        }
    }
}
