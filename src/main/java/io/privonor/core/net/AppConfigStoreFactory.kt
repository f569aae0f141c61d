/*
 * Builds a fresh SharedPreferenceHolder around the lazily resolved SDK preferences on each call.
 */
package io.privonor.core.net

internal object AppConfigStoreFactory : () -> SharedPreferenceHolder {

    override fun invoke(): SharedPreferenceHolder = SharedPreferenceHolder(ServiceLocator.sdkPreferences.value)

}
