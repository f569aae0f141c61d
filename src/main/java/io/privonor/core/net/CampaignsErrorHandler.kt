package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeCampaignResponseError

internal class CampaignsErrorHandler(private val listener: CampaignListenerAdapter) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        // The error may be null, in which case the message is null too.
        val message = error?.message
        LoggerHolder.logger.value
            .info("An error occurred while fetching installed campaigns (7).")
            .withTag(LogTags.playtimeTag)
            .log()
        listener.onCampaignsReceivedError(
            PlaytimeCampaignResponseError(CampaignsFetchException(error, message))
        )
    }
}
