/*
 * Ties app lifecycle to log scheduling: foreground starts the logging service's scheduling,
 * background stops it, and any other state is ignored.
 */
package io.privonor.foundation

import io.privonor.internal.lifecycle.AppState
import io.privonor.logging.SDKLoggingService

internal class AppStateSchedulingHandler(
    private val loggingService: SDKLoggingService
) : (AppState) -> Unit {
    override fun invoke(state: AppState) {
        when (state) {
            AppState.FOREGROUND -> loggingService.startScheduling()
            AppState.BACKGROUND -> loggingService.stopScheduling()
            else -> {}
        }
    }
}
