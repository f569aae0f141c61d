package io.privonor.core.net

import android.content.Context
import io.privonor.internal.InitType
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.internal.SdkUtils

/**
 * Fetches installed campaigns after an implicit SDK initialization.
 */
internal class PlaytimeCampaignFetchAction(
    private val internal: InternalStudio,
    private val context: Context,
    private val options: PlaytimeOptions?,
    private val listener: CampaignListenerAdapter,
    private val callback: ExtraPayload
) : () -> Unit {
    override fun invoke() {
        // From here on, the context is the one returned by safeContext, not the constructor
        // argument.
        val context = SdkUtils.safeContext(context)
        // Without a usable context, the listener receives an error and initialization is never
        // started.
        if (context == null) {
            LoggerHolder.logger.value
                .info("Cannot get installed campaigns because the context is null")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(
                    CampaignRequestException(
                        null,
                        "context must not be null"
                    )
                )
            )
            return
        }
        // On success, PlaytimeLaunchAction runs with the checked context; on failure,
        // CampaignsErrorHandler reports to the listener.
        ServiceStarter.initialize(
            options,
            InitType.IMPLICIT,
            PlaytimeLaunchAction(
                internal.campaignLoader,
                context,
                options,
                listener,
                callback
            ),
            CampaignsErrorHandler(listener)
        )
    }
}
