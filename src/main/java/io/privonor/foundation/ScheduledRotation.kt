/*
 * Deletes old log files and re-arms itself after MAX_FILE_AGE. It acts only when its time token
 * matches lastRotationTime, so superseded tasks do nothing.
 */
package io.privonor.foundation

import io.privonor.utils.Time
import io.privonor.utils.now

internal class ScheduledRotation(
    private val owner: LogFileManager,
    private val expectedTime: Time
) : () -> Unit {
    override fun invoke() {
        if (owner.lastRotationTime == expectedTime) {
            owner.clearOldFiles()
            val nextTime = now()
            owner.lastRotationTime = nextTime
            owner.executor.io(LogFileManager.MAX_FILE_AGE, ScheduledRotation(owner, nextTime))
        }
    }
}
