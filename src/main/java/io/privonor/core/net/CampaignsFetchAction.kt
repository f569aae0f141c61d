/*
 * Fetches campaigns by resolving an application context and, when one exists, starting implicit
 * SDK initialization. Its success path is PartnerAppsCallback and its failure path is
 * CampaignErrorHandler, and both are bound to the same listener.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.internal.InitType
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.InternalStudio

internal class CampaignsFetchAction(
    private val sdk: InternalStudio,
    private val context: Context,
    private val options: PlaytimeOptions,
    private val listener: CampaignListenerAdapter,
    private val helper: EventExtras
) : () -> Unit {
    override fun invoke() {
        val studio = sdk.studio
        val context = context

        val options = options
        val listener = listener
        val helper = helper

        val appContext =
            PrivonorUtils.getAppContext(context)
        // Without an app context nothing is initialized; the listener gets a CONTEXT_IS_NULL error
        // instead, so it is still called once on this path.
        if (appContext == null) {
            LoggerHolder.logger.value.info("Cannot get campaigns because the context is null")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(PlaytimeException.Errors.CONTEXT_IS_NULL.throwable)
            )
        } else {
            ServiceStarter.initialize(
                options,
                InitType.IMPLICIT,
                PartnerAppsCallback(studio, appContext, null, false, options, listener, helper),
                CampaignErrorHandler(listener)
            )
        }
    }
}
