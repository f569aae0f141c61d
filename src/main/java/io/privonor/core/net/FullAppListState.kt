/*
 * Exposes whether the full app list was sent, read once from storage at construction with a
 * default of false.
 */
package io.privonor.core.net

import io.privonor.storage.Storage

internal class FullAppListState(val storage: Storage) {
    var isFullAppListSent: Boolean =
        storage.get(FULL_APP_LIST_SENT, false)

    companion object {
        private const val FULL_APP_LIST_SENT: String = "full-app-list-sent_state"
    }
}
