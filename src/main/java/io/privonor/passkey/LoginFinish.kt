package io.privonor.passkey

/** What a finished passkey login answers. */
data class LoginFinish(val message: String?, val rewardsConnectId: String?)
