/*
 * Wraps a call as a no-argument function that reads call.ref.get() fresh on every invoke.
 */
package io.privonor.johttp

class CallRefGetter(
    private val call: Call<*>
) : () -> Any? {

    override fun invoke(): Any? {
        return call.ref.get()
    }
}
