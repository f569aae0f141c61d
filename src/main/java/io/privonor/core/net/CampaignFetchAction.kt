/*
 * Starts a campaign fetch. It first checks that the options carry a user ID, then wraps the
 * caller's listener in a mapper, a click-redirect collector and a listener adapter. These go to
 * the studio's initialize-and-run path together with an init action that holds the tokens. A
 * missing user ID is reported to the listener as an error, and the timer is finished before any of
 * that wiring is built.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio
import io.privonor.sdk.studio.PlaytimeStudioException

class CampaignFetchAction(
    private val context: Context,
    private val tokens: List<String>,
    private val options: PlaytimeOptions?,
    private val listener: TimedCampaignsListener,
) : () -> Unit {
    override fun invoke() {
        val sdk = PlaytimeStudio.getPlaytimeStudioProvider() as InternalStudio

        // prepare runs before the log line and before the user ID check, so it runs even when the
        // fetch is rejected.
        sdk.prepare()
        sdk.log("Fetching campaigns with tokens and options: $options")
        if (options?.userId == null) {
            sdk.log("User ID is required to fetch campaigns with token.")
            val exception = PlaytimeResponseError(
                PlaytimeStudioException.Errors.MISSING_USER_UUID.throwable
            )
            listener.listener.onError(exception)
            // finish(true) on this path matches the other error handlers, and the return keeps the
            // init action from being created.
            listener.timer.finish(true)
            return
        }

        val listMapper = CampaignListMapper(sdk)
        val responseHandler = ClickRedirectUrlCollector(sdk)
        val listenerAdapter = CampaignListenerAdapter(
            sdk, responseHandler, listener, listMapper
        )
        // The tokens are copied into a new mutable list, so changes made by the init action leave
        // the caller's list untouched.
        val initAction = ImplicitInitAction(options, tokens.toMutableList(), listenerAdapter, sdk)
        InternalStudio.initializeAndRun(context, options, listenerAdapter, initAction)
    }
}
