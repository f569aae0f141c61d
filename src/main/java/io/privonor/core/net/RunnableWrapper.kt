/*
 * Adapts a java.lang.Runnable to a Kotlin () -> Unit, so it can be passed where a function is
 * expected.
 */
package io.privonor.core.net

class RunnableWrapper(
    val runnable: Runnable
) : () -> Unit {
    override fun invoke() {
        runnable.run()
    }
}
