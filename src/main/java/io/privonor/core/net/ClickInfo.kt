/*
 * Carries the package name of the app that a click targets.
 */
package io.privonor.core.net

internal data class ClickInfo(val targetAppPackageName: String)
