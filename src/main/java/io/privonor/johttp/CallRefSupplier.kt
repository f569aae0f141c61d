/*
 * Exposes call.ref.get() as a zero-argument function, read anew on each invoke.
 */
package io.privonor.johttp

class CallRefSupplier(
    private val call: Call<*>
) : () -> Any? {

    override fun invoke(): Any? {
        return call.ref.get()
    }
}
