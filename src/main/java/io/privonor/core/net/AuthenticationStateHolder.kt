/*
 * Holds an authentication flag that is read once at construction from the stored "iua" boolean,
 * which defaults to false.
 */
package io.privonor.core.net

import io.privonor.storage.Storage

internal class AuthenticationStateHolder(val storage: Storage) {
    var isAuthenticated: Boolean

    init {
        isAuthenticated = storage.get("iua", false)
    }
}
