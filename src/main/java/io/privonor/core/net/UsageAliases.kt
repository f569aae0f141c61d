package io.privonor.core.net

/*
 * The usage tracking's names for the store's columns.
 */

var AppActivityLogEntry.startTime: Long
    get() = start
    set(value) { start = value }

var AppActivityLogEntry.stopTime: Long
    get() = stop
    set(value) { stop = value }

var AppActivityLogEntry.endTime: Long
    get() = stop
    set(value) { stop = value }

/** A usage that lasted: it ends after it starts. */
val AppActivityLogEntry.isValid: Boolean get() = stop > start

/** The usage upload the entry went with. */
var AppActivityLogEntry.sessionId: String?
    get() = transactionId
    set(value) { transactionId = value }

var AppActivityLogEntry.timestamp: Long
    get() = updatedAt
    set(value) { updatedAt = value }

/** The usage the backend has counted for the app (millis). */
val PartnerApp.collectedUsage: Long get() = usage

/** The install was reported and the store has the app as installed (its refresh after the app list's upload). */
val PartnerApp.isNotified: Boolean get() = isInstalled

/** The install time the store keeps for the app; a different one on the device is a reinstall. */
val PartnerApp.storedInstallTime: Long get() = installedAt

/** Whether the app's use is tracked: it is installed. */
val PartnerApp.trackActivity: Boolean get() = isInstalled

val RewardLevel.requiredSeconds: Long get() = seconds

val RewardLevel.reward: Long get() = value

/** What the level pays in, for the notification's label. */
val RewardLevel.eventName: String get() = currency.orEmpty()

/** The flag that keeps a partner app's usage from counting as a campaign's: the store keeps none. */
val PartnerApp.extraData: Any? get() = null

/** The app list's icon address of a partner app: the store keeps the icon itself (PartnerAppIcon), no address. */
val PartnerApp.iconUrl: String? get() = null
