/*
 * Writes a batch of app activity log entries to the AppActivityLog table inside one SQLite
 * transaction, so the whole batch commits together or not at all. The class is a no-argument
 * function object, so the caller decides which thread or executor runs it. The database is read
 * through the repository's dbHelper each time the action runs.
 */
package io.privonor.core.net

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class ActivityLogWriteAction(
        private val dbProvider: PartnerAppRepository,
        private val logs: List<AppActivityLogEntry>
) : () -> Unit {
    override fun invoke() {
        val db = dbProvider.dbHelper.value.writableDatabase
        // The transaction groups every row, so a failure partway through leaves none of the batch
        // committed, because endTransaction without setTransactionSuccessful rolls back.
        db.beginTransaction()
        try {
        logs.forEach { log ->
            val values = ContentValues().apply {
                put("package_name", log.packageName)
                put("start", log.start)
                put("stop", log.stop)
                put("is_partner_app", log.isPartnerApp)
                put("is_sending", log.isSending)
                put("transaction_id", log.transactionId)
                put("updated_at", log.updatedAt)
            }
            // an existing row for the same package and start is updated instead
            if (db.insertWithOnConflict(
                    "AppActivityLog",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_IGNORE
                ) == -1L
            ) {
                // Runs when the insert returns -1 and matches on package_name and start, so a
                // second entry for the same package and start overwrites stop, the two flags,
                // transaction_id and updated_at of the stored row.
                db.update(
                    "AppActivityLog",
                    values,
                    "package_name = ? AND start = ?",
                    arrayOf(log.packageName, log.start.toString())
                )
            }
        }
        // Sits after the loop and before endTransaction, so if any put, insert or update throws,
        // this is skipped and the finally block rolls back the whole batch.
        db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
