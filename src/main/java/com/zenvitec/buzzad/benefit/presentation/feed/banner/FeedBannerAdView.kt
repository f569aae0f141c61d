/*
 * A FrameLayout that hosts the feed banner. load and the lifecycle methods delegate to its
 * presenter, and each loaded banner replaces any existing child. Hosts must call onPause, onResume
 * and onDestroy themselves.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class FeedBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FeedBannerAdContract.View {

    private val presenter = FeedBannerAdPresenter(this)

    fun load(unitId: String, eventListener: FeedBannerAdEventListener? = null) {
        presenter.load(unitId, eventListener)
    }

    override fun onBannerViewLoaded(view: View) {
        // Clears the previous banner, so a reload never stacks two banners.
        removeAllViews()
        addView(view)
    }

    override fun getView(): View = this

    fun onPause() {
        presenter.pause()
    }

    fun onResume() {
        presenter.resume()
    }

    fun onDestroy() {
        presenter.destroy()
    }
}
