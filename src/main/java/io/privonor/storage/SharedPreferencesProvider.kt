/*
 * Opens the private SharedPreferences file whose name and context come from a Storage, serving as
 * that Storage's lazy initializer.
 */
package io.privonor.storage

import android.content.Context
import android.content.SharedPreferences

internal class SharedPreferencesProvider(private val storage: Storage) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return storage.context.getSharedPreferences(storage.name, Context.MODE_PRIVATE)
    }
}
