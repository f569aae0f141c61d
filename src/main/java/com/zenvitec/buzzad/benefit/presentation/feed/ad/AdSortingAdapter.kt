/*
 * Draws one row with discount and reward sort options that act as a toggle group: at most one is
 * highlighted, and tapping the highlighted one clears it. The chosen SortType lives in the
 * adapter. Each click sets it, repaints both labels from it through applySortSelection, and then
 * reports it to the optional listener. getCurrentSortType lets callers read it at any time.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.presentation.feed.R

class AdSortingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class SortType {
        Reward, Discount, None
    }

    /**
     * Starts as None, so neither option is highlighted on the first bind.
     */
    private var sortType = SortType.None
    private var sortTypeSelectedListener: OnSortTypeSelectedListener? = null

    /**
     * Derives both labels' selected state from sortType alone, so None clears both and any other
     * value highlights exactly one.
     */
    private fun applySortSelection(root: View) {
        val discount = root.findViewById<TextView>(R.id.discountText)
        val reward = root.findViewById<TextView>(R.id.rewardText)
        when (sortType) {
            SortType.Discount -> {
                discount.isSelected = true
                reward.isSelected = false
            }

            SortType.Reward -> {
                discount.isSelected = false
                reward.isSelected = true
            }

            else -> {
                discount.isSelected = false
                reward.isSelected = false
            }
        }
    }

    fun getCurrentSortType(): SortType {
        return sortType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val discount = view.findViewById<TextView>(R.id.discountText)
        val reward = view.findViewById<TextView>(R.id.rewardText)
        applySortSelection(view)
        discount.setOnClickListener {
            // The tapped view's selected flag still holds the old state here. Tapping a
            // highlighted Discount gives None, and tapping Discount while Reward is highlighted
            // gives Discount.
            sortType = if (it.isSelected) SortType.None else SortType.Discount
            applySortSelection(view)
            // The listener gets the new type after the labels are repainted, including None when a
            // choice is cleared.
            sortTypeSelectedListener?.onSortTypeSelected(sortType)
        }
        reward.setOnClickListener {
            sortType = if (it.isSelected) SortType.None else SortType.Reward
            applySortSelection(view)
            sortTypeSelectedListener?.onSortTypeSelected(sortType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bz_view_feed_sort_options, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    fun setOnSortTypeSelectedListener(onSortTypeSelectedListener: OnSortTypeSelectedListener) {
        sortTypeSelectedListener = onSortTypeSelectedListener
    }

    /**
     * Always one item, because the whole sort bar is a single row.
     */
    override fun getItemCount(): Int {
        return 1
    }

    interface OnSortTypeSelectedListener {
        fun onSortTypeSelected(sortType: SortType)
    }
}
