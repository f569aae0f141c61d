package io.privonor.core.net

import android.content.Context
import io.privonor.logger.LogTag
import io.privonor.sdk.PlaytimeEvent
import io.privonor.sdk.PlaytimeEventListener
import io.privonor.sdk.PlaytimeNotInitializedException

internal class PlaytimeEventDispatcher(
    @JvmField val delegate: PlaytimeApiClient?
) {
    @JvmField
    var listener: PlaytimeEventListener? = null

    @JvmField
    val eventNames: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * The delegate gets the event first. The publisher listener is called only after the delegate
     * returns without throwing.
     */
    @JvmOverloads
    fun dispatch(
        context: Context,
        event: PlaytimeEvent2,
        h: ExtraPayload? = null
    ) {
        try {
            delegate?.sendEvent(context, event, h)
            // Only event names mapped in eventNames reach the listener. The listener receives the
            // mapped name and the current time, not the original event.
            if (eventNames.containsKey(event.name)) {
                val eventName = eventNames[event.name]
                if (eventName != null) {
                    LoggerHolder.logger.value
                        .debug("Sending event to publisher")
                        .withTag(TAG)
                        .withData("eventName", eventName)
                        .log()
                    val listener = listener
                    if (listener != null) {
                        listener.onReceive(
                            PlaytimeEvent(
                                eventName,
                                System.currentTimeMillis()
                            )
                        )
                        return
                    }
                }
            }
        } catch (ex: PlaytimeNotInitializedException) {
            // An event rejected before initialisation is queued here and the listener is not
            // called. Any other exception is only logged, and the event is dropped.
            pendingEvents.add(event)
        } catch (exception: Exception) {
            LoggerHolder.logger.value.warn("Unable to send event")
                .withTag(TAG)
                .withError(exception)
                .withData("eventName", event.name)
                .log()
            LoggerHolder.logger.value.info("Unable to send event")
                .withTag(TAG)
                .withData("reason", exception.message)
                .log()
        }
    }

    companion object {

        /**
         * Volatile so that a dispatcher set on one thread is seen by others.
         */
        @Volatile
        @JvmField
        var instance: PlaytimeEventDispatcher? = null

        @JvmField
        val TAG: LogTag = LogTags.eventManagerTag

        // Events that could not be sent because the SDK was not initialized yet
        @JvmField
        val pendingEvents: ArrayList<PlaytimeEvent2> = ArrayList<PlaytimeEvent2>()
    }
}
