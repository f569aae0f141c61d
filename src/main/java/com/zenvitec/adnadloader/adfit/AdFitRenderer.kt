/*
 * Binds an AdFit native ad to the app's own views described by an AdnViewBinder. render first
 * passes the click listener to the binder, then builds an AdFitNativeAdLayout and binds it. To
 * build the layout, it wraps the existing children of the container and media FrameLayouts inside
 * AdFit's own view types. Because this moves children into new parents, each render call reshapes
 * the view tree. destroy unbinds the same binder.
 */
package com.zenvitec.adnadloader.adfit

import android.view.View
import android.widget.FrameLayout
import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.R
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.kakao.adfit.ads.na.AdFitMediaView
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLayout
import com.kakao.adfit.ads.na.AdFitNativeAdView
import java.util.ArrayList

class AdFitRenderer(private val binder: AdFitNativeAdBinder) : SdkRenderer {
    override fun destroy() {
        binder.unbind()
    }

    override fun render(adnViewBinder: AdnViewBinder) {
        // The click listener is set on the binder before bind so that it is in place once the ad
        // is bound.
        if (adnViewBinder.sdkAdClickListener != null) {
            bindClickListener(adnViewBinder.sdkAdClickListener)
        }
        val layout = buildLayout(adnViewBinder)
        binder.bind(layout)
    }

    private fun bindClickListener(sdkAdClickListener: SdkAdClickListener) {
        binder.setOnAdClickListener(sdkAdClickListener.adClickListener)
    }

    private fun buildLayout(adnViewBinder: AdnViewBinder): AdFitNativeAdLayout {
        // The title and media views are always set. The body, profile icon and profile name are
        // added only when they are non-null.
        val layout = AdFitNativeAdLayout.Builder(createNativeAdView(adnViewBinder.containerView))
            .setTitleView(adnViewBinder.titleTextView)
            .setMediaView(createMediaView(adnViewBinder.mediaView))
            .apply {
                if (adnViewBinder.bodyTextView != null) {
                    setBodyView(adnViewBinder.bodyTextView)
                }
                if (adnViewBinder.profileIconView != null) {
                    setProfileIconView(adnViewBinder.profileIconView)
                }
                if (adnViewBinder.profileNameTextView != null) {
                    setProfileNameView(adnViewBinder.profileNameTextView)
                }
                // The CTA click goes straight to the app's ctaClickListener rather than through
                // the layout builder.
                if (adnViewBinder.ctaView != null) {
                    adnViewBinder.ctaView.setOnClickListener(adnViewBinder.ctaClickListener)
                }
                // A logo view is mandatory. If it is null, the exception is thrown inside apply,
                // before build, so binder.bind is never reached.
                if (adnViewBinder.logoIconView != null) {
                    adnViewBinder.logoIconView.setImageResource(R.drawable.bz_ic_sdk_ad)
                } else {
                    throw RuntimeException("adTextIconView required for AdFit Native Ad")
                }
            }

        return layout.build()
    }

    /**
     * The wrapper is created with the container's context and ends up as the container's only
     * child.
     */
    private fun createNativeAdView(containerView: FrameLayout): AdFitNativeAdView {
        return AdFitNativeAdView(containerView.context).also { nativeAdView ->
            wrapChildViews(containerView, nativeAdView)
        }
    }

    private fun createMediaView(mediaView: FrameLayout): AdFitMediaView {
        return AdFitMediaView(mediaView.context).also { adFitMediaView ->
            wrapChildViews(mediaView, adFitMediaView)
        }
    }

    /**
     * Moves every child of parentView into subParentView, then places subParentView inside
     * parentView. For example, a container holding title, media and body ends up holding one
     * wrapper, which holds those three views in their original order. The wrapper gets a new
     * FrameLayout.LayoutParams copied from the parent's.
     */
    private fun wrapChildViews(parentView: FrameLayout, subParentView: FrameLayout) {
        subParentView.apply {
            this.layoutParams = FrameLayout.LayoutParams(parentView.layoutParams)
        }

        // view.getParent() will return not null until remove call.
        ArrayList<View>().also { children ->
            for (index in 0 until parentView.childCount) {
                children.add(parentView.getChildAt(index))
            }
            parentView.removeAllViews()
        }
            .forEach {
                subParentView.addView(it)
            }

        // The wrapper is added last, after removeAllViews, so it becomes the parent's only child.
        parentView.addView(subParentView)
    }
}
