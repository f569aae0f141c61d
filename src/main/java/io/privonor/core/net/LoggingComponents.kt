/*
 * Holds the dependencies for remote SDK logging and wires them together when start is called.
 * start builds an SDKLoggingService that uses the shared logger's config under the logging tag and
 * wraps it in SDKLogging. It then attaches a LogItemFilter and LogItemHandler listener to the
 * shared logger.
 */
package io.privonor.core.net

import android.content.Context
import com.squareup.moshi.Moshi
import io.privonor.executor.JoExecutorScope
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.johttp.JoHttp
import io.privonor.logger.JoeLogger
import io.privonor.logger.LogConfig
import io.privonor.logger.withCustomListener
import io.privonor.logging.SDKLogging
import io.privonor.logging.SDKLoggingMetadataProvider
import io.privonor.logging.SDKLoggingRemoteConfigProvider
import io.privonor.logging.SDKLoggingService
import io.privonor.utils.ActivityTracker

internal class LoggingComponents(val moshi: Moshi, val joHttp: JoHttp, val appContext: Context, val appStateNotifier: AppStateNotifier, val executorScope: JoExecutorScope, val sdkLoggingRemoteConfigProvider: SDKLoggingRemoteConfigProvider, val sdkLoggingMetadataProvider: SDKLoggingMetadataProvider, val activityTracker: ActivityTracker, val sentryLogContextListener: SentryContext) {
	fun start() {
		val service = SDKLoggingService(moshi, joHttp, appContext, executorScope, appStateNotifier, sdkLoggingRemoteConfigProvider, sdkLoggingMetadataProvider, LogConfig(LoggerHolder.logger.value, LogTags.loggingTag), activityTracker)
		val logging = SDKLogging(service)
		// This instance is passed to LogItemHandler so that it can reach sentryLogContextListener
		// when it forwards error-level items.
		LoggerHolder.logger.value.withCustomListener(LogItemFilter, LogItemHandler(logging, this))
	}
}
