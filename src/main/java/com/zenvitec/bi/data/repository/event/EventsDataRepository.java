/*
 * Buffers events in the local source and ships them to the remote source in batches. saveEvent
 * stores an event locally, then requestSync either posts a delayed sync on the Handler or, when
 * one is already posted or running, forces an immediate sync once the local count passes 1000.
 * syncEvents, guarded by isSyncing so one chain runs at a time, purges stale rows, loads a batch,
 * uploads it, deletes the uploaded rows locally and lets retryIfEventsRemain decide whether to go
 * again. pendingSync and retryCount are plain fields updated from Handler and listener callbacks.
 */
package com.zenvitec.bi.data.repository.event;

import android.os.Handler;

import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.domain.EventsRepository;
import com.zenvitec.bi.entity.AppInfo;
import com.zenvitec.bi.entity.Event;
import com.zenvitec.lib.BuzzLog;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventsDataRepository implements EventsRepository {
    private static final String LOG_TAG = EventsDataRepository.class.getSimpleName();

    private final EventsDataSource localSource;
    private final EventsDataSource remoteSource;
    private final EventDataEntityMapper mapper;
    /**
     * True from the moment syncEvents wins compareAndSet until the load, upload and local-delete
     * chain finishes or one of its failure callbacks runs.
     */
    private final AtomicBoolean isSyncing = new AtomicBoolean();

    private Handler handler;
    /**
     * Non-null only while a delayed sync is posted and has not started; requestSync checks it to
     * avoid posting a second one.
     */
    private Runnable pendingSync;
    private final AppInfoHolder appInfoHolder;

    /**
     * Consecutive follow-up syncs requested because events remained; capped at 10 and reset to 0
     * once the store is empty or the cap is reached.
     */
    private int retryCount;

    public EventsDataRepository(
            EventsDataSource localSource,
            EventsDataSource remoteSource,
            EventDataEntityMapper mapper,
            AppInfoHolder appInfoHolder) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.mapper = mapper;
        this.appInfoHolder = appInfoHolder;
        // The no-argument Handler binds to the Looper of the constructing thread, so delayed syncs
        // run on that thread, and constructing on a thread without a Looper fails.
        this.handler = new Handler();
    }

    @Override
    public void saveEvent(Event event) {
        EventData eventData = mapper.transform(event);
        localSource.saveEvents(Collections.singleton(eventData), new EventsDataSource.OnEventsSavedListener() {
            @Override
            public void onEventsSaved(Collection<EventData> events) {
                requestSync();
            }

            @Override
            public void onFailure() {
                BuzzLog.e(LOG_TAG, "Failed to save the event.");
            }
        });
    }

    private void cancelPendingSync() {
        if (pendingSync != null) {
            handler.removeCallbacks(pendingSync);
            pendingSync = null;
        }
    }

    private void retryIfEventsRemain() {
        localSource.getEventsCount(new EventsDataSource.OnEventsCountLoadedListener() {
            @Override
            public void onEventsCountLoaded(int count) {
                // Example: 50 events still stored and retryCount 3 gives retryCount 4 and another
                // sync. After the tenth follow-up, or when the count is 0, the counter resets and
                // further syncs wait for the next saveEvent.
                if (count > 0 && retryCount < 10) {
                    ++retryCount;
                    requestSync();
                } else {
                    retryCount = 0;
                }
            }

            @Override
            public void onFailure() {
                BuzzLog.e(LOG_TAG, "Failed fetch events count.");
            }
        });
    }

    private long getSyncDelay() {
        AppInfo appInfo = appInfoHolder.getAppInfo();
        if (appInfo != null) {
            // period is multiplied by 1000 to get milliseconds, with a 10-second floor: period 30
            // gives 30000 ms, while period 5 gives 5000, which is raised to 10000.
            return Math.max(10000L, 1000L * appInfo.getPeriod());
        } else {
            return 10000L;
        }
    }

    private void requestSync() {
        // A sync is already pending or running, so only a large backlog jumps the queue. With 1500
        // stored events the pending run is cancelled and syncEvents starts now, doing nothing if
        // one is in flight. With 500 the existing schedule stands.
        if (pendingSync != null || isSyncing.get()) {
            localSource.getEventsCount(new EventsDataSource.OnEventsCountLoadedListener() {
                @Override
                public void onEventsCountLoaded(int count) {
                    if (count > 1000) {
                        cancelPendingSync();
                        syncEvents();
                    }
                }

                @Override
                public void onFailure() {
                    BuzzLog.e(LOG_TAG, "Failed fetch events count.");
                }
            });
        } else {
            scheduleSync();
        }
    }

    private void scheduleSync() {
        pendingSync = new Runnable() {
            @Override
            public void run() {
                // Cleared before syncing so later requestSync calls can schedule or force a new
                // run instead of treating this one as still pending.
                pendingSync = null;
                syncEvents();
            }
        };
        handler.postDelayed(pendingSync, getSyncDelay());
    }

    private void syncEvents() {
        if (isSyncing.compareAndSet(false, true)) {
            // The stale purge is fired without waiting for its result; the load below is requested
            // right after it.
            localSource.deleteStaleEvents(new EventsDataSource.OnEventsDeletedListener() {
                @Override
                public void onEventsDeleted(int deletedCount) {
                    // Nothing to do
                }

                @Override
                public void onFailure() {
                    BuzzLog.e(LOG_TAG, "Failed to delete stale events from local database.");
                }
            });

            localSource.getEvents(new EventsDataSource.OnEventsLoadedListener() {
                @Override
                public void onEventsLoaded(final Collection<EventData> events) {
                    remoteSource.saveEvents(events, new EventsDataSource.OnEventsSavedListener() {
                        @Override
                        public void onEventsSaved(final Collection<EventData> events) {
                            localSource.deleteEvents(events, new EventsDataSource.OnEventsDeletedListener() {
                                @Override
                                public void onEventsDeleted(int deletedCount) {
                                    // Cleared before retryIfEventsRemain so its requestSync
                                    // schedules a fresh run instead of seeing a sync still in
                                    // flight.
                                    isSyncing.set(false);
                                    retryIfEventsRemain();
                                }

                                @Override
                                public void onFailure() {
                                    BuzzLog.e(LOG_TAG, "Failed to delete events from local database.");
                                    isSyncing.set(false);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            BuzzLog.e(LOG_TAG, "Failed to save events to server.");
                            // The batch stays in the local store; nothing is rescheduled here, so
                            // it goes out with a later sync.
                            isSyncing.set(false);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    BuzzLog.e(LOG_TAG, "Failed to load events from local database.");
                    isSyncing.set(false);
                }
            });
        }
    }
}
