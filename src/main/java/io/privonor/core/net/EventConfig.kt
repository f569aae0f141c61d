package io.privonor.core.net

class EventConfig(val type: RewardNotificationType) {
	var label: String? = null
	var rewardAmount: String? = null
	var appName: String? = null
	/**
	 * appId defaults to an empty string; the other optional fields start as null.
	 */
	var appId: String = ""
	var text: String? = null
}
