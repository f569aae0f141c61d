package io.privonor.core.net

/** The SDK's build settings: the production build, with no flavour suffix. */
object BuildConfig {
    const val BUILD_FLAVOR: String = ""
}
