/*
 * An immutable value for one event: an int id, unit id, type, name, free-form attribute text and
 * creation time in epoch milliseconds. It is built through the constructor or the chaining
 * Builder, and getCreatedAtString renders the stored time as a UTC timestamp string.
 */
package com.zenvitec.bi.data.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EventData {

    private final int id;

    private final Long unitId;

    private final String type;

    private final String name;

    private final String attributes;

    private final long createdAt;

    /**
     * Unset fields default to 0 or null, and build passes the current values to the constructor,
     * so one builder can produce several events.
     */
    public static class Builder {
        private int id;
        /**
         * Held as a primitive, so every event from the builder has a non-null unit id, 0 when
         * unitId is never called.
         */
        private long unitId;
        private String type;
        private String name;
        private String attributes;
        private long createdAt;

        public Builder attributes(String attributes) {
            this.attributes = attributes;
            return this;
        }

        public EventData build() {
            return new EventData(id, unitId, type, name, attributes, createdAt);
        }

        public Builder createdAt(long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            // Setting the id also stamps createdAt with the current time, so call createdAt after
            // id or the explicit time is overwritten.
            this.createdAt = System.currentTimeMillis();
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder unitId(Long unitId) {
            this.unitId = unitId;
            return this;
        }
    }

    public EventData(int id, Long unitId, String type, String name, String attributes, long createdAt) {
        this.id = id;
        this.unitId = unitId;
        this.type = type;
        this.name = name;
        this.attributes = attributes;
        this.createdAt = createdAt;
    }

    public String getAttributes() {
        return attributes;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCreatedAtString() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. With
        // the zone fixed to UTC, createdAt 0 gives 1970-01-01T00:00:00Z.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(createdAt));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Long getUnitId() {
        return unitId;
    }
}
