/*
 * A no-argument callback that prints the captured exception's stack trace.
 */
package io.privonor.foundation

internal class StackTracePrinter(private val error: Exception) : () -> Unit {

    override fun invoke() = error.printStackTrace()
}
