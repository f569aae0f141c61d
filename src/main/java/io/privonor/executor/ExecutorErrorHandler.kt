package io.privonor.executor

typealias ExecutorErrorHandler = (Throwable) -> Unit
