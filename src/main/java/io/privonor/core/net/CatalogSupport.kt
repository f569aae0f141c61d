package io.privonor.core.net

import android.content.Context
import io.privonor.logger.LogTag

/** The offer wall's launcher, as the SDK hands it out. */
interface CatalogApi

object CatalogLogTags {
    @JvmField
    val catalog: LogTag = LogTag("Catalog", LogTags.playtimeTag)
}

internal val catalogTag: LogTag = CatalogLogTags.catalog

/** Binds the hub to the application of the context the offer wall opens from. */
object ContextInitializer {
    fun initialize(context: Context) = ServiceLocator.bindContext(context)
}

/** The launcher's Rewards Connect registration: the hub's registrar. */
internal object PrimaryCatalogInitializer {
    val instance: () -> RewardsConnectRegistrar = { ServiceLocator.registrationFlow.value }
}

/** The launcher's deep links into the offer wall: the hub's navigator. */
internal object SecondaryCatalogInitializer {
    val instance: () -> PlaytimeNavigator = { ServiceLocator.playtimeNavigator.value }
}

/**
 * A device the backend has not registered (no device id "c", or no SDK hash "h") has no offer wall:
 * the launcher fails with DEVICE_ERROR.
 */
object ArrayUtils {
    fun isDeviceBlocked(c: String, h: String): Boolean = c.isEmpty() || h.isEmpty()
}

/** As [ArrayUtils], also without the user UUID ("f") the backend gave. */
object DeviceErrorChecker {
    fun isDeviceError(c: String, f: String, h: String): Boolean = ArrayUtils.isDeviceBlocked(c, h) || f.isEmpty()
}
