/*
 * Supplies a new ReferenceHolder on every invocation, sharing no state.
 */
package io.privonor.core.net

internal object ActivityTrackerFactory : () -> ReferenceHolder{
    override fun invoke(): ReferenceHolder = ReferenceHolder()
}
