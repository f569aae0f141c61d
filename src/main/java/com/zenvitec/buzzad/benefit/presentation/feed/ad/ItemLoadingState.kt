package com.zenvitec.buzzad.benefit.presentation.feed.ad

/** Where the load of one ad-network banner row stands. */
enum class ItemLoadingState { IDLE, LOADING, LOADED, FAILED }
