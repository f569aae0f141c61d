/*
 * Stores one package's signature in the AppSignature table as an upsert, inside a single
 * transaction on the repository's writable database. A null signature is stored as a NULL column
 * value.
 */
package io.privonor.core.net

import android.content.ContentValues

class AppSignatureSaver(
    val databaseProvider: PartnerAppRepository,
    val packageName: String,
    val signature: String?
) : () -> Unit {

    override fun invoke() {
        val db = databaseProvider.dbHelper.value.writableDatabase

        val values = ContentValues(2)
        values.put("package_name", packageName)
        values.put("signature", signature)

        db.beginTransaction()
        try {
            // 4 = CONFLICT_IGNORE; an existing row is updated instead
            val id = db.insertWithOnConflict(TABLE_NAME, null, values, 4)
            // insertWithOnConflict returns -1 when the insert was ignored, so a package that
            // already has a row takes the update path and gets its signature overwritten.
            if (id == -1L) {
                db.update(TABLE_NAME, values, "package_name = ?", arrayOf(packageName))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        private const val TABLE_NAME = "AppSignature"
    }
}
