package io.privonor.core.net

/** What loading a campaign's tracking link does: AUTO and VIEW count, CLICK opens the app's store page. */
enum class TrackingType(val index: Int) { AUTO(0), VIEW(1), CLICK(2) }
