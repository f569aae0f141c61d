package com.zenvitec.bi.entity;

import java.util.Map;

/**
 * One analytics event as the SDK reports it: the unit it happened in, its type and name, and its
 * attributes.
 */
public final class Event {
    private final Long unitId;
    private final String type;
    private final String name;
    private final Map<String, ?> attributes;
    private final long createdAt;

    public Event(Long unitId, String type, String name, Map<String, ?> attributes, long createdAt) {
        this.unitId = unitId;
        this.type = type;
        this.name = name;
        this.attributes = attributes;
        this.createdAt = createdAt;
    }

    public Long getUnitId() {
        return unitId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Map<String, ?> getAttributes() {
        return attributes;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
