/*
 * Holds a TelemetryConfig loaded once at construction from the "telemetry_config" storage entry;
 * it can be replaced afterwards.
 */
package io.privonor.core.net

import io.privonor.sdk.TelemetryConfig
import io.privonor.storage.Storage

internal class TelemetryConfigHolder(val storage: Storage) {

    var telemetryConfig: TelemetryConfig? = storage.getObject("telemetry_config", TelemetryConfig::class.java, false)
}
