/*
 * Stores and reads partner apps, reward levels, activity logs, app signatures and a saved app list
 * in a SQLite database that dbHelper opens only on first use. Read methods query on the caller's
 * thread and turn rows into objects through the companion's cursor converters. If anything throws,
 * they log a warning and return an empty value, null or a sentinel number instead. Write methods
 * skip null or empty input, wrap the data and this repository in a task, and queue it on the IO
 * executor. Building a repository also installs a CrashReporter as the default uncaught exception
 * handler.
 */
package io.privonor.core.net

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import io.privonor.logger.LogTag
import java.util.TreeSet

/**
 * Repository to store and retrieve [PartnerApp]s from the database.
 */
class PartnerAppRepository(context: Context) {

    /**
     * The factory is only the lazy initializer, so building a repository opens nothing. The
     * database helper is created on the first dbHelper.value read, which happens inside the try
     * blocks of the query methods.
     */
    @JvmField
    internal val dbHelper: Lazy<DatabaseHelper> = lazy(DatabaseProviderFactory(context))

    /**
     * Returns installed rows whose stored campaign_type is 'advance' or 'advance_plus', keyed by
     * package name. The filter works on the stored value, so a row with an empty type never
     * matches here, even though cursorToPartnerApps would read it back as offerwall.
     */
    internal fun getAdvancePartnerApps(): Map<String, PartnerApp> {
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            db.query(
                "PartnerApp",
                null,
                "installed = 1 AND (campaign_type = 'advance' OR campaign_type = 'advance_plus')",
                null,
                null,
                null,
                null
            ).use { partnerApps ->
                return cursorToPartnerApps(partnerApps)
            }
        } catch (e: Exception) {
            // This is reached if the database cannot be opened, the query fails or a column is
            // missing. The failure is logged and the method falls through to an empty map, so
            // callers cannot tell an error from an empty table.
            LoggerHolder.logger.value.warn("Database operation failed").withTag(logTag).withError(e)
                .log()

        }
        return emptyMap()
    }

    /**
     * Returns every row flagged installed = 1, keyed by package name. fakeInstallPrivonorApps
     * builds its app list entries from this result.
     */
    fun getInstalledPartnerApps(): Map<String, PartnerApp> {
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            db.query(
                "PartnerApp",
                null,
                "installed = 1",
                null,
                null,
                null,
                null
            ).use { partnerApps ->
                return cursorToPartnerApps(partnerApps)
            }
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Database operation failed").withTag(logTag).withError(e)
                .log()

        }
        return emptyMap()
    }

    /**
     * Reads the whole PartnerApp table, installed or not. markNotified reads through this before
     * deciding which rows to rewrite.
     */
    fun getAllPartnerApps(): Map<String, PartnerApp> {
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            db.query(
                "PartnerApp",
                null,
                null,
                null,
                null,
                null,
                null
            ).use { partnerApps ->
                return cursorToPartnerApps(partnerApps)
            }
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Database operation failed").withTag(logTag).withError(e)
                .log()
        }
        return emptyMap()
    }

    /**
     * Returns only rows for this package that are not being sent (is_sending = 0). A null package
     * returns an empty set without opening the database. The TreeSet orders entries by
     * AppActivityLogEntry's own comparison, and entries that compare equal keep only one copy.
     */
    internal fun getUnsentActivityLogs(packageName: String?): TreeSet<AppActivityLogEntry> {
        if (packageName == null) {
            return TreeSet()
        }
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase

            db.query(
                "AppActivityLog",
                null,
                "package_name = ? AND is_sending = 0",
                arrayOf(packageName),
                null,
                null,
                null
            ).use { cursor ->
                return cursorToActivityLogs(cursor)
            }
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Database operation failed").withTag(logTag).withError(e)
                .log()
        }
        return TreeSet()
    }

    /**
     * The empty check runs before nulls are dropped. The task gets a new ArrayList of the non-null
     * levels, not the caller's list.
     */
    fun scheduleArrayListWrite(rewardLevels: ArrayList<RewardLevel?>) {
        if (rewardLevels.isEmpty()) {
            return
        }
        try {
            val task: IoExecutorsRunnable = RewardLevelWriter(this, ArrayList(rewardLevels.filterNotNull()))
            // Only queueing happens here. An exception while getting the executor or submitting
            // the task is logged and not rethrown, so a failed schedule makes no sound for the
            // caller.
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * Looks up one partner app by package name. No matching row, a null package or a failed query
     * all give null.
     */
    fun getPartnerApp(packageName: String?): PartnerApp? {
        if (packageName == null) {
            return null
        }
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            db.query(
                "PartnerApp",
                null,
                "package_name = ?",
                arrayOf(packageName),
                null,
                null,
                null
            ).use { cursor -> return cursorToPartnerApps(cursor).values.firstOrNull() }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
        return null
    }


    fun scheduleRefresh() {
        try {
            val task: IoExecutorsRunnable = RefreshTask(this)
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * Finds the highest level whose running total of seconds fits in the time accumulated. The
     * correlated subquery gives each level cum_seconds, the sum of seconds over that level and all
     * lower levels of the same package. Example: levels 1, 2 and 3 have 60, 120 and 300 seconds,
     * so their totals are 60, 180 and 480. With 200 seconds, levels 1 and 2 qualify and level 2 is
     * returned. With 30 seconds, no level qualifies and the result is null.
     */
    fun getRewardLevelForSeconds(packageName: String?, secondsUserHasAccumulated: Long): RewardLevel? {
        if (packageName == null) {
            return null
        }
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            val secondsDurationArray = arrayOf(
                "rlo.*",
                "(SELECT SUM(rl.seconds) FROM RewardLevel rl WHERE rl.level <= rlo.level AND rl.package_name = rlo.package_name) AS cum_seconds",
            )
            val selection = "rlo.package_name = ? AND cum_seconds <= " + secondsUserHasAccumulated
            // This query overload has no limit parameter, so "LIMIT 1" rides at the end of the
            // ORDER BY text. The highest qualifying level is the single row returned.
            db.query(
                "RewardLevel rlo",
                secondsDurationArray,
                selection,
                arrayOf(packageName),
                null,
                null,
                "rlo.level DESC LIMIT 1"
            ).use { cursor -> return cursorToRewardLevels(cursor).firstOrNull() }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }

        return null
    }

    /**
     * Light SQL command to get the current (=highest) RewardLevel of the user.
     *
     * @return the user's current RewardLevel level.
     */
    fun getMaxRewardLevel(packageName: String?): RewardLevel? {
        if (packageName == null) {
            return null
        }
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            // The subquery finds the package's highest level number, and the outer query returns
            // that row. The package name is bound twice because the combined selection has two
            // placeholders: the outer package_name first, then the one in the subquery. A package
            // with no levels matches nothing and yields null.
            val selection = ("rlo.level = "
                    + "(SELECT MAX(level) FROM RewardLevel"
                    + " WHERE package_name = ?)")
            db.query(
                "RewardLevel rlo",
                arrayOf("rlo.*"),
                "rlo.package_name = ? AND $selection",
                arrayOf(packageName, packageName),
                null,
                null,
                "rlo.level DESC LIMIT 1"
            ).use { cursor -> return cursorToRewardLevels(cursor).firstOrNull() }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
        return null
    }

    /**
     * Sums seconds over levels 1 through the given level for one package. With 60, 120 and 300
     * seconds at levels 1 to 3, a level of 2 gives 180. A null package or a failure returns -1, a
     * value no real sum of seconds takes.
     */
    fun getTotalSecondsUpToLevel(packageName: String?, level: Int): Long {
        if (packageName == null) {
            return -1L
        }
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            db.query(
                "RewardLevel",
                arrayOf("SUM(seconds)"),
                "package_name = ? AND level <= $level",
                arrayOf(packageName),
                null,
                null,
                null
            ).use { cursor -> return if (cursor != null && cursor.moveToNext()) cursor.getLong(0) else -1L }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }

        return -1L
    }


    /**
     * The map goes to PartnerIconSaver on the IO executor. An empty map queues nothing.
     */
    fun scheduleMapWrite(map: HashMap<String, ByteArray>) {
        if (map.isEmpty()) {
            return
        }
        try {
            val task: IoExecutorsRunnable = PartnerIconSaver(this, map)
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )

        }
    }

    /**
     * A null or empty collection queues nothing. This is also the write path markNotified uses for
     * the rows it changed.
     */
    fun scheduleCollectionWrite(partnerApps: Collection<PartnerApp>?) {
        if (partnerApps.isNullOrEmpty()) {
            return
        }
        try {
            val task: IoExecutorsRunnable = CollectionWriteTask(this, partnerApps)
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * Sums value over levels strictly above startingLevel and up to and including endLevel.
     * Example: with values 10, 20 and 50 at levels 1 to 3, starting at 1 and ending at 3 gives 20
     * + 50 = 70. A null package or a failure returns 0, not the -1 that getTotalSecondsUpToLevel
     * uses.
     */
    fun getRewardValueBetweenLevels(
        packageName: String?,
        startingLevel: Int, endLevel: Int
    ): Long {
        if (packageName == null) {
            return 0
        }
        try {
            val db: SQLiteDatabase = dbHelper.value.readableDatabase
            db.query(
                "RewardLevel",
                arrayOf("SUM(value)"),
                "package_name = ? AND "
                        + "level > " + startingLevel + " AND "
                        + "level <= " + endLevel,
                arrayOf(packageName),
                null,
                null,
                null
            ).use { cursor ->
                return if (cursor != null && cursor.moveToNext()) cursor.getLong(0) else 0
            }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
        return 0
    }

    /** The install source last seen of each partner app (table AppSignature, see [scheduleInstallUpdate]). */
    val installedSignatureApps: Map<String, String?>
        get() = readTable("AppSignature") { cursor ->
            HashMap<String, String?>().apply { while (cursor.moveToNext()) put(cursor.getString(0), cursor.getString(1)) }
        } ?: emptyMap()

    /** The stored app list (table AppList), by package. */
    val allApps: MutableMap<String?, InstalledAppStats?>
        get() = HashMap<String?, InstalledAppStats?>(readTable("AppList", ::cursorToInstalledStats) ?: emptyMap())

    /**
     * The partner apps the store has as installed, as app list entries: since Android 11 the
     * device's package list may not show them.
     */
    val fakeInstallPrivonorApps: Map<String, InstalledAppStats>
        get() = getInstalledPartnerApps().mapValues { (_, app) ->
            InstalledAppStats().apply {
                // Only the package name, the install time and flags are set from the partner row.
                // Every other field keeps what InstalledAppStats() starts with.
                packageName = app.packageName
                firstInstallTime = app.installedAt
                flags = 1
            }
        }

    /** A whole table read by [read]; null (logged) when the query fails. */
    private fun <T> readTable(table: String, read: (Cursor) -> T): T? {
        try {
            // The read function runs while the cursor is open, and use closes it once read
            // returns. So read must copy what it needs instead of returning the cursor or anything
            // still tied to it. installedSignatureApps reads columns 0 and 1 by position, so it
            // depends on the column order of AppSignature.
            dbHelper.value.readableDatabase.query(table, null, null, null, null, null, null).use { return read(it) }
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Database operation failed").withTag(logTag).withError(e).log()
        }
        return null
    }

    /** Deletes the stored app list's entries of the apps sent, later on the IO executor. */
    fun scheduleCollectionDelete(sentApps: Collection<InstalledAppStats>) {
        // Entries without a package name are dropped, and the HashSet keeps each package only
        // once. If no names remain, nothing is queued.
        val packages = sentApps.mapNotNullTo(HashSet()) { it.packageName }
        if (packages.isEmpty()) {
            return
        }
        try {
            IoExecutors.executorScope.value.io(DeleteAppListAction(this, packages))
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * Both overloads take a Collection, which erases to the same JVM signature. The JVM name keeps
     * them apart, so Java callers see this one as scheduleActivityLogDelete.
     */
    @JvmName("scheduleActivityLogDelete")
    fun scheduleCollectionDelete(activityLogs: Collection<AppActivityLogEntry>?) {
        if (activityLogs.isNullOrEmpty()) {
            return
        }
        try {
            val task: IoExecutorsRunnable = CollectionDeleteTask(this, activityLogs)
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * Queues a task that records the level reached for one package. A null package queues nothing.
     */
    fun scheduleLevelUpdate(
        packageName: String?,
        reachedLevel: Int
    ) {
        if (packageName == null) {
            return
        }
        try {
            val task: IoExecutorsRunnable = LevelUpdateTask(
                this,
                reachedLevel, packageName
            )
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * Queues the given activity log entries for writing, with nulls removed. A null or empty list
     * queues nothing.
     */
    fun scheduleLevelInsert(activityLogs: List<AppActivityLogEntry?>?) {
        if (activityLogs.isNullOrEmpty()) {
            return
        }
        try {
            val task: IoExecutorsRunnable = ActivityLogWriteAction(this, activityLogs.filterNotNull())
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * Reads every partner app on the caller's thread and sets isHideEngagementNotif on those named
     * in packageNames that do not have it yet. Only the changed rows are handed to
     * scheduleCollectionWrite. Names not in the table, apps already marked, or a failed read
     * (which gives an empty map) leave the list empty, and then nothing is queued.
     */
    fun markNotified(packageNames: Set<String>) {
        val partnerApps = getAllPartnerApps()
        val markedPartnerApps: MutableList<PartnerApp> = ArrayList()
        for (partnerApp in partnerApps.values) {
            if (packageNames.contains(partnerApp.packageName) && !partnerApp.isHideEngagementNotif) {
                partnerApp.isHideEngagementNotif = true
                markedPartnerApps.add(partnerApp)
            }
        }
        scheduleCollectionWrite(markedPartnerApps)
    }

    /**
     * Queues storing the signature last seen for this package. installedSignatureApps later reads
     * these pairs back from the AppSignature table, and the signature may be null.
     */
    fun scheduleInstallUpdate(
        packageName: String,
        apkSignature: String?
    ) {
        try {
            val task: IoExecutorsRunnable = AppSignatureSaver(
                this,
                packageName, apkSignature
            )
            IoExecutors.executorScope.value.io(task)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Database operation failed"),
                arrayOf(logTag), e
            )
        }
    }

    /**
     * This runs on every construction. The `is CrashReporter` check stops a second repository from
     * wrapping the reporter in another reporter. The handler in place before is passed to the new
     * CrashReporter, and the reporter is published through CrashReporter.instance.
     */
    init {
        try {
            val currentHandler: Thread.UncaughtExceptionHandler? =
                Thread.getDefaultUncaughtExceptionHandler()
            if (currentHandler !is CrashReporter) {
                val reporter = CrashReporter(currentHandler)
                Thread.setDefaultUncaughtExceptionHandler(reporter)
                CrashReporter.instance = reporter
            }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Error in setupReporting"),
                arrayOf(LogTags.errorReportingTag), e
            )
        }
    }

    companion object {
        /**
         * Volatile makes a write to instance visible to every thread at once. Code outside this
         * module can read it but not set it.
         */
        @Volatile
        var instance: PartnerAppRepository? = null
            internal set

        @JvmField
        val logTag: LogTag = LogTags.storageTag

        /** Makes the one repository of the process; the first caller's context is kept. */
        internal val dbLock = SingletonProvider()

        /**
         * Every call goes through dbLock. forContext is only another name for the same lookup.
         */
        @JvmStatic
        fun getInstance(context: Context): PartnerAppRepository = dbLock.getInstance(context)

        @JvmStatic
        fun forContext(context: Context): PartnerAppRepository = getInstance(context)

        /**
         * Builds app list entries keyed by package_name. A row whose package repeats replaces the
         * earlier one. getColumnIndexOrThrow throws if any of the four columns is missing, and
         * readTable catches and logs that.
         */
        fun cursorToInstalledStats(cursor: Cursor?): Map<String, InstalledAppStats> {
            if (cursor == null) {
                return emptyMap()
            }
            val result: MutableMap<String, InstalledAppStats> = HashMap()

            val packageNameColumn = cursor.getColumnIndexOrThrow("package_name")
            val installedAtColumn = cursor.getColumnIndexOrThrow("installed_at")
            val flagsColumn = cursor.getColumnIndexOrThrow("flags")
            val secondsSumColumn = cursor.getColumnIndexOrThrow("seconds_sum")

            while (cursor.moveToNext()) {
                val installedAppStat = InstalledAppStats()
                installedAppStat.packageName = cursor.getString(packageNameColumn)
                installedAppStat.installedAt = cursor.getLong(installedAtColumn)
                installedAppStat.flags = cursor.getInt(flagsColumn)
                installedAppStat.secondsSum = cursor.getLong(secondsSumColumn)

                result[cursor.getString(packageNameColumn)] = installedAppStat
            }
            return result
        }

        /**
         * The map is sized from the row count. Integer flags count as true only when they equal 1.
         * A row with a missing app name is logged with its package but still kept. A repeated
         * package name replaces the earlier entry.
         */
        fun cursorToPartnerApps(cursor: Cursor?): Map<String, PartnerApp> {
            if (cursor == null) {
                return emptyMap()
            }
            val result: MutableMap<String, PartnerApp> = HashMap(cursor.count)

            val packageNameColumn = cursor.getColumnIndexOrThrow("package_name")
            val installClickedColumn = cursor.getColumnIndexOrThrow("install_clicked")
            val installedColumn = cursor.getColumnIndexOrThrow("installed")
            val clickUuidColumn = cursor.getColumnIndexOrThrow("click_uuid")
            val viewUuidColumn = cursor.getColumnIndexOrThrow("view_uuid")
            val creativeSetUuidColumn = cursor.getColumnIndexOrThrow("creative_set_uuid")
            val targetingGroupUuidColumn = cursor.getColumnIndexOrThrow("targeting_group_uuid")
            val clickUrlColumn = cursor.getColumnIndexOrThrow("click_url")
            val viewUrlColumn = cursor.getColumnIndexOrThrow("view_url")
            val campaignUuidColumn = cursor.getColumnIndexOrThrow("campaign_uuid")
            val usageColumn = cursor.getColumnIndexOrThrow("usage")
            val lastRewardTimeColumn = cursor.getColumnIndexOrThrow("last_reward_time")
            val appNameColumn = cursor.getColumnIndexOrThrow("app_name")
            val installedAtColumn = cursor.getColumnIndexOrThrow("installed_at")
            val postInstallRewardCoinsColumn =
                cursor.getColumnIndexOrThrow("post_install_reward_coins")
            val hideEngagementNotifColumn = cursor.getColumnIndexOrThrow("hide_engagement_notif")
            val campaignTypeColumn = cursor.getColumnIndexOrThrow("campaign_type")
            while (cursor.moveToNext()) {
                val partnerApp = PartnerApp()
                partnerApp.packageName = cursor.getString(packageNameColumn)
                partnerApp.installClicked = cursor.getLong(installClickedColumn)
                partnerApp.isInstalled = 1 == cursor.getInt(installedColumn)
                partnerApp.clickUuid = cursor.getString(clickUuidColumn)
                partnerApp.viewUuid = cursor.getString(viewUuidColumn)
                partnerApp.creativeSetUuid = cursor.getString(creativeSetUuidColumn)
                partnerApp.targetingGroupUuid = cursor.getString(targetingGroupUuidColumn)
                partnerApp.clickUrl = cursor.getString(clickUrlColumn)
                partnerApp.viewUrl = cursor.getString(viewUrlColumn)
                partnerApp.campaignUuid = cursor.getString(campaignUuidColumn)
                partnerApp.usage = cursor.getLong(usageColumn)
                partnerApp.lastRewardTime = cursor.getLong(lastRewardTimeColumn)
                partnerApp.appName = cursor.getString(appNameColumn)
                if (partnerApp.appName == null) {
                    LoggerHolder.logger.value.warn("Partner App name is null. This is used in user notification.")
                        .withTag(logTag)
                        .withError(Exception("Partner App name is null"))
                        .withData("packageName", partnerApp.packageName).log()
                }
                partnerApp.installedAt = cursor.getLong(installedAtColumn)
                partnerApp.postInstallRewardCoins = cursor.getInt(postInstallRewardCoinsColumn)
                partnerApp.isHideEngagementNotif = 1 == cursor.getInt(hideEngagementNotifColumn)

                // an empty campaign type falls back to the offerwall type
                var campaignType: String? = cursor.getString(campaignTypeColumn)
                if (StringUtils.isEmpty(campaignType)) {
                    campaignType = if (StringUtils.isEmpty("offerwall")) null else "offerwall"
                }
                partnerApp.campaignType = campaignType


                result[partnerApp.packageName] = partnerApp
            }
            return result
        }


        /**
         * Unlike the other converters, a null cursor is handled by skipping the loop, so the
         * result is still an empty TreeSet. Entries are collected into the set as each row is
         * read.
         */
        fun cursorToActivityLogs(cursor: Cursor?): TreeSet<AppActivityLogEntry> {

            val result: TreeSet<AppActivityLogEntry> = TreeSet()
            if (cursor != null) {
                val packageNameColumn = cursor.getColumnIndexOrThrow("package_name")
                val startColumn = cursor.getColumnIndexOrThrow("start")
                val stopColumn = cursor.getColumnIndexOrThrow("stop")
                val isPartnerAppColumn = cursor.getColumnIndexOrThrow("is_partner_app")
                val isSendingColumn = cursor.getColumnIndexOrThrow("is_sending")
                val transactionIdColumn = cursor.getColumnIndexOrThrow("transaction_id")
                val updatedAtColumn = cursor.getColumnIndexOrThrow("updated_at")
                while (cursor.moveToNext()) {
                    val appActivityLogEntry = AppActivityLogEntry()
                    appActivityLogEntry.packageName = cursor.getString(packageNameColumn)
                    appActivityLogEntry.start = cursor.getLong(startColumn)
                    appActivityLogEntry.stop = cursor.getLong(stopColumn)
                    appActivityLogEntry.isPartnerApp = 1 == cursor.getInt(isPartnerAppColumn)
                    appActivityLogEntry.isSending = 1 == cursor.getInt(isSendingColumn)
                    appActivityLogEntry.transactionId = cursor.getString(transactionIdColumn)
                    appActivityLogEntry.updatedAt = cursor.getLong(updatedAtColumn)
                    result.add(appActivityLogEntry)
                }
            }
            return result
        }


        /**
         * Keeps the cursor's row order, so the reward queries' "rlo.level DESC LIMIT 1" decides
         * what firstOrNull picks. The extra cum_seconds column in getRewardLevelForSeconds is
         * ignored here, since only the five named columns are read.
         */
        fun cursorToRewardLevels(cursor: Cursor?): List<RewardLevel> {
            if (cursor == null) {
                return emptyList()
            }
            val result: MutableList<RewardLevel> = ArrayList()

            val levelColumn = cursor.getColumnIndexOrThrow("level")
            val packageNameColumn = cursor.getColumnIndexOrThrow("package_name")
            val secondsColumn = cursor.getColumnIndexOrThrow("seconds")
            val valueColumn = cursor.getColumnIndexOrThrow("value")
            val currencyColumn = cursor.getColumnIndexOrThrow("currency")
            while (cursor.moveToNext()) {
                val rewardLevel = RewardLevel()
                rewardLevel.level = cursor.getInt(levelColumn)
                rewardLevel.packageName = cursor.getString(packageNameColumn)
                rewardLevel.seconds = cursor.getLong(secondsColumn)
                rewardLevel.value = cursor.getLong(valueColumn)
                rewardLevel.currency = cursor.getString(currencyColumn)
                result.add(rewardLevel)
            }
            return result
        }
    }
}
