/*
 * Turns a campaign-fetch failure into an error callback. It logs a fixed message, then wraps the
 * exception, which may be null, together with its message in a CampaignsFetchException for
 * onCampaignsReceivedError.
 */
package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.internal.InternalStudio

class FetchCampaignsErrorHandler(
    private val logger: InternalStudio,
    private val callback: CampaignListenerAdapter,
) : (Exception?) -> Unit {
    override fun invoke(exception: Exception?) {
        // A null exception yields a null message; both are passed on as they are.
        val message = exception?.message
        logger.logError("An error occurred while fetching campaigns with token(1).")
        callback.onCampaignsReceivedError(
            PlaytimeCampaignResponseError(CampaignsFetchException(exception, message))
        )
    }
}
