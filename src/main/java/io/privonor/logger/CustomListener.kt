@file:JvmName("CustomListenerKt")

package io.privonor.logger

/** Hands each item that [filter] accepts to [handler]. */
fun JoeLogger.withCustomListener(filter: (JoeLogger.LogItem) -> Boolean, handler: (JoeLogger.LogItem) -> Unit) {
    addListener { item -> if (filter(item)) handler(item) }
}
