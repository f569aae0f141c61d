/*
 * Wraps a Storage instance in a distinct type, which RepositoryFactory casts the locator's
 * storageHolder to.
 */
package io.privonor.core.net

import io.privonor.storage.Storage

class InstallStorageHolder(
    val storage: Storage
)
