package com.zenvitec.buzzad.benefit.presentation.feed.banner

/** Told what became of a feed banner ad. */
interface FeedBannerAdEventListener {
    fun onImpressed()
    fun onClicked()
    fun onAdLoaded()
    fun onAdLoadFailed(throwable: Throwable)
}
