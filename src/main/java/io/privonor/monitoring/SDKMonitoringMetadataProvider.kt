/*
 * Exposes five read-only strings; SDKMonitor hands an instance to LoggingServiceFactoryAction.
 */
package io.privonor.monitoring

interface SDKMonitoringMetadataProvider {
    val sDKVersion: String

    val platform: String

    val wrapper: String

    val sDKHash: String

    val oSVersion: String
}
