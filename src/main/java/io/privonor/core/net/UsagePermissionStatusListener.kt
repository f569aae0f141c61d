package io.privonor.core.net

/** Told when the user grants usage access on the settings screen that UsagePermissionHelper opened. */
fun interface UsagePermissionStatusListener {
    fun onPermissionAccepted()
}

/** What CampaignLoader.requestUsagePermission calls once usage access is granted. */
typealias PermissionCallback = () -> Unit
