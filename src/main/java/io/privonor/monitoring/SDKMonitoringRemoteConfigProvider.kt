/*
 * Exposes one flag; SDKMonitor passes an instance to LoggingServiceFactoryAction.
 */
package io.privonor.monitoring

interface SDKMonitoringRemoteConfigProvider {
    val enableSDKMetrics: Boolean
}
