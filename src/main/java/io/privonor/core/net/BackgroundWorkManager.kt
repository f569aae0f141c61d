package io.privonor.core.net

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import io.privonor.logger.LogTag

/** The SDK's work in WorkManager (the trigger worker "RUN_TRIGGER" of the usage tracking). */
object BackgroundWorkManager {

    @JvmStatic
    fun getTag(): LogTag = LogTags.workerTag

    /** Makes WorkManager ready for the SDK's workers, setting it up if the app hasn't. */
    @JvmStatic
    fun startWork(context: Context) {
        synchronized(this) {
            try {
                WorkManager.getInstance(context.applicationContext)
            } catch (e: IllegalStateException) {
                WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
            }
        }
    }

    /** Cancels the SDK's work. */
    @JvmStatic
    fun cancelAll(context: Context) {
        startWork(context)
        val workManager = WorkManager.getInstance(context.applicationContext)
        workManager.cancelUniqueWork("RUN_TRIGGER")
        workManager.cancelAllWorkByTag("TriggerWorker")
    }
}
