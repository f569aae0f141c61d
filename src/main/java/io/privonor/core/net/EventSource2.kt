package io.privonor.core.net

/** Who caused an SDK event. EventSource, PlaytimeEventType and EventCategory are the same thing. */
enum class EventSource2 { USER, SYSTEM, PUBLISHER, STUDIO }

typealias EventSource = EventSource2
typealias PlaytimeEventType = EventSource2
typealias EventCategory = EventSource2

/** The SDK's internal event under its other name. */
typealias PlaytimeEvent = PlaytimeEvent2
