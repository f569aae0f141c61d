/*
 * Binds shopping ads into feed rows: creative, description, price block, category and
 * call-to-action. On each bind it works out the shown prices and discount percentage from the ad's
 * product and builds a CtaPresenter for the CTA view. It then hands the media view, the clickable
 * views and the ad to the NativeAdView, and registers an event listener that receives that same
 * presenter. Rows are inflated from the shopping ad layout and wrapped in the base adapter's
 * holder.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

import kotlin.math.roundToLong

class DefaultCpsAdsAdapter : AdsAdapter<AdsAdapter.NativeAdViewHolder>() {

    /**
     * Formats whole won amounts with the default locale's grouping separators, so 12500 becomes
     * ₩12,500.
     */
    private fun formatPrice(price: Long): String {
        return String.format("₩%,d", price)
    }

    override fun onBindViewHolder(holder: AdsAdapter.NativeAdViewHolder, nativeAd: NativeAd) {
        val nativeAdView = holder.itemView as NativeAdView
        val ad = nativeAd.ad
        val mediaView = nativeAdView.findViewById<MediaView>(R.id.mediaView)
        val textDescription = nativeAdView.findViewById<TextView>(R.id.textDescription)
        val discountedPriceText = nativeAdView.findViewById<TextView>(R.id.discountedPriceText)
        val originalPriceText = nativeAdView.findViewById<TextView>(R.id.originalPriceText)
        val discountPercentageText = nativeAdView.findViewById<TextView>(R.id.discountPercentageText)
        val categoryText = nativeAdView.findViewById<TextView>(R.id.categoryText)
        val ctaView = nativeAdView.findViewById<CtaView>(R.id.ctaView)
        mediaView.setCreative(ad.creative)
        mediaView.setVideoEventListener(VideoEventListener(mediaView))
        textDescription.text = ad.description
        val product = ad.product
        // Without a product, the price and category views are left as they are.
        if (product != null) {
            val discountedPrice = product.discountedPrice
            if (discountedPrice != null) {
                val discountedPriceFloat = discountedPrice.toFloat()
                // The strike-through is applied whenever a discounted price exists, even if the
                // rate then works out to zero and the original price text is blanked.
                originalPriceText.paintFlags =
                    originalPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // The rate is the rounded percentage saved. A price of 10000 discounted to 7500
                // gives 2500 / 10000 * 100 = 25. It stays 0 when the discounted price is not
                // lower, and a tiny drop such as 10000 to 9999 also rounds to 0.
                var discountRate: Long = 0
                if (product.price > discountedPriceFloat) {
                    discountRate =
                        ((product.price - discountedPriceFloat) / product.price * 100).roundToLong()
                }
                // Only a positive rate shows both prices and the percentage badge; otherwise the
                // row looks like the no-discount case.
                if (discountRate > 0) {
                    discountedPriceText.text = formatPrice(discountedPriceFloat.toLong())
                    originalPriceText.text = formatPrice(product.price.toLong())
                    discountPercentageText.text = discountRate.toString() + "%"
                    discountPercentageText.visibility = View.VISIBLE
                } else {
                    discountedPriceText.text = formatPrice(product.price.toLong())
                    originalPriceText.text = ""
                    discountPercentageText.visibility = View.GONE
                }
            } else {
                discountedPriceText.text = formatPrice(product.price.toLong())
                originalPriceText.text = ""
                discountPercentageText.visibility = View.GONE
            }

            categoryText.text = product.category
            // The category is shown only when non-empty; this code never hides it.
            if (!TextUtils.isEmpty(product.category)) {
                categoryText.visibility = View.VISIBLE
            }
        }

        val ctaPresenter = CtaPresenter(ctaView)
        ctaPresenter.bind(nativeAd)
        // Only these six views are passed as clickable, and the category text is not among them.
        val clickableViews: MutableCollection<View?> = ArrayList<View?>()
        clickableViews.add(ctaView)
        clickableViews.add(mediaView)
        clickableViews.add(textDescription)
        clickableViews.add(discountedPriceText)
        clickableViews.add(originalPriceText)
        clickableViews.add(discountPercentageText)
        nativeAdView.setMediaView(mediaView)
        nativeAdView.setClickableViews(clickableViews)
        nativeAdView.setNativeAd(nativeAd)
        // The event listener receives the same CtaPresenter that was bound above.
        nativeAdView.addOnNativeAdEventListener(NativeAdEventListener(ctaPresenter))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdsAdapter.NativeAdViewHolder {
        // Inflates through the context's layout inflater service. The root of the shopping layout
        // must be a NativeAdView, or the cast throws.
        val layoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater
            .inflate(R.layout.bz_view_feed_shopping_ad, parent, false) as NativeAdView
        return AdsAdapter.NativeAdViewHolder(view)
    }
}
