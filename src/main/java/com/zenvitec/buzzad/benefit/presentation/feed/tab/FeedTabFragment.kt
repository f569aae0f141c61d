/*
 * Base class for a feed tab fragment that publishes a running reward total and passes on native ad
 * events. Totals go through totalRewardSubject, a BehaviorSubject, so an observer added with
 * observeTotalReward gets the latest value at once and every later one. The five ad callbacks are
 * forwarded to the listener set with setOnNativeAdEventListener and are dropped while none is set.
 * Subclasses supply init, refresh, getTotalReward and setFeedScrollListener.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.fragment.app.Fragment

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Base [Fragment] for a feed tab.
 *
 * You should extend this to create your own feed tab.
 */
public abstract class FeedTabFragment : Fragment(), NativeAdView.OnNativeAdEventListener {
    /**
     * A BehaviorSubject replays only its latest item, so a late observer sees the current total
     * but none before it; before the first emission it sees nothing.
     */
    protected val totalRewardSubject: Subject<Int> = BehaviorSubject.create()
    /**
     * Gives code in the same module this same subject, so it can emit totals as well as observe
     * them.
     */
    internal fun getTotalRewardSubject(): Subject<Int> {
        return totalRewardSubject
    }

    public fun observeTotalReward(observer: Observer<Int>) {
        // Nothing here unsubscribes the observer; it gets its Disposable in onSubscribe and must
        // dispose there to stop receiving totals.
        totalRewardSubject.subscribe(observer)
    }

    private var eventListener: NativeAdView.OnNativeAdEventListener? = null

    public abstract fun getTotalReward(): Int
    public abstract fun init(feedConfig: FeedConfig?, feedScrollListener: FeedFragment.FeedScrollListener?)
    public abstract fun refresh()
    public abstract fun setFeedScrollListener(feedScrollListener: FeedFragment.FeedScrollListener)

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onClicked(view, nativeAd)
    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onImpressed(view, nativeAd)
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onParticipated(view, nativeAd)
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onRewardRequested(view, nativeAd)
    }

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
        eventListener?.onRewarded(view, nativeAd, nativeAdRewardResult)
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        this.eventListener = listener
    }

    /**
     * A callback to be called when the reward value is updated.
     */
    interface OnTotalRewardUpdatedListener {
        /**
         * Called when the reward value is updated.
         *
         * @param reward total reward value
         */
        fun onRewardUpdated(reward: Int)
    }
}
