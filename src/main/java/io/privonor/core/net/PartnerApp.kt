package io.privonor.core.net

/** A row of the table PartnerApp: a campaign's app, whether the user clicked and installed it, its usage. */
class PartnerApp {
    @JvmField
    var packageName: String = ""
    var installClicked: Long = 0
    var isInstalled: Boolean = false
    @JvmField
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

    /** Whether the backend's last answer to the app list had the app's click (not stored). */
    @JvmField
    var clicked: Boolean = false

    /** The app's usage (seconds) in the app list the backend last answered (not stored). */
    @JvmField
    var installedSeconds: Long = 0
}
