package com.zenvitec.buzzad.benefit.presentation.feed.category

/** One filter chip: the tag the view model knows it by and the text shown. */
data class FeedCategory(val tag: String, val displayText: String)
