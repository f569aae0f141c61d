/*
 * Lays out reward icons as a vertical stack of rows inflated from a row template; the code treats
 * a full row as five icons. setTotal rebuilds the rows for a given amount and reapplies any stored
 * icon drawable. markPointsActive then walks the icons row by row, selecting the first N and
 * activating only the very last one.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenvitec.buzzad.benefit.base.R

internal class BridgePointLayout : LinearLayout {

    private var rewardIconDrawable: StateListDrawable? = null

    constructor(context: Context) : super(context) {
        setVerticalOrientation()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setVerticalOrientation()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setVerticalOrientation()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setVerticalOrientation()
    }

    private fun setVerticalOrientation() {
        orientation = LinearLayout.VERTICAL
    }

    fun applyCustomRewardIcon(stateListDrawable: StateListDrawable) {
        // Stored so that setTotal can apply it to icons it inflates later.
        rewardIconDrawable = stateListDrawable
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    val rewardImageView = child.getChildAt(j) as ImageView
                    rewardImageView.setImageDrawable(
                        stateListDrawable.mutate().constantState?.newDrawable()
                    )
                }
            }
        }
    }

    fun markPointsActive(numbers: Int) {
        var activeNumbers = numbers
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    // The post-decrement selects exactly the first `numbers` icons in row order;
                    // for example 3 selects icons 0 to 2, and 0 or less selects none.
                    child.getChildAt(j).isSelected = 0 < activeNumbers--
                    // Only the very last icon is marked as the reward
                    child.getChildAt(j).isActivated = i == childCount - 1 && j == child.childCount - 1
                }
            }
        }
    }

    fun setTotal(context: Context, amount: Int) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Example: amount 12 gives two full rows, then remainder 2 builds a detached row and
        // removes its first 3 icons. An amount of 0 adds no rows.
        for (i in 1..(amount / 5)) {
            inflater.inflate(R.layout.bridge_point_layout, this)
        }
        val remainder = amount % 5
        if (0 < remainder) {
            val linearLayout: LinearLayout = inflater.inflate(R.layout.bridge_point_layout, this, false) as LinearLayout
            for (i in 1..(5 - remainder)) {
                linearLayout.removeViewAt(0)
            }
            addView(linearLayout)
        }
        rewardIconDrawable?.let {
            applyCustomRewardIcon(it)
        }
    }
}
