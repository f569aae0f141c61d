/*
 * When invoked, deletes every AppList row whose package_name is in the given set.
 */
package io.privonor.core.net

internal class DeleteAppListAction(
    private val databaseHolder: PartnerAppRepository,
    private val packages: Set<String>
) :
    () -> Unit {
    override fun invoke() {
        val db = databaseHolder.dbHelper.value.writableDatabase
        db.delete(
            "AppList",
            "package_name IN (" + packages.joinToString(
                ","
            ) { "?" } + ")",
            packages.toTypedArray()
        )
    }
}
