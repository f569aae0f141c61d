/*
 * Prints the held exception's stack trace when invoked.
 */
package io.privonor.foundation

class StackTracePrintAction(
    private val exception: Exception
) : () -> Unit {
    override fun invoke() = exception.printStackTrace()
}
