/*
 * A shared action that does nothing when invoked.
 */
package io.privonor.foundation

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
