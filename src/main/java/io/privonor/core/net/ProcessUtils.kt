package io.privonor.core.net

import android.app.Application
import android.os.Build
import io.privonor.logger.LogTag
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** Which process this is: the SDK runs its init and workers in the app's main process only. */
object ProcessUtils {

    @JvmField
    val hostPackageName = AtomicReference<String>()

    @JvmField
    val packageName = AtomicReference<String>()

    @JvmField
    val logTag: Array<LogTag> = arrayOf(LogTags.initTag)

    /** The main process is the one named after the app's package. */
    @JvmStatic
    fun isMainProcess(): Boolean {
        val main = packageName.get() ?: ServiceLocator.appContext.packageName
        return currentProcessName() == main
    }

    @JvmStatic
    fun isAllowedProcess(): Boolean = isMainProcess()

    private fun currentProcessName(): String? =
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()
        else runCatching { File("/proc/self/cmdline").readText().substringBefore('\u0000').trim() }.getOrNull()
}
