package io.privonor.logger

fun interface LogListener {
    fun onLog(item: JoeLogger.LogItem)
}
