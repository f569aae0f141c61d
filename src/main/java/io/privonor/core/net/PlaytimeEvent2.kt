package io.privonor.core.net

import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PrivonorUtils

public data class PlaytimeEvent2 @JvmOverloads constructor(
        /**
     * The event name
     */
    val name: String,

        /**
     * Where this event came from
     */
    val channel: EventSource = EventSource.USER,

        /**
     * Additional information
     */
    val extras: Map<String, Any?> = mapOf(),

        /**
     * Key-value pairs with context information
     */
    val contexts: Map<String, String> = mapOf(),

        /**
     * Optional `PlaytimeParams`, or `null`.
     */
    val params: PlaytimeParams? = null,

        /**
     * Formatted time when this object was created
     */
    val timestamp: String = PrivonorUtils.formatTimestamp(System.currentTimeMillis())
) {
    override fun toString(): String =
        "PlaytimeEvent(name=$name, channel=$channel, extras=$extras, contexts=$contexts, params=$params, timestamp=$timestamp)"
}
