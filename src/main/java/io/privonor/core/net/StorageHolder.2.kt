package io.privonor.core.net

import io.privonor.storage.Storage

/**
 * Holder containing the Storage instance.
 *
 * @property storage The Storage instance used for persistent preferences.
 */
class StorageHolder(val storage: Storage)
