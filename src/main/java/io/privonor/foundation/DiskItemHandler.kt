package io.privonor.foundation

import io.privonor.logging.SDKLoggingService
import io.privonor.logging.dto.DiskStorageItem

/** Told of each item written: lets the service's escalation watcher see it. */
internal class DiskItemHandler(private val service: SDKLoggingService) : (DiskStorageItem) -> Unit {
    override fun invoke(item: DiskStorageItem) {
        service.logEscalationWatcher.check(item)
    }
}
