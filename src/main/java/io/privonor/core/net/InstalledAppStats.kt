package io.privonor.core.net

/** A row of the table AppList: an installed app and how long it was used. */
class InstalledAppStats {
    var packageName: String? = null
    var installedAt: Long = 0
    var flags: Int = 0
    var secondsSum: Long = 0
}
