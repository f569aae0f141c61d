/*
 * Holds application click info keyed by string, loaded once at construction from storage key "rcc"
 * (empty when nothing is stored) into a volatile map that is replaced as a whole, next to a
 * two-day TTL constant.
 */
package io.privonor.core.net

import io.privonor.sdk.connect.bridge.ApplicationClickInfo
import io.privonor.storage.Storage
import io.privonor.utils.Time
import io.privonor.utils.days

internal class ApplicationClickInfoCache(val storage: Storage, val authenticationStateHolder: AuthenticationStateHolder) :
        ApplicationClickInfoStore {

    @Volatile
    var clickInfoMap: Map<String, ApplicationClickInfo> = storage.getObjectMap(
            "rcc", ApplicationClickInfo::class.java, emptyMap()
    )

    companion object {
        val CACHE_TTL: Time = days(2)
    }
}
