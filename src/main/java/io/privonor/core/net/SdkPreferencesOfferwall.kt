package io.privonor.core.net

import io.privonor.sdk.PlaytimeOptions

/*
 * What the offer wall's deep links read of the SDK preferences.
 */

/** The advertising id ("gaid"). */
val SdkPreferences.gaid: String? get() = getValue("gaid", String::class.java, null)

/** Whether a web bundle was installed before ("ba"). */
val SdkPreferences.isBundleAvailable: Boolean get() = getValue("ba", Boolean::class.javaObjectType, false)

/** Whether the offer wall runs on the hosted bundle ("config_UseHostedBundle"). */
val SdkPreferences.isUseHostedBundleTrue: Boolean get() = getValue("config_UseHostedBundle", Boolean::class.javaObjectType, false)

/** The options of the stored user ("g") and params, for requests made outside an init. */
fun SdkPreferences.buildPlaytimeOptions(): PlaytimeOptions = PlaytimeOptions().apply {
    userId = getString("g")
    params = PlaytimeParamsUtils.loadPlaytimeParams()
}
