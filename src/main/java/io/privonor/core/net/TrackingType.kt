package io.privonor.core.net

/** Why a tracking link is loaded: an automatic click, a view, or the user's click (opens the store). */
enum class TrackingType(val index: Int) {
    AUTO(0),
    VIEW(1),
    CLICK(2),
}

/** The tracking link loader's log tag. */
@JvmField
val TLL_TAG = LogTags.ttlTag
