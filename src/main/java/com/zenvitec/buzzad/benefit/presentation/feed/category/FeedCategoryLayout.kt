/*
 * A plain FlexboxLayout subclass with the standard view constructors and no behaviour of its own.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.category

import android.content.Context
import android.util.AttributeSet

import com.google.android.flexbox.FlexboxLayout

class FeedCategoryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr)
