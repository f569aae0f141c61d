/*
 * Holds one shared LogTag named Unknown for reuse by callers.
 */
package io.privonor.logger

object CommonTags {
    val Unknown = LogTag("Unknown")
}
