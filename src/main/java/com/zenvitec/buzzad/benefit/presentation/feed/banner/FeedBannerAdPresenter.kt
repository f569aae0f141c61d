/*
 * Loads a feed banner ad in two stages and shows it through the view. It first fetches the Ad for
 * a unit id, then the SdkBannerProvider for that Ad; both run on the io scheduler and deliver on
 * the main thread. Once the provider reports the banner loaded, an ImpressionTracker on the host
 * view fires impression URLs. Clicks fire click beacons through a CampaignInteractor built on each
 * load. Lifecycle calls go to the provider and tracker, destroy disposes pending loads, and a
 * failure at either stage reaches the listener's onAdLoadFailed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class FeedBannerAdPresenter(
    private val view: FeedBannerAdContract.View
) : FeedBannerAdContract.Presenter {

    companion object {
        private const val TAG = "FeedBannerAdPresenter"
    }

    private var campaignInteractor: CampaignInteractor? = null
    private var bannerProvider: SdkBannerProvider? = null
    private var impressionTracker: ImpressionTracker? = null
    private var bannerView: android.view.View? = null
    private val disposables = CompositeDisposable()

    override fun load(unitId: String, feedBannerAdEventListener: FeedBannerAdEventListener?) {
        // Built before subscribing, so callbacks from this load use an interactor tied to this
        // unitId's launcher.
        initCampaignInteractor(unitId)

        // The provider request sits inside the ad's success callback because it needs the Ad. Both
        // subscriptions go into disposables so destroy can cancel either stage.
        disposables.add(loadBannerAd(unitId)
            .subscribe(
                { ad: Ad ->
                    disposables.add(loadBannerProvider(ad)
                        .subscribe(
                            { bannerProvider ->
                                showBannerView(ad, bannerProvider, feedBannerAdEventListener)
                            },
                            { e ->
                                BuzzLog.e(TAG, "", e)
                                feedBannerAdEventListener?.onAdLoadFailed(e)
                            }
                        ))
                },
                { e ->
                    BuzzLog.e(TAG, "", e)
                    feedBannerAdEventListener?.onAdLoadFailed(e)
                }
            ))
    }

    private fun loadBannerAd(unitId: String): Single<Ad> {
        return FeedBannerAdLoader.loadBannerAd(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The provider is stored in doOnSuccess, before the subscriber sees it, so pause, resume and
     * destroy can reach it even though the banner view is only created later in showBannerView.
     */
    private fun loadBannerProvider(ad: Ad): Single<SdkBannerProvider> {
        return FeedBannerAdLoader.loadBannerProvider(ad)
            .doOnSuccess { bannerProvider ->
                this.bannerProvider = bannerProvider
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun pause() {
        bannerProvider?.onPause()
    }

    override fun resume() {
        bannerProvider?.onResume()
    }

    /**
     * Clearing disposables first stops an in-flight stage from delivering after teardown. Because
     * clear leaves the container usable, a later load can still add to it.
     */
    override fun destroy() {
        disposables.clear()
        bannerProvider?.onDestroy()
        impressionTracker?.destroy()
    }

    private fun initCampaignInteractor(unitId: String) {
        val context = view.getContext()
        val campaignEventDispatcher = BuzzAdBenefit.getInstance().core.getCampaignEventDispatcher()
        val launcher = BuzzAdBenefit.getInstance().getLauncher(unitId)

        campaignInteractor = CampaignInteractor(context, campaignEventDispatcher, launcher)
    }

    private fun showBannerView(
        ad: Ad,
        bannerProvider: SdkBannerProvider,
        listener: FeedBannerAdEventListener?
    ) {
        // getBannerView returns the view at once, but it is handed to the host only in onAdLoaded.
        // The callbacks close over this load's ad for its click beacons and impression URLs.
        bannerView = bannerProvider.getBannerView(view.getContext(), object : SdkBannerProvider.BannerAdEventListener {
            override fun onAdClicked() {
                campaignInteractor?.callClickBeacons(ad.clickBeacons)
                listener?.onClicked()
            }

            override fun onAdFailed(throwable: Throwable) {
                BuzzLog.e(TAG, "Banner Load Failed", throwable)
                listener?.onAdLoadFailed(throwable)
            }

            override fun onAdLoaded() {
                BuzzLog.d(TAG, "Banner Loaded")

                // Drops any tracker from an earlier onAdLoaded, so a reload never leaves two
                // trackers reporting impressions for the same host view.
                impressionTracker?.destroy()
                // Tracks the host view, not the banner view, so impressions are measured on the
                // container the app placed in its layout.
                impressionTracker = ImpressionTracker(view.getView(), 0.5f, object : ImpressionTracker.OnImpressListener {
                    override fun onImpress(view: android.view.View) {
                        campaignInteractor?.impress(ad.impressionUrls)
                        listener?.onImpressed()
                    }
                })

                listener?.onAdLoaded()
                // The host only receives a banner when getBannerView actually returned a view.
                bannerView?.let {
                    view.onBannerViewLoaded(bannerView!!)
                }
            }
        })
    }
}
