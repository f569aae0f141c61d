package io.privonor.core.net

/**
 * Who caused an SDK event. EventSource, PlaytimeEventType and EventCategory are the same thing.
 * BASIC and ADVANCED tell a request of the offer wall from one of the custom integration
 * (PlaytimeCustom); RequestType names those two.
 */
enum class EventSource { USER, SYSTEM, PUBLISHER, STUDIO, BASIC, ADVANCED }

typealias RequestType = EventSource

typealias PlaytimeEventType = EventSource
typealias EventCategory = EventSource

/** The SDK's internal event under its other name. */
typealias PlaytimeEvent = PlaytimeEvent2
