/*
 * Shared key names for start-time and total-time data entries.
 */
package io.privonor.logger

object CommonDataKey {
    const val START_TIME = "StartTime"
    const val TOTAL_TIME = "TotalTime"
}
