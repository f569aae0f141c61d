/*
 * Writes a map of package names to icon bytes into the PartnerAppIcon table. New packages get a
 * new row; a package whose insert is ignored has its image updated instead.
 */
package io.privonor.core.net

import android.content.ContentValues

class PartnerIconSaver(
    val databaseProvider: PartnerAppRepository,
    val icons: HashMap<String, ByteArray>
) : () -> Unit {

    override fun invoke() {
        val db = databaseProvider.dbHelper.value.writableDatabase

        for (entry in icons.entries) {
            val values = ContentValues(2)
            values.put("package_name", entry.key)
            values.put("image_data", entry.value)

            // Each entry gets its own transaction, so a failure on one icon leaves the icons
            // written before it committed. An empty map writes nothing.
            db.beginTransaction()
            try {
                // 4 = CONFLICT_IGNORE; an existing row is updated instead
                val id =
                    db.insertWithOnConflict(TABLE_NAME, null, values, 4)
                if (id == -1L) {
                    db.update(TABLE_NAME, values, "package_name = ?", arrayOf(entry.key))
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    companion object {
        private const val TABLE_NAME = "PartnerAppIcon"
    }
}
