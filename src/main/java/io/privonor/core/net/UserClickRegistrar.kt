/*
 * Stores the current time against the click's target package in the click cache. The whole map is
 * persisted under storage key "rcc" before the in-memory clickInfoMap is replaced. Each step logs
 * under the bridge and click tags.
 */
package io.privonor.core.net

import io.privonor.sdk.connect.bridge.ApplicationClickInfo
import io.privonor.utils.now

/**
 * Registers user clicks if the user is authenticated.
 */
internal class UserClickRegistrar(private val clickCache: ApplicationClickInfoCache) : Function1<ClickInfo, Unit> {
    override fun invoke(clickInfo: ClickInfo) {
        LoggerHolder.logger.value.debug("New user click received")
            .withTag(LogTags.bridgeTag, LogTags.clickTag)
            .withData("PackageName" to clickInfo.targetAppPackageName)
            .log()
        val currentAuthState = clickCache.authenticationStateHolder.isAuthenticated

        if (!currentAuthState) {
            LoggerHolder.logger.value.debug("User not authenticated, rejecting click registration")
                .withTag(LogTags.bridgeTag, LogTags.clickTag)
                .withData("PackageName" to clickInfo.targetAppPackageName)
                .log()
            return
        }
        // Adding a pair replaces any earlier entry for the same package, so only the latest click
        // time per package is kept. The result is a new map rather than a change to the cached
        // one.
        val updatedClickInfo = (clickCache.clickInfoMap + (clickInfo.targetAppPackageName to ApplicationClickInfo(
            now()))).toMap()

        // The map is written to storage before clickInfoMap is updated, so if this call throws,
        // the in-memory map keeps its old contents.
        clickCache.storage.setObjectMap(
            "rcc",
            updatedClickInfo,
            ApplicationClickInfo::class.java
        )

        clickCache.clickInfoMap = updatedClickInfo
        LoggerHolder.logger.value.debug("User click registered")
            .withTag(LogTags.bridgeTag, LogTags.clickTag)
            .withData("PackageName" to clickInfo.targetAppPackageName)
            .log()
    }
}
