package io.privonor.executor

/** A call running on the executor scope; CancellableTask removes its task from the cpu pool. */
class AsyncCall(@JvmField val executors: JoExecutorScope)
