package io.privonor.logger

/** A log tag; a child's full label names its parents first, e.g. "RewardsConnect/Registration". */
class LogTag @JvmOverloads constructor(val name: String, val parent: LogTag? = null) {

    val fullLabel: String = if (parent == null) name else "${parent.fullLabel}/$name"

    override fun toString(): String = fullLabel
}
