/*
 * Sends feed analytics events to BenefitBI under one unit id. Each event is an EventType and
 * EventName pair whose toString values are the strings sent. buildAttributes merges caller
 * attributes with a class id and version looked up by that pair in eventClassDictionary. The
 * shorter trackEvent overload passes null attributes into the longer one.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

internal class FeedEventTracker(private val unitId: String) {

    /**
     * The toString overrides set the strings sent as the event type, so renaming a constant leaves
     * what is sent unchanged.
     */
    internal enum class EventType {
        FEED {
            override fun toString() = "feed"
        },
        FEED_CREATE {
            override fun toString() = "feed_fragment_create"
        },
        FEED_DESTROY {
            override fun toString() = "feed_fragment_destroy"
        },
        FEED_SCROLL_DOWN {
            override fun toString() = "feed_scrolldown"
        },
        FEED_CLICK {
            override fun toString() = "feed_click"
        }
    }

    /**
     * As with EventType, toString sets the event name that is sent.
     */
    internal enum class EventName {
        SHOW {
            override fun toString() = "show"
        },
        SESSION {
            override fun toString() = "session"
        },
        PROFILE_BANNER {
            override fun toString() = "profile_banner"
        },
        PROFILE_BANNER_CLICK {
            override fun toString() = "profile_banner_click"
        },
        FIRST_OPEN {
            override fun toString() = "first_open"
        },
        STAY_DURATION {
            override fun toString() = "stay_duration"
        },
        TRIGGER_AUTO_LOADING {
            override fun toString() = "trigger_autoloading"
        },
        TAB_AD {
            override fun toString() = "tab_ad"
        },
        TAB_SHOPPING {
            override fun toString() = "tab_shopping"
        },
        ACTION_FILTER {
            override fun toString() = "action_filter"
        },
        SHOPPING_FILTER {
            override fun toString() = "shopping_filter"
        },
        SHOPPING_SORT {
            override fun toString() = "shopping_sort"
        }
    }

    /**
     * Dictionary key; data class equality lets a newly built pair find its entry.
     */
    data class EventClass(val eventType: EventType, val eventName: EventName)
    data class EventClassInfo(val uuid: String, val version: Int)

    /**
     * Indexing with [] ignores the withDefault fallback, so a pair not listed gives null and no
     * class id or version is added.
     */
    private fun Map<EventClass, EventClassInfo>.getEventClassInfo(eventType: EventType, eventName: EventName): EventClassInfo? {
        return this[EventClass(eventType, eventName)]
    }

    /**
     * Lists the pairs that get a class id and version; every listed entry is version 1.
     */
    val eventClassDictionary: Map<EventClass, EventClassInfo> = mapOf(
            EventClass(EventType.FEED_DESTROY, EventName.STAY_DURATION) to EventClassInfo(uuid = "90fb74c0-562d-4da1-ad70-8edbbdd35a00", version = 1),
            EventClass(EventType.FEED_SCROLL_DOWN, EventName.TRIGGER_AUTO_LOADING) to EventClassInfo(uuid = "eaec0a4c-d5f1-11ea-87d0-0242ac130003", version = 1),
            EventClass(EventType.FEED_CLICK, EventName.TAB_AD) to EventClassInfo("7617d71e-d5f1-11ea-87d0-0242ac130003", 1),
            EventClass(EventType.FEED_CLICK, EventName.TAB_SHOPPING) to EventClassInfo("7fb827ec-d5f1-11ea-87d0-0242ac130003", 1),
            EventClass(EventType.FEED_CLICK, EventName.ACTION_FILTER) to EventClassInfo("199ab8ee-d5f6-11ea-87d0-0242ac130003", 1),
            EventClass(EventType.FEED_CLICK, EventName.SHOPPING_FILTER) to EventClassInfo("3fcdd880-d61d-11ea-87d0-0242ac130003", 1),
            EventClass(EventType.FEED_CLICK, EventName.SHOPPING_SORT) to EventClassInfo("e08b6b48-d61d-11ea-87d0-0242ac130003", 1),

            EventClass(EventType.FEED_CREATE, EventName.FIRST_OPEN) to EventClassInfo(uuid = "9fc360ca-cb99-4ec8-96e2-d50ad8867f56", version = 1),
            EventClass(EventType.FEED, EventName.SHOW) to EventClassInfo(uuid = "6ad0ddc9-760a-4eb6-ae51-81f2738398fc", version = 1),
            EventClass(EventType.FEED, EventName.SESSION) to EventClassInfo(uuid = "6c2f740a-d0ee-4d82-94a9-80b026ab2bda", version = 1),
            EventClass(EventType.FEED, EventName.PROFILE_BANNER) to EventClassInfo(uuid = "af2bf6aa-9956-4fb4-9b07-3954c3aa8b0b", version = 1),
            EventClass(EventType.FEED, EventName.PROFILE_BANNER_CLICK) to EventClassInfo(uuid = "87192bed-9e86-4c65-82aa-5ccd3a05efce", version = 1)
    ).withDefault { EventClassInfo(uuid = "", version = 0) }

    /**
     * Only EVENT_CLASS_ID and EVENT_CLASS_VERSION are written by this class.
     */
    internal enum class EventAttributeKey {
        EVENT_CLASS_ID {
            override fun toString() = "event_class_id"
        },
        EVENT_CLASS_VERSION {
            override fun toString() = "event_class_version"
        },
        UNIT_ID {
            override fun toString() = "unit_id"
        },
        REFERRER {
            override fun toString() = "referrer"
        },
        DURATION {
            override fun toString() = "duration"
        },
        VISIBILITY {
            override fun toString() = "visibility"
        },
        OPTION {
            override fun toString() = "option"
        }
    }

    private fun buildAttributes(eventType: EventType, eventName: EventName, attributes: Map<String, Any?>?): Map<String, Any?>? {
        val eventAttributes: MutableMap<String, Any?> = mutableMapOf()
        if (attributes != null) {
            // Caller entries go in first, so for listed pairs the dictionary values overwrite any
            // caller-supplied event_class_id or event_class_version.
            eventAttributes += attributes
        }
        eventClassDictionary.getEventClassInfo(eventType, eventName)?.let {
            eventAttributes[EventAttributeKey.EVENT_CLASS_ID.toString()] = it.uuid
            eventAttributes[EventAttributeKey.EVENT_CLASS_VERSION.toString()] = it.version
        }
        // Returns null, not an empty map, when there are no caller attributes and no listed pair,
        // e.g. FEED_CLICK with SHOW and null attributes.
        return if (eventAttributes.isEmpty()) null else eventAttributes
    }

    fun trackEvent(eventType: EventType, eventName: EventName) {
        trackEvent(eventType, eventName, null)
    }

    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any?>?) {
        // For example, FEED_CLICK with TAB_AD sends feed_click and tab_ad with that pair's class
        // id and version 1.
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), buildAttributes(eventType, eventName, attributes))
    }
}
