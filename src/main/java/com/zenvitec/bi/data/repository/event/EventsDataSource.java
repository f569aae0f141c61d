/*
 * Callback-based contract shared by the local and remote event stores: each operation returns at
 * once and later reports through its listener, whose success method carries the result and whose
 * onFailure carries nothing.
 */
package com.zenvitec.bi.data.repository.event;

import com.zenvitec.bi.data.model.EventData;

import java.util.Collection;

public interface EventsDataSource {
    interface OnEventsLoadedListener {
        void onEventsLoaded(Collection<EventData> events);

        void onFailure();
    }

    interface OnEventsCountLoadedListener {
        void onEventsCountLoaded(int count);

        void onFailure();
    }

    interface OnEventsSavedListener {
        void onEventsSaved(Collection<EventData> events);

        void onFailure();
    }

    interface OnEventsDeletedListener {
        void onEventsDeleted(int deletedCount);

        void onFailure();
    }

    void getEvents(OnEventsLoadedListener onEventsLoadedListener);

    void getEventsCount(OnEventsCountLoadedListener onEventsCountLoadedListener);

    /**
     * onEventsSaved receives the saved events; the repository deletes exactly those locally after
     * a remote save.
     */
    void saveEvents(Collection<EventData> events, OnEventsSavedListener onEventsSavedListener);

    void deleteEvents(Collection<EventData> events, OnEventsDeletedListener onEventsDeletedListener);

    void deleteStaleEvents(OnEventsDeletedListener onEventsDeletedListener);
}
