package io.privonor.sdk.internal

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.privonor.core.net.AppUsageCollector
import io.privonor.core.net.ServiceLocator

/**
 * The usage tracking's beat (unique work "RUN_TRIGGER"): each run samples the app on screen and
 * sends the partner apps' usage when due, then asks to run again (the backoff spaces the runs) while
 * tracking stays allowed.
 */
class TriggerWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        ServiceLocator.bindContext(applicationContext)
        AppUsageCollector().collectUsage(applicationContext)
        val allowed = ServiceLocator.sdkPreferences.value.storage.get("i", false) &&
            PrivonorUtils.isUsageTrackingAllowed(applicationContext)
        return if (allowed) Result.retry() else Result.success()
    }
}
