/*
 * Drives the feed interstitial. init stores the unit id, builds the campaign interactor and
 * requests an ad: via the SDK path when an ADN SDK is integrated, otherwise natively. An
 * SDK-creative ad is kept in ad, and load() then fetches its renderer once and caches it. If the
 * renderer fails, the presenter falls back to a native ad. All subscriptions share one
 * CompositeDisposable, which onDestroy clears.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.lib.BuzzLog
import io.reactivex.disposables.CompositeDisposable

class FeedInterstitialPresenter(private val view: FeedInterstitialContract.View) :
    FeedInterstitialContract.Presenter {

    private var ad: Ad? = null

    private var unitId: String? = null

    private var sdkRenderer: SdkRenderer? = null

    private var nativeAd: NativeAd? = null

    private var impressionTracker: ImpressionTracker? = null
    /**
     * True while either kind of request is in flight. Both request paths check it, so a native
     * request is also blocked while an SDK request is pending.
     */
    private var adRequested = false

    private var campaignInteractor: CampaignInteractor? = null
    /**
     * Set by showError and cleared whenever an ad is shown. While it is true, canCloseDialog
     * returns true.
     */
    private var hasError = false

    private val disposables = CompositeDisposable()

    private fun initCampaignInteractor(unitId: String) {
        campaignInteractor = CampaignInteractor(
            view.getContext(),
            BuzzAdBenefit.getInstance().core.campaignEventDispatcher,
            BuzzAdBenefit.getInstance().getLauncher(unitId)
        )
    }

    private fun requestAd(unitId: String) {
        if (FeedInterstitialAdLoader.canLoadAdnAds()) {
            requestSdkAd(unitId)
        } else {
            requestNativeAd(unitId)
        }
    }

    private fun requestSdkAd(unitId: String) {
        // Skips when a request is pending or an ad is already held, so repeated init or load calls
        // do not issue duplicate requests.
        if (!adRequested && ad == null) {
            adRequested = true
            disposables.add(FeedInterstitialAdLoader.loadSdkAd(unitId).subscribe(
                {
                    adRequested = false
                    // Only SDK creatives can go through loadSdkRenderer, which silently ignores
                    // other creatives. A non-SDK result is therefore reported as an error.
                    if (it.creative is CreativeSdk) {
                        ad = it
                        load()
                    } else {
                        BuzzLog.e("FeedInterstitialPresenter", "Invalid Error Type loaded. Showing error.")
                        showError()
                    }
                },
                {
                    BuzzLog.e("FeedInterstitialPresenter", "", it)
                    adRequested = false
                    showError()
                },
            ))
        }
    }

    private fun requestNativeAd(unitId: String) {
        if (!adRequested && nativeAd == null) {
            adRequested = true
            disposables.add(FeedInterstitialAdLoader.loadNativeAd(unitId).subscribe(
                {
                    adRequested = false
                    // A native request may still return an SDK creative; it is routed through the
                    // SDK renderer path instead of being shown natively, unless that path already failed.
                    if (it.ad.creative is CreativeSdk) {
                        // Without this check, a failed renderer would request native again,
                        // receive another SDK creative, fail again and repeat indefinitely.
                        if (ad != null) {
                            BuzzLog.e("FeedInterstitialPresenter", "SDK renderer unavailable. Showing error.")
                            showError()
                        } else {
                            ad = it.ad
                            load()
                        }
                    } else {
                        nativeAd = it
                        // Only non-SDK native ads are stored here. loadSdkRenderer later reuses
                        // this value as its fallback.
                        showNativeAd(it)
                    }
                },
                {
                    BuzzLog.e("FeedInterstitialPresenter", "", it)
                    adRequested = false
                    showError()
                },
            ))
        }
    }

    override fun canCloseDialog(): Boolean {
        // Elvis binds tighter than ||, so a null tracker or native ad counts as false. For
        // example, with no error and no tracker, closing depends only on whether the native ad was
        // impressed.
        return hasError || impressionTracker?.isImpressed ?: false || nativeAd?.isImpressed ?: false
    }

    override fun init(unitId: String) {
        this.unitId = unitId
        initCampaignInteractor(unitId)
        requestAd(unitId)
    }

    override fun isInitialized(): Boolean {
        return unitId != null
    }

    override fun load() {
        // The mutable properties are copied into locals so the null checks smart-cast.
        val ad = ad
        if (ad != null) {
            val sdkRenderer = sdkRenderer
            if (sdkRenderer != null) {
                showSdkAd(sdkRenderer, ad)
            } else {
                loadSdkRenderer(ad)
            }
        } else {
            // With no ad yet, load retries the request, but only after init has set unitId.
            unitId?.let { unitId ->
                requestAd(unitId)
            }
        }
    }

    override fun onClicked(ad: Ad) {
        if (ad.creative is CreativeSdk) {
            // Only SDK creatives send click beacons here; for other creatives this method does
            // nothing.
            campaignInteractor?.callClickBeacons(ad.clickBeacons)
        }
    }

    override fun onDestroy() {
        // clear disposes pending loads so their callbacks stop reaching the view. Unlike dispose,
        // it leaves the container usable.
        disposables.clear()
        impressionTracker?.destroy()
        sdkRenderer?.destroy()
    }

    private fun showError() {
        hasError = true
        view.showError()
    }

    private fun initImpressionTracker() {
        // The listener reads the ad property when the impression fires. If ad is null at that
        // point, it sends an empty URL list.
        impressionTracker = ImpressionTracker(
            view.getView(),
            object : ImpressionTracker.OnImpressListener {
                override fun onImpress(view: android.view.View) {
                    campaignInteractor?.impress(ad?.impressionUrls ?: emptyList())
                }
            },
        )
    }

    private fun loadSdkRenderer(ad: Ad) {
        // A non-SDK creative returns before showLoading, leaving the view unchanged.
        val creative = ad.creative as? CreativeSdk ?: return

        view.showLoading()
        disposables.add(FeedInterstitialAdLoader.loadAdFromSdk(view.getContext(), creative)
            .subscribe(
                {
                    sdkRenderer = it
                    // The renderer is cached first, so a later load() shows it directly instead of
                    // fetching again.
                    showSdkAd(it, ad)
                    view.hideLoading()
                },
                {
                    BuzzLog.e("FeedInterstitialPresenter", "Failed to load ADN ads.", it)
                    // On renderer failure, falls back to a native ad request; an existing native
                    // ad is shown again instead.
                    val nativeAd = nativeAd
                    if (nativeAd != null) {
                        view.hideLoading()
                        showNativeAd(nativeAd)
                    } else {
                        // If init never set unitId, there is nothing to request, so the error view
                        // is shown.
                        unitId?.let { unitId ->
                            requestNativeAd(unitId)
                        } ?: showError()
                    }
                },
            ))
    }

    private fun showSdkAd(sdkRenderer: SdkRenderer, ad: Ad) {
        // Clearing the flag means a successful show after an earlier error stops canCloseDialog
        // from returning true on error grounds alone.
        hasError = false

        view.showAd(sdkRenderer, ad)
        initImpressionTracker()
    }

    private fun showNativeAd(nativeAd: NativeAd, ) {
        // Native ads get no ImpressionTracker here. canCloseDialog relies on the native ad's own
        // isImpressed instead.
        hasError = false

        view.showAd(nativeAd)
    }

    companion object
}
