package io.privonor.core.net

/** Runs the block on the main thread. */
internal fun runOnUi(block: () -> Unit) = IoExecutors.executorScope.value.ui(block)
