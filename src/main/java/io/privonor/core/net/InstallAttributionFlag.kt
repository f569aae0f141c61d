/*
 * Reads the boolean stored under "iaf" once at construction, defaulting to false.
 */
package io.privonor.core.net

import io.privonor.storage.Storage

class InstallAttributionFlag(val storage: Storage) {

    private val installAttributionFlag = storage.get("iaf", false)
}
