/*
 * Keeps, for each NativeAd, the SdkRenderer produced by loading its ad network SDK creative, and
 * starts those loads for a feed list. A shared instance comes from getInstance. Adapters read
 * renderers from sdkRendererMap, while loadAds passes each load to success and error handlers that
 * share a countdown. loadingState is a BehaviorSubject that both reports and guards a load in
 * progress: while it holds true, further loadAds calls return at once.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class FeedSdkAdsLoader private constructor() {
    /**
     * A key being present means a load was attempted for that ad. clear() forgets all keys, so the
     * next loadAds picks up every SDK ad again.
     */
    val sdkRendererMap: HashMap<NativeAd, SdkRenderer> = HashMap()
    val loadingState: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun clear() {
        sdkRendererMap.clear()
    }

    fun getSdkRenderer(nativeAd: NativeAd): SdkRenderer? {
        return sdkRendererMap[nativeAd]
    }

    fun hasAdLoadAttempted(nativeAd: NativeAd): Boolean {
        return sdkRendererMap.containsKey(nativeAd)
    }

    /**
     * True when at least one stored renderer is non-null.
     */
    fun isAdnFilled(): Boolean {
        return sdkRendererMap.values
            .filterNotNull()
            .isNotEmpty()
    }

    internal fun loadAds(context: Context, feedListItems: List<FeedListItem>, eventListener: SdkLoadEventListener) {
        val isAdLoading = loadingState.value == true
        if (isAdLoading) {
            return
        }
        loadingState.onNext(true)

        // Keeps feed order and maps each SDK ad not yet attempted to its index in feedListItems.
        // The handlers receive that index as itemPosition.
        val sdkNativeAds = LinkedHashMap<NativeAd, Int>()
        for (i in feedListItems.indices) {
            val feedListItem = feedListItems[i]
            val nativeAd = feedListItem.nativeAd
            if (nativeAd != null) {
                val ad = nativeAd.ad
                if (ad.creative is CreativeSdk && !sdkRendererMap.containsKey(nativeAd)) {
                    sdkNativeAds[nativeAd] = i
                }
            }
        }

        // With nothing to load, the state is reset and the listener completes synchronously.
        if (sdkNativeAds.isEmpty()) {
            loadingState.onNext(false)
            eventListener.onComplete()
            return
        }

        // Starts at the number of SDK ads still to load. The handlers share this counter.
        val adCount = AtomicInteger(sdkNativeAds.size)
        for ((nativeAd, itemPosition) in sdkNativeAds) {
            // Skip ads whose load has already been attempted
            if (sdkRendererMap.containsKey(nativeAd)) continue

            val creative = nativeAd.ad.creative as CreativeSdk
            // Each SDK load fails with a timeout error after 5 seconds, and its result is
            // delivered on the main thread.
            creative.loadSdkAd(context)
                .timeout(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SdkAdLoadSuccessHandler(
                        nativeAd, itemPosition, this, context, eventListener, adCount
                    ),
                    SdkAdLoadErrorHandler(nativeAd, itemPosition, this, context, eventListener, adCount)
                )

            // After each subscription the shared counter is read, and onComplete fires once it has
            // reached zero or below.
            val remainedAdCount = adCount.get()
            if (remainedAdCount <= 0) {
                eventListener.onComplete()
            }
        }
    }

    interface SdkLoadEventListener {
        fun onNotifyItemChanged(itemIndex: Int)
        fun onSdkAdsNoFill()
        fun onComplete()
    }

    companion object {
        private var instance: FeedSdkAdsLoader? = null

        @JvmStatic
        fun getInstance(): FeedSdkAdsLoader {
            // Created on the first call and reused after that.
            return instance ?: FeedSdkAdsLoader()
                .also {
                    instance = it
                }
        }
    }
}
