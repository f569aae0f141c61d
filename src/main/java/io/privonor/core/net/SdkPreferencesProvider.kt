/*
 * Lazily creates one SdkPreferences over the located storage, with double-checked locking on the
 * class so concurrent callers share the first instance created.
 */
package io.privonor.core.net

import io.privonor.storage.Storage

internal class SdkPreferencesProvider : Function0<SdkPreferences> {
    override fun invoke(): SdkPreferences {
        val storage: Storage = ServiceLocator.storage.value
        return SdkPreferences.instance ?: synchronized(SdkPreferences::class.java) {
            SdkPreferences.instance ?: SdkPreferences(storage).also { SdkPreferences.instance = it }
        }
    }

    companion object {
        @JvmField
        val instance = SdkPreferencesProvider()
    }
}
