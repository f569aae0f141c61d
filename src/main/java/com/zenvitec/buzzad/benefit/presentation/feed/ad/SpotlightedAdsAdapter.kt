/*
 * Shows several native ads as one horizontal carousel row inside an outer list. The outer adapter
 * has a row only while the inner list holds more than one ad. Binding that row wires a horizontal
 * RecyclerView to a ListAdapter that hands creation and binding to adsAdapter. setAds diffs new
 * ads into that inner list. A one-shot layout listener made at holder creation reports the row's
 * position to the UiRefresher after the inner list first lays out.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

class SpotlightedAdsAdapter(
    private val adsAdapter: AdsAdapter<*>,
    private val refresher: UiRefresher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A sub adapter for the horizontal spotlighted list that delegates to [adsAdapter].
     */
    private val wrapperAdapter = object : ListAdapter<NativeAd, AdsAdapter.NativeAdViewHolder>(object : DiffUtil.ItemCallback<NativeAd>() {
        // Identity comparison means a new NativeAd instance is treated as a different item even if
        // it is equal.
        override fun areItemsTheSame(oldItem: NativeAd, newItem: NativeAd): Boolean = oldItem === newItem

        override fun areContentsTheSame(oldItem: NativeAd, newItem: NativeAd): Boolean = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdsAdapter.NativeAdViewHolder {
            val holder = adsAdapter.onCreateViewHolder(parent, viewType) as AdsAdapter.NativeAdViewHolder
            // Widens each item to 90% of the carousel, for example a 1000 px parent gives 900 px
            // items, so the next ad shows at the edge.
            holder.itemView.adjustItemWidth(parent)
            return holder
        }

        override fun onBindViewHolder(holder: AdsAdapter.NativeAdViewHolder, position: Int) {
            adsAdapter.onBindViewHolder(holder, getItem(position))
        }

        fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
            adsAdapter.setOnNativeAdEventListener(listener)
        }
    }

    /**
     * One ad gives 0 rows and two or more give exactly 1 row.
     */
    override fun getItemCount(): Int = if (wrapperAdapter.itemCount > 1) 1 else 0

    /**
     * Saved at bind and consumed once by the layout listener.
     */
    private var position: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_spotlighted_list, parent, false)
        // A fresh listener exists only per created holder; once it fires it nulls itself, so later
        // binds of the same holder attach none.
        layoutChangeListener = createLayoutChangeListener()
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.position = position
        setupList(holder.itemView.findViewById(R.id.spotlightedItemsList))
    }

    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        wrapperAdapter.setOnNativeAdEventListener(listener)
    }

    fun setAds(nativeAds: List<NativeAd>) {
        wrapperAdapter.submitList(nativeAds)
    }

    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    private fun setupList(recyclerView: RecyclerView) {
        val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // Lets the outer list prefetch the first two carousel items while this row scrolls into
        // view.
        layoutManager.initialPrefetchItemCount = 2
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = wrapperAdapter
        layoutChangeListener?.run {
            recyclerView.addOnLayoutChangeListener(this)
        }
    }

    private fun createLayoutChangeListener(): View.OnLayoutChangeListener {
        return object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removing itself and clearing position makes the refresh happen once, after the
                // first layout with the submitted ads.
                v?.removeOnLayoutChangeListener(this)
                layoutChangeListener = null
                position?.let {
                    refresher.onUiRefreshNeeded(it)
                    position = null
                }
            }
        }
    }

    private fun View.adjustItemWidth(parentView: ViewGroup) {
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
        layoutParams.width = (parentView.width * 0.9).toInt()
        this.layoutParams = layoutParams
        this.requestLayout()
    }

    interface UiRefresher {
        fun onUiRefreshNeeded(position: Int)
    }
}
