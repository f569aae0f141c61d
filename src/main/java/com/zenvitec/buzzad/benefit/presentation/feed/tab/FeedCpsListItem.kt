/*
 * Describes one row of a CPS feed list and maps it to a view-type number. A row is an ad, a
 * category filter, a spotlighted marker, a sort control or a privacy-policy row. The Builder holds
 * exactly one kind of data, because each setter clears the others first, and build rejects a
 * builder with nothing set. A privacy-policy row cannot come from the Builder, since build never
 * passes that flag; it must be made with the constructor.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

internal class FeedCpsListItem(
    val nativeAd: NativeAd? = null,
    val categories: List<String>? = null,
    val showSpotlighted: Boolean? = null,
    val sort: Boolean? = null,
    val showPrivacyPolicy: Boolean = false
) {

    class Builder {
        private var nativeAd: NativeAd? = null
        private var categories: List<String>? = null
        private var showSpotlighted: Boolean? = null
        private var sort: Boolean? = null

        /**
         * Resets all four fields so the last setter called wins; for example nativeAd(x).sort()
         * leaves only sort set.
         */
        private fun clear() {
            nativeAd = null
            categories = null
            showSpotlighted = null
            sort = null
        }

        fun nativeAd(nativeAd: NativeAd?): Builder {
            clear()
            this.nativeAd = nativeAd
            return this
        }

        fun categories(categories: List<String>?): Builder {
            clear()
            this.categories = categories
            return this
        }

        fun showSpotlighted(): Builder {
            clear()
            this.showSpotlighted = true
            return this
        }

        fun sort(): Builder {
            clear()
            this.sort = true
            return this
        }

        fun build(): FeedCpsListItem {
            // Only the four builder fields are checked, so a builder created and built at once
            // throws here.
            if (nativeAd == null && categories == null && showSpotlighted == null && sort == null) {
                throw IllegalArgumentException("cannot build without any data")
            }
            return FeedCpsListItem(
                nativeAd,
                categories,
                showSpotlighted,
                sort
            )
        }
    }

    /**
     * Each constant's ordinal is the view type: AD 0, SPOTLIGHTED 1, FILTER 2, SORT 3,
     * PRIVACY_POLICY 4.
     */
    enum class Type {
        AD,
        SPOTLIGHTED,
        FILTER,
        SORT,
        PRIVACY_POLICY
    }

    /**
     * Takes the first match in the order ad, filter, spotlighted, sort, privacy policy, so an item
     * with both an ad and categories counts as AD, and an item with nothing set also falls back to
     * AD. It returns the enum ordinal, so reordering the constants changes the numbers.
     */
    fun getViewType(): Int {
        val type = when {
            nativeAd != null -> if (AdRevenueType.CPS == AdRevenueType.getAdRevenueTypeFromName(nativeAd.ad.revenueType)) {
                Type.AD
            } else {
                if (nativeAd.ad.creative is CreativeSdk) {
                    Type.AD
                } else {
                    Type.AD
                }
            }
            categories != null -> Type.FILTER
            showSpotlighted == true -> Type.SPOTLIGHTED
            sort == true -> Type.SORT
            showPrivacyPolicy -> Type.PRIVACY_POLICY
            else -> Type.AD
        }

        return type.ordinal
    }
}
