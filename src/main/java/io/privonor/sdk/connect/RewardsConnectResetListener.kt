package io.privonor.sdk.connect

/** Told when Rewards Connect was reset (the user is no longer signed in). */
interface RewardsConnectResetListener {
    fun onSuccess()
}
