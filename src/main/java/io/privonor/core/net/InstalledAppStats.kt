package io.privonor.core.net

/**
 * An app of the device as [AppListCollector] collects it, or a row of the table AppList: when it
 * was installed and how long it was used.
 */
class InstalledAppStats {
    @JvmField
    var packageName: String? = null

    /** When the app was first installed (millis), 0 when not known. */
    var firstInstallTime: Long = 0

    /** 1 installed, 2 has usage, 4 system app, 8 uninstalled (see AppListCollector). */
    var flags: Int = 0

    /** How long the app was in the foreground (millis). */
    var usageTimeMs: Long = 0

    /** The table's column installed_at and the install receiver's name: the first install time. */
    var installedAt: Long by this::firstInstallTime

    val installTime: Long get() = firstInstallTime

    /** The table's column seconds_sum: the usage in seconds. */
    var secondsSum: Long
        get() = usageTimeMs / 1000
        set(value) {
            usageTimeMs = value * 1000
        }

    val seconds: Long get() = secondsSum
}
