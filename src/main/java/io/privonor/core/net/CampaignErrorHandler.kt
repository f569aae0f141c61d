/*
 * Turns a nullable exception into a campaign-fetch failure: it logs a fixed info message, then
 * wraps the exception and its message in a CampaignsFetchException for the listener.
 */
package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponseError

internal class CampaignErrorHandler(val listener: PlaytimeCampaignListener) : (Exception?) -> Unit {
	override fun invoke(exception: Exception?) {
		val message = exception?.message
		LoggerHolder.logger.value.info(message = "An error occurred while fetching campaigns (7).").withTag(LogTags.playtimeTag).log()
		listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(CampaignsFetchException(exception, message)))
	}
}
