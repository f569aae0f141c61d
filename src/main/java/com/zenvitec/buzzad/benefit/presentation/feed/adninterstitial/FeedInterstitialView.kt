/*
 * Shows an exit interstitial inside a FrameLayout that hands loading to FeedInterstitialPresenter,
 * which then calls back through showLoading, hideLoading, showError or one of two showAd variants.
 * The native path fills the inflated views itself and gives them to a NativeAdView. The SDK path
 * wraps the same views in an AdnViewBinder and lets an SdkRenderer draw into them. errorLayout and
 * adLayout are switched as a pair, so only one is visible at a time, and the close and stay
 * buttons hide the view before telling the listener registered through init.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import java.util.Locale

/**
 * Serves as the view side of the presenter contract, and getView returns this instance so the
 * presenter works on this same view tree.
 */
class FeedInterstitialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), FeedInterstitialContract.View {
    interface FeedInterstitialEventListener {
        /**
         * Called if user taps on confirm to close button.
         */
        fun onConfirm()

        /**
         * Called if user taps on cancel to close button.
         */
        fun onCancel()
    }

    private val presenter: FeedInterstitialPresenter

    init {
        presenter = FeedInterstitialPresenter(this)
        // Inflating with this as root attaches the layout's children straight to this FrameLayout,
        // so every later findViewById searches this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.bz_feed_exit_interstitial_dialog, this)
        // Close maps to confirm and stay maps to cancel, and both dismiss before notifying the
        // listener.
        findViewById<TextView>(R.id.closeButton).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                confirm()
            }
        })
        findViewById<TextView>(R.id.stayButton).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                cancel()
            }
        })
    }

    /**
     * Stays null until init supplies a listener, and the buttons still dismiss the view without
     * one.
     */
    private var eventListener: FeedInterstitialEventListener? = null
    override fun getView(): View = this

    /**
     * Shows ad.
     */
    override fun showAd(nativeAd: NativeAd) {
        val ad = nativeAd.ad
        val mediaView = MediaView(getContext())
        mediaView.creative = ad.creative
        // The container is cleared before adding, so showing another ad replaces the old MediaView
        // instead of stacking a second one.
        findViewById<FrameLayout>(R.id.mediaViewContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.mediaViewContainer).addView(mediaView)
        findViewById<TextView>(R.id.titleTextView).text = ad.title
        findViewById<TextView>(R.id.descriptionTextView).text = ad.description
        BuzzAdBenefit.getInstance().imageLoader.displayImage(ad.iconUrl, findViewById(R.id.iconView))
        updateCtaText(nativeAd)
        findViewById<NativeAdView>(R.id.nativeAdView).mediaView = mediaView
        findViewById<NativeAdView>(R.id.nativeAdView).setClickableViews(listOf<View>(mediaView, findViewById<TextView>(R.id.titleTextView), findViewById<TextView>(R.id.descriptionTextView),
                findViewById<ImageView>(R.id.iconView), findViewById<TextView>(R.id.ctaTextView)))
        findViewById<NativeAdView>(R.id.nativeAdView).nativeAd = nativeAd
        // Only click and participation events refresh the CTA, because those are the events that
        // can change the isClicked and isParticipated flags that updateCtaText reads.
        findViewById<NativeAdView>(R.id.nativeAdView).addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
                updateCtaText(nativeAd)
            }

            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult) {}
            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
                updateCtaText(nativeAd)
            }
        })
        findViewById<View>(R.id.errorLayout).visibility = GONE
        findViewById<View>(R.id.adLayout).visibility = VISIBLE
    }

    override fun showAd(sdkRenderer: SdkRenderer, ad: Ad) {
        val adnAdView = findViewById<FrameLayout>(R.id.container)
        val descriptionTextView = findViewById<TextView>(R.id.descriptionTextView)
        // The SDK renderer draws into the container, the description and the media container, plus
        // the optional views set below, and an SDK click is passed to the presenter with this ad.
        val viewBinder = AdnViewBinder.Builder(adnAdView, descriptionTextView, findViewById(R.id.mediaViewContainer))
            .setProfileIconView(findViewById(R.id.iconView))
            .setProfileNameTextView(findViewById<TextView>(R.id.titleTextView))
            .setLogoIconView(findViewById(R.id.adTextIconView))
            .setCtaView(findViewById<FrameLayout>(R.id.ctaViewContainer))
            .setSdkAdClickListener(object : SdkAdClickListener {
                override fun onAdClicked(view: View) {
                    presenter.onClicked(ad)
                }
            })
            .build()
        sdkRenderer.render(viewBinder)
        // Set after rendering, straight from the ad's call to action, without the reward prefix
        // that the native path adds.
        findViewById<TextView>(R.id.ctaTextView).text = ad.getCallToAction()
        findViewById<View>(R.id.errorLayout).visibility = GONE
        findViewById<View>(R.id.adLayout).visibility = VISIBLE
    }

    /**
     * Loads an ad and shows the exit interstitial
     */
    fun show() {
        // Loading is requested before the view becomes visible, and its result comes back through
        // showLoading, showAd or showError.
        presenter.load()
        visibility = VISIBLE
    }

    /**
     * Hides the exit interstitial
     */
    fun dismiss() {
        visibility = GONE
    }

    /**
     * Initializes [FeedInterstitialPresenter] with unitId
     * @param unitId
     */
    fun init(unitId: String, eventListener: FeedInterstitialEventListener? = null) {
        presenter.init(unitId)
        this.eventListener = eventListener
    }

    fun onDestroy() {
        presenter.onDestroy()
    }

    /**
     * Checks if the interstitial is showing
     */
    val isShowing: Boolean get() = visibility == View.VISIBLE

    /**
     * The presenter decides whether closing is allowed, and this view only forwards the answer.
     */
    fun canCloseDialog(): Boolean {
        return presenter.canCloseDialog()
    }

    fun isInitialized(): Boolean {
        return presenter.isInitialized()
    }

    private fun confirm() {
        // Dismissing first means the listener already sees isShowing as false.
        dismiss()
        eventListener?.onConfirm()
    }

    private fun cancel() {
        dismiss()
        eventListener?.onCancel()
    }

    override fun showError() {
        // Posting puts the work on the UI thread's queue, so a presenter callback from another
        // thread can still touch the views, and the work runs after already pending UI work.
        post(object : Runnable {
            override fun run() {
                findViewById<ImageView>(R.id.mediaImagePlaceHolder).setImageResource(R.drawable.bz_error_creative_state)
                findViewById<View>(R.id.errorLayout).visibility = VISIBLE
                findViewById<View>(R.id.adLayout).visibility = GONE
            }
        })
    }

    override fun showLoading() {
        // Loading reuses errorLayout with a placeholder image, so the only difference from the
        // error state is the drawable shown there.
        findViewById<ImageView>(R.id.mediaImagePlaceHolder).setImageResource(R.drawable.bz_placeholder_creative_state)
        findViewById<View>(R.id.adLayout).visibility = GONE
        findViewById<View>(R.id.errorLayout).visibility = VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.errorLayout).visibility = GONE
        findViewById<View>(R.id.adLayout).visibility = VISIBLE
    }


    /**
     * Checks run in priority order. A clicked action ad that has not yet participated shows the
     * participating text. A participated ad with reward above 0 shows done. Otherwise, an
     * availableReward of 1500 with ctaText "Install" gives "+1,500 Install". In every other case
     * the plain CTA text is used.
     */
    private fun updateCtaText(nativeAd: NativeAd) {
        val ctaText = nativeAd.ad.callToAction
        val availableReward: Int = nativeAd.availableReward
        val reward: Int = nativeAd.ad.reward
        val isCompleted: Boolean = nativeAd.isParticipated
        val isClicked: Boolean = nativeAd.isClicked
        val isActionAd: Boolean = nativeAd.ad.isActionType
        if (isClicked && isActionAd && !isCompleted) {
            findViewById<TextView>(R.id.ctaTextView).text = context.getString(com.zenvitec.buzzad.benefit.nativead.R.string.bz_action_ad_participating)
        } else if (reward > 0 && isCompleted) {
            findViewById<TextView>(R.id.ctaTextView).text = context.getString(com.zenvitec.buzzad.benefit.nativead.R.string.bz_cta_done)
        } else if (availableReward > 0) {
            // Locale.US fixes the grouping separator to a comma whatever the device locale is.
            findViewById<TextView>(R.id.ctaTextView).text = String.format(Locale.US, "+%,d %s", availableReward, ctaText)
        } else {
            findViewById<TextView>(R.id.ctaTextView).text = ctaText
        }
    }
}
