/*
 * Runs an implicit SDK start. On invoke it calls ServiceStarter.initialize with the options, a
 * campaign fetch built from the list and callback, and an error handler tied to the studio and
 * callback.
 */
package io.privonor.core.net

import io.privonor.internal.InitType
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.InternalStudio

internal class ImplicitInitAction(private val options: PlaytimeOptions, private val list: MutableList<String>, private val callback: CampaignListenerAdapter, private val studio:InternalStudio) : () -> Unit {
    override fun invoke() {
        ServiceStarter.initialize(
            options, InitType.IMPLICIT, FetchCampaignsAction(
                list,
                options,
                callback
            ), FetchCampaignsErrorHandler(studio, callback)
        )
    }

}
