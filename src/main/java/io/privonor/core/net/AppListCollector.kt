package io.privonor.core.net

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.format.DateUtils
import io.privonor.logger.LogTag
import io.privonor.sdk.internal.PrivonorUtils
import java.util.Collections

/**
 * Holds the stats from the last refresh. No package ends up in both apps and storedApps.
 */
internal class AppListCollector {
    /**
     * Empty until refresh assigns the collected map.
     */
    @JvmField
    var apps: MutableMap<String?, InstalledAppStats?> = Collections.emptyMap<String?, InstalledAppStats?>()

    @JvmField
    var storedApps: MutableMap<String?, InstalledAppStats?> = Collections.emptyMap<String?, InstalledAppStats?>()

    /**
     * With forRewardedApps true, only apps is replaced and storedApps keeps its previous value.
     */
    fun refresh(context: Context, forRewardedApps: Boolean) {
        this.apps = collectAppStats(context)
        if (!forRewardedApps) {
            val dao: PartnerAppRepository =
                PartnerAppRepository.getInstance(context)
            val storedApps = dao.allApps

            // Walks a copy of the collected entries. Removals inside the loop touch only
            // storedApps.
            val it: MutableIterator<MutableMap.MutableEntry<String?, InstalledAppStats?>?> =
                HashMap<String?, InstalledAppStats?>(
                    this.apps
                ).entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                if (storedApps.containsKey(entry!!.key)) {
                    val stats = storedApps[entry.key]
                    if (stats != null) {
                        // Flags set by collectAppStats: 1 = installed on the device, 2 = has a
                        // usage entry, 8 = uninstall entry (stored as 10 = 8|2). A stored entry is
                        // dropped in favour of the fresh one when it is an uninstall entry, when
                        // it already had usage, or when the fresh entry is installed.
                        var invalidated = ((stats.flags and 8) != 0)
                            || ((stats.flags and 2) != 0 && stats.usageTimeMs > 0)
                            || ((entry.value!!.flags
                            and 1) != 0)
                        if (invalidated) {
                            storedApps.remove(entry.key)
                        }
                    }
                }
            }
            // Stored entries that survive take precedence, so their packages are removed from the
            // fresh map.
            for (packageName in storedApps.keys) {
                this.apps.remove(packageName)
            }
            this.storedApps = storedApps
        }
    }

    fun serialize(context: Context): String {
        // Returns an empty string only when both maps are empty. Entries of storedApps are never
        // written below.
        if (apps.isEmpty() && storedApps.isEmpty()) {
            return ""
        }
        val partnerAppDao: PartnerAppRepository =
            PartnerAppRepository.getInstance(context)
        val list = partnerAppDao.getAllPartnerApps()
        val out: StringBuilder = StringBuilder()
        var first = true
        // Records are joined by '|' and shaped as
        // package^flags^firstInstalled^appName^iconUrl^usageSeconds. Name and icon stay empty for
        // packages missing from the repository, for example "com.example.app^3^T^^^90" for 90500
        // ms of usage.
        for (stats in apps.values) {
            val packageName = stats!!.packageName
            val firstInstalledAtServer = PrivonorUtils.formatTimestamp(
                stats.firstInstallTime
            )
            val flags = stats.flags
            val usageTimeInMs = stats.usageTimeMs
            if (StringUtils.containsBlank(packageName, firstInstalledAtServer) || !StringUtils.isValidPackageName(
                    packageName
                )
            ) {
                continue
            }
            // Once the full app list has been sent, usage-only entries with no install time and no
            // usage are skipped if the repository does not know them.
            val onlyFirstInstalledAtDevice = list[packageName] == null &&
                stats.firstInstallTime == 0L &&
                ((stats.flags and 2) != 0) &&
                stats.usageTimeMs == 0L
            if (isEnabled() && onlyFirstInstalledAtDevice) {
                continue
            }
            if (first) {
                first = false
            } else {
                out.append('|')
            }
            out.append(packageName)
                .append('^')
                .append(flags)
                .append('^')
                .append(firstInstalledAtServer)
                .append('^')
            val inServer = list[packageName]
            if (inServer == null) {
                out.append('^')
            } else {
                val appName = inServer.appName
                if (appName != null) {
                    out.append(appName)
                }
                out.append('^')
                val iconUrl = inServer.iconUrl
                if (iconUrl != null) {
                    out.append(iconUrl)
                }
            }
            out.append('^')
                .append(usageTimeInMs / 1000L)
        }
        return out.toString()
    }

    companion object {
        @JvmField
        val tag: LogTag = LogTags.playtimeTag

        @JvmStatic
        fun isEnabled(): Boolean {
            // Read again on every call, so it can change during one collection.
            return ServiceLocator.getFullAppListState().isFullAppListSent
        }

        /**
         * Collect Stats of all Apps that were either (re-)installed/updated or had
         * usage since last Check.
         * @return Map of InstalledApp
         */
        @JvmStatic
        fun collectAppStats(context: Context): HashMap<String?, InstalledAppStats?> {
            // Windows grow backwards from now: 0–7, 7–21, 21–49, 49–105, 105–217, 217–441 and
            // 441–889 days. The search stops when a window starts 730 or more days back, or when a
            // window is empty. That is at most 7 queries.
            val usageStats: Map<String, Long?> = if (PrivonorUtils.hasUsageStatsPermission(context)) {
                val systemService = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
                if (systemService != null) {
                    HashMap<String, Long?>().also { usageTimes ->
                        var keepQuerying = true
                        val now = System.currentTimeMillis()
                        val packageManager: PackageManager = context.packageManager
                        var periodMultiplicator = 7
                        var searchOffset = 0
                        while (searchOffset < 730 && keepQuerying) {
                            val stats = systemService.queryAndAggregateUsageStats(
                                now - (searchOffset + periodMultiplicator) * DateUtils.DAY_IN_MILLIS,
                                now - searchOffset * DateUtils.DAY_IN_MILLIS
                            )
                            for (item in stats.entries) {
                                if (PlatformPackages.isPlatformPackage(packageManager, item.key, shouldFilter = isEnabled())) {
                                    continue
                                }
                                // A package's foreground time is summed across all windows.
                                if (usageTimes.containsKey(item.key)) {
                                    val oldUsageTime = usageTimes[item.key] ?: 0L
                                    usageTimes[item.key] = oldUsageTime + item.value.totalTimeInForeground
                                } else {
                                    usageTimes[item.key] = item.value.totalTimeInForeground
                                }
                            }
                            // One empty window ends the search, even if older periods would hold
                            // data.
                            keepQuerying = stats.isNotEmpty()
                            searchOffset += periodMultiplicator
                            periodMultiplicator *= 2
                        }
                    }
                } else {
                    emptyMap()
                }
            } else {
                emptyMap()
            }
            val result = HashMap<String?, InstalledAppStats?>()
            for (item in usageStats.entries) {
                val stats = InstalledAppStats()
                stats.packageName = item.key
                // Flag 2 marks a usage entry. A null usage time counts as 0.
                stats.flags = 2
                stats.usageTimeMs = item.value ?: 0L
                result[item.key] = stats
            }
            val packageManager = context.packageManager
            // System apps are skipped. Once the full list has been sent, packages with platform
            // prefixes are skipped too.
            for (packageInfo in packageManager.getInstalledPackages(0)) {
                val applicationInfo = packageInfo.applicationInfo
                if (applicationInfo != null) {
                    if ((applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue
                    }
                }
                if (isEnabled() && PlatformPackages.getPlatformPrefixes().any { packageInfo.applicationInfo?.packageName?.startsWith(it) == true }) {
                    continue
                }
                // An installed package reuses its usage entry, so it keeps flag 2 and its usage
                // time.
                val stats = result[packageInfo.packageName] ?: InstalledAppStats()
                stats.packageName = packageInfo.packageName
                stats.firstInstallTime = packageInfo.firstInstallTime
                val applicationInfoItem: ApplicationInfo? = packageInfo.applicationInfo
                if (applicationInfoItem != null) {
                    if ((applicationInfoItem.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        stats.flags = stats.flags or 4
                    }
                }
                // Flag 1 is set on every package that is installed on the device.
                stats.flags = stats.flags or 1
                result[packageInfo.packageName] = stats
            }


            var changedPackages: MutableList<String> = arrayListOf()
            try {
                // Sequence number 0 asks for every package changed since boot. A null result is
                // logged and any exception is logged, so in both cases collection continues with
                // no changed packages.
                val list = context.packageManager.getChangedPackages(0)

                if (list == null) {
                    LoggerHolder.logger.value.warn("PackageManager#getChangedPackages returned null")
                        .withTag(tag)
                        .log()
                } else {
                    changedPackages = list.packageNames.toMutableList()
                }
            } catch (e: Exception) {
                LogUtils.logError(LoggerHolder.logger.value.error("Exception Raised While Retrieving Changed Packages"), arrayOf(tag), e)
            }

            for (packageName in changedPackages) {
                if (result.containsKey(packageName)) {
                    // An installation of this package was already seen, so it is
                    // present on the device and needs no fake uninstall entry.
                    continue
                }

                if (isEnabled() && PlatformPackages.isPlatformPackage(packageManager, packageName, shouldFilter = isEnabled())) {
                    continue
                }

                // A changed package that is no longer installed gets an uninstall entry with flags
                // 10 (8|2). Its usage of 1 ms serializes as 0 seconds.
                val uninstallStats = InstalledAppStats()
                uninstallStats.packageName = packageName
                uninstallStats.flags = 10
                uninstallStats.usageTimeMs = 1L
                result[packageName] = uninstallStats
            }

            val dao = PartnerAppRepository.getInstance(context)
            val fakeInstallPrivonorApps = dao.fakeInstallPrivonorApps

            // Repository fake-install entries are added only where no real entry exists, so real
            // data always wins.
            for (app in fakeInstallPrivonorApps) {
                if (!result.containsKey(app.key)) {
                    if (isEnabled() && PlatformPackages.isPlatformPackage(packageManager, app.key, shouldFilter = isEnabled())) {
                        continue
                    }

                    result[app.key] = app.value
                }
            }

            return result
        }
    }
}
