/*
 * Keeps pending installs as an in-memory map keyed by app id, mirrored to storage under the key
 * "pc". Adding and removing build a new map, write it to storage, then replace the field, so
 * earlier map objects are left untouched. updatePlaytimeCampaign instead changes an entry object
 * in place before rewriting. Entries older than expiryDuration are dropped by removeExpired.
 */
package io.privonor.core.net

import io.privonor.core.net.LogTags.holderTag
import io.privonor.sdk.internal.pendingInstalls.PendingInstallsHolder
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.storage.Storage
import io.privonor.utils.Time
import io.privonor.utils.minutes
import io.privonor.utils.now

internal class PendingInstallsStore(
    val storage: Storage
) {
    /**
     * Read from storage at construction, with an empty map when nothing is stored.
     */
    var pendingInstalls: Map<String, PendingInstallsHolder.PendingInstall> = storage.getObjectMap(
        "pc",
        PendingInstallsHolder.PendingInstall::class.java,
        emptyMap()
    )

    /** The pending installs by app id. */
    val installs: Map<String, PendingInstallsHolder.PendingInstall> get() = pendingInstalls

    /** Reads the stored pending installs again. */
    fun load() {
        pendingInstalls = storage.getObjectMap("pc", PendingInstallsHolder.PendingInstall::class.java, emptyMap())
    }

    /**
     * Returns a key view of the current map object. Because writes replace the field, a set taken
     * earlier keeps reflecting the map it came from.
     */
    fun getPendingCampaignsAppIDs(): Set<String> = pendingInstalls.keys

    /** A campaign sent to the store: pending until it shows up installed, or for [expiryDuration]. */
    fun add(campaign: PlaytimeCampaign) = write(pendingInstalls + (campaign.appID to PendingInstallsHolder.PendingInstall(now(), campaign)))

    /**
     * Mutates the stored PendingInstall in place and keeps its original time, so its expiry is not
     * pushed back. An unknown appID changes nothing but still rewrites the map to storage.
     */
    fun updatePlaytimeCampaign(appID: String, campaign: PlaytimeCampaign) {
        pendingInstalls[appID]?.campaign = campaign
        write(pendingInstalls)
    }

    /** The campaigns that showed up installed are pending no longer. */
    fun reconcileCampaigns(appIds: List<String>) = removeCampaigns(appIds)

    /**
     * Storage is written before the field is replaced. The result of trySetObjectMap is not
     * checked, so the in-memory map changes either way.
     */
    private fun write(installs: Map<String, PendingInstallsHolder.PendingInstall>) {
        storage.trySetObjectMap("pc", installs, PendingInstallsHolder.PendingInstall::class.java)
        pendingInstalls = installs
    }

    fun removeCampaigns(campaignAppIds: List<String>) {
        LoggerHolder.logger.value.debug("Removing pending campaigns")
            .withData("campaignAppIds" to campaignAppIds)
            .withTag(holderTag).log()

        // Edits a HashMap copy and swaps it in. Ids that are not present are simply ignored.
        val clone = HashMap(pendingInstalls)

        campaignAppIds.forEach { clone.remove(it) }

        storage.trySetObjectMap(
            "pc",
            clone,
            PendingInstallsHolder.PendingInstall::class.java
        )

        pendingInstalls = clone
    }

    fun removeExpired() {
        // Iterates the current map while removing from the copy, so the loop never modifies the
        // collection it walks.
        val clone = HashMap(pendingInstalls)

        pendingInstalls.entries.forEach { entry ->
            val value = entry.value
            val key = entry.key

            // Expiry is strict: an entry exactly expiryDuration old stays, and only one older than
            // ten minutes is removed.
            val isExpired = now()
                .minus(value.time)
                .compareTo(expiryDuration) > 0

            if (isExpired) {
                clone.remove(key)

                LoggerHolder.logger.value.debug("Removed campaign because it was expired")
                    .withData("appID" to key)
                    .withTag(holderTag)
                    .log()
            }
        }

        // The map is rewritten to storage even when nothing expired.
        storage.trySetObjectMap(
            "pc",
            clone,
            PendingInstallsHolder.PendingInstall::class.java
        )

        pendingInstalls = clone
    }

    companion object {
        val expiryDuration: Time = 10L.minutes
    }
}
