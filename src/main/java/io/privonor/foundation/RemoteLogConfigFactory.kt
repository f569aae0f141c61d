/*
 * Creates a new RemoteLogConfigReader on each call over the logging service's remote config
 * provider.
 */
package io.privonor.foundation

import io.privonor.logging.SDKLoggingService

internal class RemoteLogConfigFactory(
    private val service: SDKLoggingService
) : () -> RemoteLogConfigReader {
    override fun invoke(): RemoteLogConfigReader {
        return RemoteLogConfigReader(service.remoteConfigProvider)
    }
}
