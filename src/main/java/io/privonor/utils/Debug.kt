@file:JvmName("DebugKt")

package io.privonor.utils

/** The SDK's debug build switch: off in this build, so the SDK's log files keep INFO and above. */
const val debug: Boolean = false
