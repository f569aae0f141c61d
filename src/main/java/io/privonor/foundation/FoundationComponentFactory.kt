package io.privonor.foundation

import android.content.Context

internal object FoundationComponentFactory {
    /**
     * Every call returns a new KeystoreLogKeyProvider as the SecretKeyProvider.
     */
    fun create(appContext: Context): SecretKeyProvider {
        return KeystoreLogKeyProvider(appContext)
    }
}
