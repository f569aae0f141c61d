package io.privonor.executor

fun interface Cancellable {
    fun cancel()
}
