/*
 * Pairs a banner-hosting view with a presenter that loads an ad by unit id, forwards lifecycle
 * calls and hands back the loaded banner view.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.content.Context

interface FeedBannerAdContract {

    interface View {

        fun getContext(): Context

        fun getView(): android.view.View

        fun onBannerViewLoaded(view: android.view.View)
    }

    interface Presenter {

        fun load(unitId: String, feedBannerAdEventListener: FeedBannerAdEventListener? = null)

        fun pause()

        fun resume()

        fun destroy()
    }
}
