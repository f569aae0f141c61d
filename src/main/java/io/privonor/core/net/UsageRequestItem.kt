package io.privonor.core.net

/** One app usage as the usage upload sends it. */
class UsageRequestItem(val packageName: String?, val startAt: String?, val stopAt: String?, val isCampaignApp: Boolean)
