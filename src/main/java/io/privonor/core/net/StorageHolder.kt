package io.privonor.core.net

import io.privonor.storage.Storage

/**
 * Plain holder that exposes the given Storage instance.
 *
 * @property storage The Storage instance used for persistent preferences.
 */
class StorageHolder(val storage: Storage)
