/*
 * Supplier that builds a fresh SdkVersionInfo on every call; nothing is cached.
 */
package io.privonor.core.net

internal object NewInstanceProvider : () -> SdkVersionInfo {
    override fun invoke(): SdkVersionInfo {
        return SdkVersionInfo()
    }
}
