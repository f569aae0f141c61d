/*
 * Loads a third-party SDK banner into a list row and reports whether it appeared. The adapter
 * reports zero items, so RecyclerView never binds it by position. Rows are filled through the
 * three-argument onBindViewHolder with a NativeAd and a listener. That call reserves margins and
 * subscribes to the holder's Completable on the io scheduler. On the main thread it then either
 * inserts the banner with a fade-in or removes the margins, and tells the listener which happened.
 * Every subscription joins one CompositeDisposable that is disposed on detach, and recycled
 * holders release their banner, interactor and impression tracker.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SdkBannerAdsAdapter : RecyclerView.Adapter<SdkBannerAdsAdapter.ViewHolder>() {

    /**
     * Holds every banner request so onDetachedFromRecyclerView can cancel them together; RxJava
     * disposes anything added after that point at once, so later binds never load.
     */
    private val disposables = CompositeDisposable()

    override fun getItemCount(): Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // no-op
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Margins are set before the request so the row takes its final spacing while loading; on any
     * failure, including the timeout, they are reset to zero and the row collapses.
     */
    fun onBindViewHolder(holder: ViewHolder, nativeAd: NativeAd, listener: SdkBannerRequestListener) {
        holder.addLayoutMargin()
        disposables.add(
                holder.requestBannerView(nativeAd)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    holder.addBannerView()
                                    listener.onSuccess()
                                },
                                {
                                    holder.removeLayoutMargin()
                                    listener.onError()
                                }
                        )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.clear()
        super.onViewRecycled(holder)
    }

    /**
     * Builds and owns one SDK banner view per row, plus the interactor and impression tracker tied
     * to it; the inflated root must be a FrameLayout with margin layout params.
     */
    class ViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val margin: Int = itemView.context.resources.run {
            getDimensionPixelSize(R.dimen.bzv_space_16)
        }

        private var interactor: CampaignInteractor? = null
        private var impressionTracker: ImpressionTracker? = null
        /**
         * Assigned inside Completable.create, so it is set on the subscribing io thread when the
         * request starts, before onAdLoaded checks it.
         */
        private var bannerView: View? = null

        /**
         * Does nothing if no banner was built; removeAllViews keeps a rebound row from showing two
         * banners.
         */
        fun addBannerView() {
            val sdkBannerView = bannerView ?: return
            val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zenvitec_fade_in)
            val parentView = itemView as FrameLayout
            parentView.run {
                removeAllViews()
                addView(sdkBannerView)
                startAnimation(animation)
            }
        }

        /**
         * The bottom margin stays 0, so a 16dp-style spacing applies only on the top and sides;
         * reassigning layoutParams makes the change take effect.
         */
        fun addLayoutMargin() {
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(margin, margin, margin, 0)
            itemView.layoutParams = params
        }

        /**
         * The tracker is destroyed before its reference is dropped so it stops reporting for a
         * view that is leaving this row.
         */
        fun clear() {
            (itemView as FrameLayout).removeAllViews()
            interactor = null
            impressionTracker?.destroy()
            impressionTracker = null
            bannerView = null
        }

        fun removeLayoutMargin() {
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)
            itemView.layoutParams = params
        }

        /**
         * The ad's creative must be a CreativeBannerSdk, because the cast runs before any
         * Completable exists. A missing provider becomes an error Completable instead of a thrown
         * exception.
         */
        fun requestBannerView(nativeAd: NativeAd): Completable {
            val sdkBanner = nativeAd.ad.creative as CreativeBannerSdk
            val sdkBannerProvider = createProvider(sdkBanner)
            return if (sdkBannerProvider != null) {
                // Set up before loading so clicks and impressions reported by the SDK have an
                // interactor to send beacons through.
                setupInteractor(nativeAd.unitId)
                Completable.create { emitter ->
                    bannerView = sdkBannerProvider.getBannerView(itemView.context, object : SdkBannerProvider.BannerAdEventListener {
                        override fun onAdFailed(e: Throwable) {
                            // Callbacks arriving after the timeout or after disposal are ignored,
                            // since the emitter must not signal twice.
                            if (emitter.isDisposed) {
                                return
                            }
                            emitter.onError(e)
                        }

                        // Not gated on the emitter, because clicks come after the Completable has
                        // already completed.
                        override fun onAdClicked() {
                            interactor?.callClickBeacons(nativeAd.ad.clickBeacons)
                        }

                        override fun onAdLoaded() {
                            if (emitter.isDisposed) {
                                return
                            }
                            if (bannerView != null) {
                                // Impressions are tracked only once the banner has loaded, and
                                // they report the ad's impression URLs through the interactor.
                                impressionTracker = ImpressionTracker(bannerView, 0.5f, object : ImpressionTracker.OnImpressListener {
                                    override fun onImpress(v: View?) {
                                        interactor?.impress(nativeAd.ad.impressionUrls)
                                    }
                                })
                                emitter.onComplete()
                            } else {
                                emitter.onError(Exception("Banner ad is loaded, but bannerView is null."))
                            }
                        }
                    })
                }.timeout(BANNER_ADS_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            } else {
                Completable.error(Exception("Could not create ${SdkBannerProvider::class.java.simpleName} for ${sdkBanner.adnNetwork}."))
            }
        }

        /**
         * The factory may return null for an unsupported network; requestBannerView turns that
         * into an error.
         */
        private fun createProvider(creativeBannerSdk: CreativeBannerSdk): SdkBannerProvider? {
            val data = AdnAdLoadData.Builder(
                    type = creativeBannerSdk.adnNetwork,
                    placementId = creativeBannerSdk.placementId
            ).setPublisherId(creativeBannerSdk.publisherId).build()
            return SdkBannerProviderFactory().create(data)
        }

        private fun setupInteractor(unitId: String) {
            interactor = CampaignInteractor(
                    context = itemView.context,
                    campaignEventDispatcher = BuzzAdBenefit.getInstance().core.campaignEventDispatcher,
                    launcher = BuzzAdBenefit
                            .getInstance()
                            .getLauncher(unitId)
            )
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                return ViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_banner, parent, false)
                )
            }
        }
    }

    /**
     * Both callbacks are delivered on the main thread, after the row has already been updated.
     */
    interface SdkBannerRequestListener {
        fun onSuccess()
        fun onError()
    }

    companion object {
        private const val BANNER_ADS_TIMEOUT_MILLISECONDS = 5000L
    }
}
