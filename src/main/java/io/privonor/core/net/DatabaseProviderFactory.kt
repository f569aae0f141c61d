/*
 * Creates a new DatabaseHelper for the stored context each time it is invoked.
 */
package io.privonor.core.net

import android.content.Context

internal class DatabaseProviderFactory(
    private val context: Context
) : () -> DatabaseHelper {

    override fun invoke(): DatabaseHelper {
        return DatabaseHelper(context)
    }
}
