/*
 * Loads passkey data from storage under the key rcp once, when the holder is built, passing null
 * as the default. Later assignments change only the in-memory value.
 */
package io.privonor.core.net

import io.privonor.passkey.PasskeyData
import io.privonor.storage.Storage

class PasskeyHolder(val storage: Storage) {
    var passkeyData: PasskeyData? = storage.getObject("rcp", storage.moshi.adapter<PasskeyData?>(PasskeyData::class.java as java.lang.reflect.Type), null)
}
