package io.privonor.core.net

import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase

/** A database task the repository hands to the io executor. */
typealias IoExecutorsRunnable = () -> Unit

/** Writes partner apps, replacing the rows of the same apps. */
internal class CollectionWriteTask(
    private val repository: PartnerAppRepository,
    private val partnerApps: Collection<PartnerApp>,
) : () -> Unit {
    override fun invoke() {
        val db = repository.dbHelper.value.writableDatabase
        db.beginTransaction()
        try {
            for (app in partnerApps) {
                val values = ContentValues().apply {
                    put("package_name", app.packageName)
                    put("install_clicked", app.installClicked)
                    put("installed", app.isInstalled)
                    put("click_uuid", app.clickUuid)
                    put("view_uuid", app.viewUuid)
                    put("creative_set_uuid", app.creativeSetUuid)
                    put("targeting_group_uuid", app.targetingGroupUuid)
                    put("click_url", app.clickUrl)
                    put("view_url", app.viewUrl)
                    put("campaign_uuid", app.campaignUuid)
                    put("usage", app.usage)
                    put("last_reward_time", app.lastRewardTime)
                    put("app_name", app.appName)
                    put("installed_at", app.installedAt)
                    put("post_install_reward_coins", app.postInstallRewardCoins)
                    put("hide_engagement_notif", app.isHideEngagementNotif)
                    put("campaign_type", app.campaignType)
                }
                db.insertWithOnConflict("PartnerApp", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

/** Deletes usage entries that were sent. */
internal class CollectionDeleteTask(
    private val repository: PartnerAppRepository,
    private val activityLogs: Collection<AppActivityLogEntry>,
) : () -> Unit {
    override fun invoke() {
        val db = repository.dbHelper.value.writableDatabase
        db.beginTransaction()
        try {
            for (log in activityLogs) {
                db.delete("AppActivityLog", "package_name = ? AND start = ?", arrayOf(log.packageName, log.start.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

/** A level of a partner app was reached: its last reward time is now. */
internal class LevelUpdateTask(
    private val repository: PartnerAppRepository,
    private val reachedLevel: Int,
    private val packageName: String,
) : () -> Unit {
    override fun invoke() {
        val values = ContentValues().apply { put("last_reward_time", System.currentTimeMillis()) }
        repository.dbHelper.value.writableDatabase.update("PartnerApp", values, "package_name = ?", arrayOf(packageName))
    }
}

/** Marks each partner app installed or not, as the device has it now. */
internal class RefreshTask(private val repository: PartnerAppRepository) : () -> Unit {
    override fun invoke() {
        val packageManager = ServiceLocator.appContext.packageManager
        val db = repository.dbHelper.value.writableDatabase
        for (app in repository.getAllPartnerApps().values) {
            val installedAt = try {
                packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            val values = ContentValues().apply {
                put("installed", installedAt != null)
                if (installedAt != null && app.installedAt == 0L) put("installed_at", installedAt)
            }
            db.update("PartnerApp", values, "package_name = ?", arrayOf(app.packageName))
        }
    }
}
