package io.privonor.core.net

import io.privonor.passkey.PasskeyData
import io.privonor.storage.Storage

class PasskeyHolder(val storage: Storage) {
    /**
     * Read once from key "rcp" at construction. Later writes to storage are not reflected here.
     */
    var passkeyData: PasskeyData? = storage.getObject("rcp", PasskeyData::class.java, false)
}
