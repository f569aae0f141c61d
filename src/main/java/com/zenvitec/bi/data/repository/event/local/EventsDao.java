/*
 * Row operations on stored events, each timestamp being an epoch-millisecond cut-off supplied by
 * the caller.
 */
package com.zenvitec.bi.data.repository.event.local;

import com.zenvitec.bi.data.model.EventData;

import java.util.Collection;
import java.util.List;

public interface EventsDao {
    List<EventData> getEvents(long timestamp, int limit);

    int deleteEventsTo(long timestamp);

    int getEventsCount(long timestamp);

    void insertEvent(Collection<EventData> event);

    int deleteEvents(List<Integer> ids);
}
