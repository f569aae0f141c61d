/*
 * Creates a Storage named "privonor" from the application context and the shared Moshi instance,
 * logging under the storage tag.
 */
package io.privonor.core.net

import io.privonor.logger.LogConfig
import io.privonor.storage.Storage

internal class StorageFactory : () -> Storage {
	override fun invoke(): Storage {
		return Storage(ServiceLocator.context(), "privonor", LogConfig(LoggerHolder.logger.value, LogTags.storageTag), ServiceLocator.moshi.value)
	}
}
