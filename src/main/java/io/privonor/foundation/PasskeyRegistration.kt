/*
 * Holds one registration's request JSON, RewardsConnect id, app name and session id; toString
 * prints all four.
 */
package io.privonor.foundation

internal data class PasskeyRegistration(
    val requestJson: String, val rewardsConnectId: String, val sdkAppName: String, val sessionId: String
) {
    override fun toString(): String =
        "Registration(requestJson=$requestJson, rewardsConnectId=$rewardsConnectId, sdkAppName=$sdkAppName, sessionId=$sessionId)"
}
