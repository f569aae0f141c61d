package io.privonor.core.net

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/** The SDK's binding to its DeviceStatusService. */
internal class PrivonorServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        LoggerHolder.logger.value.trace("DeviceStatusService connected").withTag(LogTags.initializerTag).log()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LoggerHolder.logger.value.trace("DeviceStatusService disconnected").withTag(LogTags.initializerTag).log()
    }
}
