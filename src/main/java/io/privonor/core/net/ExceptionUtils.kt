/*
 * Reports whether a throwable or any cause in its chain is an instance of a given class.
 */
package io.privonor.core.net

object ExceptionUtils {
    fun isCausedBy(e: Throwable?, expected: Class<*>): Boolean {
        if (e == null) {
            return false
        }
        return expected.isInstance(e) || isCausedBy(e.cause, expected)
    }
}
