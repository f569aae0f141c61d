/*
 * Each call builds a new TelemetryConfigHolder over ServiceLocator's storage.
 */
package io.privonor.core.net

internal class StorageAdapterFactory : () -> TelemetryConfigHolder {
	override fun invoke(): TelemetryConfigHolder {
		return TelemetryConfigHolder(ServiceLocator.storage.value)
	}
}
