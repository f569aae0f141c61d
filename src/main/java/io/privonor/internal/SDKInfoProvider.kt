package io.privonor.internal

import io.privonor.sdk.Playtime

/** The SDK's own facts for its metrics. */
class SDKInfoProvider {
    fun getVersionName(): String = Playtime.getVersionName()
}
