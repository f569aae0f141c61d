/*
 * Shows the feed categories as a single RecyclerView item: a FlexboxLayout holding one TextView
 * chip per category, whose background tint and text color follow the selected state. The adapter
 * keeps the category list, the selected index and the last created layout. setCategories
 * repopulates that layout directly when it exists; otherwise binding fills it. Clicking a chip
 * selects it, and clicking the already selected chip falls back to index 0. selectItem sets every
 * chip's selected flag and notifies the listener only when the index changes.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.category

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.google.android.flexbox.FlexboxLayout

internal class CategoryAdapter(
    @ColorRes private val textSelectedColorResId: Int,
    @ColorRes private val textDefaultColorResId: Int,
    @ColorRes private val backgroundSelectedColorResId: Int,
    @ColorRes private val backgroundDefaultColorResId: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var categoryChangedListener: OnCategoryChangedListener? = null

    private var categories: List<FeedCategory>? = null
    /**
     * Kept across setCategories, so repopulating leaves the same index selected.
     */
    private var selectedIndex : Int = 0

    /**
     * The last layout made in onCreateViewHolder. setCategories and selectItem change it directly
     * instead of going through adapter notifications.
     */
    private var layout: FlexboxLayout? = null

    private fun populateCategories(flexboxLayout: FlexboxLayout) {
        val prevCategoryCount = flexboxLayout.childCount
        val categoryCount = categories?.size ?: 0

        // Children are rebuilt on every call. Only when there are neither children nor categories
        // is there nothing to do.
        if(prevCategoryCount == 0 && categoryCount == 0) {
            return
        }

        flexboxLayout.removeAllViews()

        val inflater = LayoutInflater.from(flexboxLayout.context)


        categories!!.indices.forEach { index ->
            val categoryView = inflater.inflate(R.layout.bz_view_feed_category, flexboxLayout, false) as TextView

            // 선택 상태에 따라 background 색을 tint 로 바꿈
            DrawableCompat.setTintMode(categoryView.background, PorterDuff.Mode.SRC_ATOP)
            // Each chip gets its own tint list, so selection alone switches its background color
            // without rebuilding the view.
            DrawableCompat.setTintList(
                categoryView.background,
                createColorStateList(categoryView.context, backgroundSelectedColorResId, backgroundDefaultColorResId)
            )
            categoryView.setTextColor(
                createColorStateList(categoryView.context, textSelectedColorResId, textDefaultColorResId)
            )


            categoryView.text = categories!![index].displayText
            // Example: with chip 2 selected, tapping chip 2 selects 0 and tapping chip 3 selects
            // 3.
            categoryView.setOnClickListener {
                selectItem(
                    if (index == selectedIndex) {
                        0
                    } else {
                        index
                    }
                )
            }
            flexboxLayout.addView(categoryView)
        }


        // Reapplies the stored selection to the new children. Because selectedIndex already equals
        // it, this never calls the listener.
        selectItem(selectedIndex)
    }

    /**
     * Null until categories have been set.
     */
    val currentCategory: FeedCategory?
        get() = categories?.get(selectedIndex)

    /**
     * The adapter has at most one item, the whole chip layout, and shows it only for a non-empty
     * list.
     */
    override fun getItemCount() =  if (categories.isNullOrEmpty()) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        populateCategories(holder.itemView as FlexboxLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val flexboxLayout = LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_category_layout, parent, false) as FlexboxLayout

        layout = flexboxLayout

        return object : RecyclerView.ViewHolder(flexboxLayout) {}
    }

    fun setCategories(categories: List<FeedCategory>) {
        this.categories = categories

        layout?.let {
            populateCategories(it)
        }
    }

    fun setOnCategoryChangedListener(onCategoryChangedListener: OnCategoryChangedListener) {
        categoryChangedListener = onCategoryChangedListener
    }

    private fun selectItem(index: Int) {
        val prevSelectedIndex = selectedIndex

        selectedIndex = index

        // For index 0 with chips present, an already selected first chip ends the call early.
        // selectedIndex has been stored by then, but the chip flags and the listener are left
        // untouched.
        if(index == 0 && (layout?.childCount ?: 0) > 0) {
            // 첫 번째 아이템이 이미 선택되어 있으면 아무것도 하지 않음
            val firstChild = (layout ?: return).getChildAt(0) ?: return
            if(firstChild.isSelected) {
                return
            }
        }

        layout?.let { layout ->
            for(i in 0 until layout.childCount) {
                layout.getChildAt(i).isSelected = (i == selectedIndex)
            }
        }

        // 선택되는 아이템이 바뀌었을 경우에만 리스너 호출
        if(prevSelectedIndex != index) {
            categoryChangedListener?.onCategoryChanged(categories!![selectedIndex])
        }
    }

    /**
     * Colors are paired by position with the state sets below: the selected color for
     * state_selected, the other for its negation.
     */
    private fun createColorStateList(context: Context, @ColorRes selectedColorResId: Int, @ColorRes notSelectedColorResId: Int): ColorStateList {
        val colors = intArrayOf(ContextCompat.getColor(context, selectedColorResId),
            ContextCompat.getColor(context, notSelectedColorResId))

        // ColorStateList uses the first matching state set, so the selected entry must come before
        // the not-selected one.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected))

        return ColorStateList(states, colors)
    }

    interface OnCategoryChangedListener {
        fun onCategoryChanged(category: FeedCategory)
    }
}
