package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeDeeplinkListener
import io.privonor.sdk.studio.PlaytimeExecuteEngagementListener
import io.privonor.sdk.studio.PlaytimeOpenInstalledCampaignListener

/** The Studio's campaign, listeners and errors under the names its other callers give them. */
typealias Campaign = PlaytimeCampaign
typealias PlaytimeCampaign2 = PlaytimeCampaign
typealias StudioListener = PlaytimeDeeplinkListener
typealias StudioOpenListener = PlaytimeDeeplinkListener
typealias PlaytimeInstalledCampaignListener = PlaytimeOpenInstalledCampaignListener
typealias PlaytimeResponseListener = PlaytimeExecuteEngagementListener

/** A Studio campaign request refused before it was sent. */
class CampaignRequestException(cause: Exception?, message: String?) : Exception(message, cause)
