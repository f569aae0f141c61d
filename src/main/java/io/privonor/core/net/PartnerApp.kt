package io.privonor.core.net

/** A row of the table PartnerApp: a campaign's app, whether the user clicked and installed it, its usage. */
class PartnerApp {
    var packageName: String = ""
    var installClicked: Long = 0
    var isInstalled: Boolean = false
    var clickUuid: String? = null
    var viewUuid: String? = null
    var creativeSetUuid: String? = null
    var targetingGroupUuid: String? = null
    var clickUrl: String? = null
    var viewUrl: String? = null
    var campaignUuid: String? = null
    var usage: Long = 0
    var lastRewardTime: Long = 0
    var appName: String? = null
    var installedAt: Long = 0
    var postInstallRewardCoins: Int = 0
    var isHideEngagementNotif: Boolean = false
    var campaignType: String? = null
}
