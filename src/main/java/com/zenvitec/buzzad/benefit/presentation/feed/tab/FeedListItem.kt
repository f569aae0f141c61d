/*
 * Describes one row of a general feed list, holding an article, an ad, category filters or a
 * privacy-policy flag, and turns it into a view-type number. getViewType checks for an article
 * first, then an ad, then categories, then the privacy flag. Ads are split by CPS revenue type and
 * then by creative class. It returns the enum ordinal.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

internal class FeedListItem(
    val nativeAd: NativeAd? = null,
    val nativeArticle: NativeArticle? = null,
    val categories: List<String>? = null,
    val showPrivacyPolicy: Boolean = false
) {

    /**
     * Ordinals serve as view types, e.g. CPS is 1 and SDK_BANNER is 4, so inserting a constant
     * anywhere but the end shifts the numbers after it.
     */
    enum class Type {
        AD,
        CPS,
        ARTICLE,
        SDK,
        SDK_BANNER,
        FILTER,
        PRIVACY_POLICY
    }

    fun getViewType(): Int {
        val type = when {
            nativeArticle != null -> {
                Type.ARTICLE
            }
            // The CPS check comes before the creative check, so a CPS ad with an SDK creative
            // still gets CPS.
            nativeAd != null -> if (AdRevenueType.CPS == AdRevenueType.getAdRevenueTypeFromName(nativeAd.ad.revenueType)) {
                Type.CPS
            } else {
                when (nativeAd.ad.creative) {
                    is CreativeSdk -> {
                        Type.SDK
                    }

                    is CreativeBannerSdk -> {
                        Type.SDK_BANNER
                    }
                    else -> {
                        Type.AD
                    }
                }
            }
            categories != null -> Type.FILTER
            showPrivacyPolicy -> Type.PRIVACY_POLICY
            else -> Type.AD
        }

        return type.ordinal
    }
}
