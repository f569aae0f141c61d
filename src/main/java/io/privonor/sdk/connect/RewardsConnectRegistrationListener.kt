package io.privonor.sdk.connect

/** Told how a Rewards Connect registration (passkey login or sign-up) ended. */
interface RewardsConnectRegistrationListener {
    fun onSuccess()

    fun onFailure(e: RewardsConnectRegistrationFailureException)
}
