package com.zenvitec.bi.data.model.mapper;

import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.entity.Event;

import org.json.JSONObject;

/**
 * Turns an event into the row stored in the `events` table; attributes become a JSON object.
 */
public class EventDataEntityMapper {
    public EventData transform(Event event) {
        EventData.Builder builder = new EventData.Builder()
                .type(event.getType())
                .name(event.getName())
                .attributes(event.getAttributes() == null ? null : new JSONObject(event.getAttributes()).toString())
                .createdAt(event.getCreatedAt());
        if (event.getUnitId() != null) builder.unitId(event.getUnitId());
        return builder.build();
    }
}
