/*
 * Reacts to package-installed broadcasts by checking whether the new package is a partner app not
 * yet notified and, if so, queuing the context for processing. The pendingContexts queue lets only
 * one run work at a time: the caller that makes the queue size one starts processing, and a run
 * ends by calling dequeueNext, which removes the head and starts the next queued context.
 * Processing compares each partner app's stored install time and install source with freshly
 * collected stats. It dispatches app_installed events for changes and sends the full app list to
 * the API when anything was reported.
 */
package io.privonor.core.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import io.privonor.core.net.LogTags.playtimeTag
import io.privonor.core.net.LogUtils.logError
import io.privonor.sdk.internal.PrivonorUtils
import java.util.concurrent.ConcurrentLinkedQueue

internal class InstalledAppReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                val uri: Uri? = intent.data
                if (uri != null) {
                    // For package: URIs the scheme-specific part is the package name.
                    val packageName = uri.schemeSpecificPart
                    LoggerHolder.logger.value.debug("Package installed. Checking if partner app...")
                        .withData("packageName", packageName).withTag(tag).log()
                    // The repository lookup runs inside runIo rather than directly in onReceive.
                    IoExecutors.runIo {
                        checkPackage(context, packageName)
                    }
                }
            }
        } catch (e: Exception) {
            val message = "Unexpected error"
            logError(LoggerHolder.logger.value.warn(message), arrayOf(tag), e)
        }
    }

    companion object {
        private val tag = playtimeTag
        /**
         * The head is the context being processed and stays queued until dequeueNext removes it,
         * so a nonzero size means a run is active.
         */
        private val pendingContexts: java.util.Queue<Context> = ConcurrentLinkedQueue()

        private fun checkPackage(context: Context, packageName: String) {
            // Check if this is a partner app
            val repository = PartnerAppRepository.getInstance(context)
            val partnerApp = repository.getPartnerApp(packageName)

            // Apps already marked notified don't start a new run from here.
            if (partnerApp != null && !partnerApp.isNotified) {
                scheduleProcessing(context)
            }
        }

        /**
         * A null context still advances the queue, so later contexts are not stranded.
         */
        private fun processInstalledApps(context: Context?) {
            if (context == null) {
                dequeueNext()
                return
            }
            val packageManager = context.packageManager

            val repository = PartnerAppRepository.getInstance(context)
            val partnerApps = repository.getAllPartnerApps().values
            val installedSignatureApps = repository.installedSignatureApps

            // With no partner apps there is nothing to compare, so the queue advances.
            if (partnerApps.isEmpty()) {
                dequeueNext()
                return
            }

            val appsInfo = AppListCollector.collectAppStats(context)

            var hasInstallOrUpdate = false

            for (partnerApp in partnerApps) {
                if (partnerApp.clickUuid.isValidUuid()) {
                    if (appsInfo.containsKey(partnerApp.packageName)) {
                        val appInfo = appsInfo[partnerApp.packageName] ?: continue
                        // A notified app whose collected install time is 0 is skipped.
                        if (partnerApp.isNotified && appInfo.installTime == 0L) {
                            continue
                        }
                        // An install time that differs from the stored one counts as a reinstall;
                        // for example, stored 1000 and collected 2000 gets reported.
                        if (partnerApp.storedInstallTime != appInfo.installTime) {
                            LoggerHolder.logger.value.info("Reinstalled app").withData("packageName", partnerApp.packageName).withTag(playtimeTag).log()
                            reportInstalledApp(context, partnerApp)
                            hasInstallOrUpdate = true
                        } else {
                            val source = PrivonorUtils.getInstallSource(
                                packageManager,
                                partnerApp.packageName
                            )

                            // An unreadable install source is skipped rather than compared.
                            if (source == "error_reading") {
                                continue
                            }

                            // The first source seen for a package is only scheduled for storage,
                            // not reported.
                            if (!installedSignatureApps.containsKey(partnerApp.packageName)) {
                                repository.scheduleInstallUpdate(partnerApp.packageName, source)
                                continue
                            }
                            // If the source matches the stored one, nothing has changed.
                            if (installedSignatureApps[partnerApp.packageName] == source) {
                                continue
                            }

                            LoggerHolder.logger.value.info("Installed app").withData("packageName", partnerApp.packageName).withTag(playtimeTag).log()
                            LoggerHolder.logger.value.debug("Is partner app").withData("packageName", partnerApp.packageName).withTag(tag).log()
                            reportInstalledApp(context, partnerApp)
                            hasInstallOrUpdate = true
                        }
                    }
                }
            }

            // After sendInstalledApps returns normally, this method does not advance the queue. It
            // advances at once only if the send throws or nothing was reported.
            if (hasInstallOrUpdate) {
                try {
                    ServiceLocator.apiClient.value.sendInstalledApps(
                        context,
                        RefreshResponseHandler(),
                        appsInfo.values
                    )
                } catch (e: Exception) {
                    dequeueNext()
                }
            } else {
                dequeueNext()
            }
        }

        private fun enqueue(context: Context) {
            try {
                // The add and the size check share one lock, so exactly one caller sees size 1 and
                // starts processing; the others just wait in the queue.
                val isFirst = synchronized(pendingContexts) {
                    pendingContexts.add(context)
                    pendingContexts.size == 1
                }

                if (!isFirst) {
                    return
                }

                processOrRelease(context)
            } catch (e: Exception) {
                logError(
                    LoggerHolder.logger.value.warn("Exception while handling installed apps from Intent Receiver"),
                    arrayOf(tag),
                    e
                )
            }
        }

        private fun scheduleProcessing(context: Context) {
            IoExecutors.getIoExecutor().execute {
                enqueue(
                    context
                )
            }
        }

        internal fun dequeueNext() {
            // Removes the finished head and reads the new head under the lock; remove() throws if
            // the queue is already empty.
            val next = synchronized(pendingContexts) {
                pendingContexts.remove()
                pendingContexts.peek()
            }
            if (next != null) {
                // Processing the next context can reach dequeueNext again, so a run of queued
                // contexts may chain on this thread.
                processOrRelease(next)
            }
        }

        private fun processOrRelease(context: Context?) {
            try {
                processInstalledApps(context)
            } catch (e: Exception) {
                logError(
                    LoggerHolder.logger.value.warn("Exception while handling installed apps"),
                    arrayOf(tag),
                    e
                )
                // The queue still advances after a failure, so one bad run doesn't block later
                // contexts.
                dequeueNext()
            }
        }

        private fun reportInstalledApp(context: Context, partnerApp: PartnerApp) {
            try {
                val extras = mutableMapOf<String, String?>()
                extras["AppID"] = partnerApp.packageName
                extras["ClickUUID"] = partnerApp.clickUuid
                extras["ViewUUID"] = partnerApp.viewUuid

                try {
                    val pkgInfo = context.packageManager.getPackageInfo(partnerApp.packageName, 0)
                    extras["InstalledAt"] =
                        PrivonorUtils.formatTimestamp(pkgInfo.firstInstallTime)
                    extras["AppUpdatedAt"] =
                        PrivonorUtils.formatTimestamp(pkgInfo.lastUpdateTime)
                } catch (e: PackageManager.NameNotFoundException) {
                    LoggerHolder.logger.value.debug("Cannot get the first install and last update time of ${partnerApp.packageName} because of Android 11 restrictions.")
                        .withTag(tag).log()
                }
                val event = PlaytimeEvent2(
                    name = "app_installed",
                    channel = EventSource.SYSTEM,
                    extras = extras
                )
                ServiceLocator.eventDispatcher.value.dispatch(context, event)
            } catch (e: Exception) {
                logError(LoggerHolder.logger.value.warn("Unexpected error"), arrayOf(tag), e)
            }
        }
    }
}
