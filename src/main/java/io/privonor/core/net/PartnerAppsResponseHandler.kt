/*
 * Rebuilds the studio's partner-app lookup from a campaign response, keyed by package name.
 */
package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.internal.PlaytimePartnerApp

internal class PartnerAppsResponseHandler(private val studio: InternalStudio) : (PlaytimeCampaignResponse?) -> Unit {

    override fun invoke(playtimeCampaignPlaytimeCampaignResponse: PlaytimeCampaignResponse?) {
        // The map is cleared first, so a null response or null partnerApps leaves it empty.
        // Duplicate package names keep the last app in the list.
        studio.partnerAppsByPackage.clear()
        playtimeCampaignPlaytimeCampaignResponse?.partnerApps.also { partnerApps ->
            partnerApps?.forEach { app: PlaytimePartnerApp ->
                studio.partnerAppsByPackage[app.packageName] = app
            }
        }
    }
}
