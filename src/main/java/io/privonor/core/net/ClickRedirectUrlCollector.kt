/*
 * Rebuilds the InternalStudio's click-URL store from a campaign response, and records each partner
 * app by package name in the studio's app map.
 */
package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.internal.InternalStudio

internal class ClickRedirectUrlCollector(campaignManager: InternalStudio): (PlaytimeCampaignResponse?) -> Unit {
    private val campaignManager = campaignManager
    override fun invoke(campaignResponse: PlaytimeCampaignResponse?) {
        val campaignUrlMap = campaignManager.clickUrlStore
        // The URL map is cleared first, so a null response leaves it empty. The app map is not
        // cleared here, so earlier entries stay. Apps without a redirect URL get no URL entry.
        campaignUrlMap.urls.clear()
        campaignResponse?.partnerApps?.forEach { app ->
            campaignManager.partnerAppsByPackage[app.packageName] = app
            app.clickRedirectWebURL?.let { clickRedirectWebURL ->
                campaignUrlMap.urls.put(app.packageName, clickRedirectWebURL)
            }
        }
    }
}
