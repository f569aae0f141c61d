package io.privonor.sdk.connect

/** Why a Rewards Connect registration failed: its cause. */
class RewardsConnectRegistrationFailureException(cause: Exception) : Exception(cause.message, cause)
