/*
 * Upserts a batch of reward levels into the RewardLevel table inside one transaction. Each row is
 * inserted, and when the insert is ignored, the row is updated by package name and level instead.
 */
package io.privonor.core.net

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

internal class RewardLevelWriter(
    private val databaseProvider: PartnerAppRepository,
    private val levels: ArrayList<RewardLevel>
) : () -> Unit {

    override fun invoke() {
        val writable = databaseProvider.dbHelper.value.writableDatabase
        // All rows commit together or none do: an exception before setTransactionSuccessful makes
        // endTransaction roll the batch back.
        writable.beginTransaction()
        try {

        for (item in levels) {
            val values = ContentValues()
            values.put("level", item.level)
            values.put("package_name", item.packageName)
            values.put("seconds", item.seconds)
            values.put("value", item.value)
            values.put("currency", item.currency)

            // With CONFLICT_IGNORE, a clash returns -1 rather than throwing, which is what the
            // check below keys on.
            val res = writable.insertWithOnConflict(
                "RewardLevel",
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE
            )
            // Row already exists: update it instead
            if (res == -1L) {
                val packageName = item.packageName
                writable.update(
                    "RewardLevel",
                    values,
                    "package_name = ? AND level = ?",
                    arrayOf(
                        packageName,
                        item.level.toString()
                    )
                )
            }
        }
            writable.setTransactionSuccessful()
        } finally {
            writable.endTransaction()
        }
    }
}
