package io.privonor.core.net

import io.privonor.storage.Storage

/**
 * Plain holder that exposes the given Storage instance.
 */
class StorageHolder(val storage: Storage)
