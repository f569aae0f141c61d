package io.privonor.core.net

import java.util.concurrent.atomic.AtomicReference

/** The framework the host app is written in, as the last init named it (stored too). */
object WrapperNameHolder {
    @JvmField
    val currentWrapperName = AtomicReference<String?>()

    @JvmStatic
    fun getWrapperName(): String? =
        currentWrapperName.get() ?: ServiceLocator.sdkPreferences.value.getString("PRIVONOR_SDK_WRAPPER_NAME")
}
