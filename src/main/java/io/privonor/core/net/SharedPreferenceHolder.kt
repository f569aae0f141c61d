/*
 * Wraps an SdkPreferences instance in a holder type that has no behaviour of its own.
 */
package io.privonor.core.net

class SharedPreferenceHolder(
    val sharedPreferenceRepository: SdkPreferences
)
