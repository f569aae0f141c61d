/*
 * A clickable LinearLayout that opens the feed: on each click it looks up the feed settings for
 * the stored unit id in the global BuzzAdBenefit config and, when settings come back, runs a feed
 * navigation command with them.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

class NavigateToFeedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var unitId: String? = null

    init {
        setOnClickListener {
            // unitId stays null until setUnitId is called, and the lookup then receives null;
            // navigation happens only if it still returns settings.
            BuzzAdBenefit.getInstance().config.getUnitConfig(unitId, FeedConfig::class.java)?.let {
                NavigateToFeedCommand.with(context, it).execute()
            }
        }
    }

    fun setUnitId(unitId: String) {
        this.unitId = unitId
    }
}
