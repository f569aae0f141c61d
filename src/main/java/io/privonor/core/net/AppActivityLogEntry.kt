package io.privonor.core.net

/** A row of the table AppActivityLog: one time an app was in the foreground. Ordered by start, then app. */
class AppActivityLogEntry() : Comparable<AppActivityLogEntry> {
    var packageName: String? = null
    var start: Long = 0
    var stop: Long = 0
    var isPartnerApp: Boolean = false
    var isSending: Boolean = false
    var transactionId: String? = null
    var updatedAt: Long = 0

    constructor(packageName: String?, start: Long, stop: Long) : this() {
        this.packageName = packageName
        this.start = start
        this.stop = stop
    }

    override fun compareTo(other: AppActivityLogEntry): Int =
        compareValuesBy(this, other, AppActivityLogEntry::start, AppActivityLogEntry::packageName)
}
