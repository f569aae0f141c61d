/*
 * Banner contract: getBannerView supplies the view and reports load, click or failure to an
 * optional listener, and the lifecycle calls forward the host's state.
 */
package com.zenvitec.adnadloader

import android.content.Context
import android.view.View

interface SdkBannerProvider {

    interface BannerAdEventListener {
        fun onAdLoaded()

        fun onAdClicked()

        fun onAdFailed(throwable: Throwable)
    }

    fun getBannerView(context: Context, eventListener: BannerAdEventListener? = null): View

    fun onResume()

    fun onPause()

    fun onDestroy()
}
