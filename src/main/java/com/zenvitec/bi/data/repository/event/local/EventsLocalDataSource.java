/*
 * Local EventsDataSource over EventsDao that keeps DAO work off the callback thread: each method
 * runs its query on diskExecutor and posts the matching success or onFailure listener call to
 * mainExecutor. A RuntimeException from the DAO is logged and turned into onFailure. Loads, counts
 * and the stale purge use a cut-off 24 hours before the moment the disk task runs, and a load
 * takes at most 900 rows.
 */
package com.zenvitec.bi.data.repository.event.local;

import com.zenvitec.bi.data.filter.EventFilter;
import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.data.repository.event.EventsDataSource;
import com.zenvitec.lib.BuzzLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EventsLocalDataSource implements EventsDataSource {
    final EventsDao dao;
    final EventFilter filter;
    private final Executor diskExecutor;
    final Executor mainExecutor;

    public EventsLocalDataSource(EventsDao dao, EventFilter filter) {
        // The single-thread executor runs disk tasks one at a time in submission order, so a purge
        // requested before a load finishes before that load starts.
        this(dao, filter, Executors.newSingleThreadExecutor(), new MainThreadExecutor());
    }

    /**
     * Callers may supply their own executors; listener calls run on whatever thread mainExecutor
     * uses.
     */
    public EventsLocalDataSource(EventsDao dao, EventFilter filter, Executor diskExecutor, Executor mainExecutor) {
        this.dao = dao;
        this.filter = filter;
        this.diskExecutor = diskExecutor;
        this.mainExecutor = mainExecutor;
    }

    @Override
    public void getEvents(final OnEventsLoadedListener onEventsLoadedListener) {
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 86400000 ms is 24 hours, computed when the task runs rather than when getEvents
                // is called. For example, at 100000000 ms the cut-off is 13600000.
                final long timestamp = System.currentTimeMillis() - 86400000L;
                try {
                    // 900 caps one batch, below the repository's 1000-event threshold for forcing
                    // an immediate sync.
                    final List<EventData> events = dao.getEvents(timestamp, 900);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsLoadedListener.onEventsLoaded(events);
                        }
                    });
                } catch (final RuntimeException exception) {
                    BuzzLog.e(EventsLocalDataSource.class.getSimpleName(), "getEvents", exception);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsLoadedListener.onFailure();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getEventsCount(final OnEventsCountLoadedListener onEventsCountLoadedListener) {
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Same 24-hour cut-off rule as getEvents and deleteStaleEvents.
                final long timestamp = System.currentTimeMillis() - 86400000L;
                try {
                    final int count = dao.getEventsCount(timestamp);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsCountLoadedListener.onEventsCountLoaded(count);
                        }
                    });
                } catch (final RuntimeException exception) {
                    BuzzLog.e(EventsLocalDataSource.class.getSimpleName(), "getEventsCount", exception);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsCountLoadedListener.onFailure();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void saveEvents(final Collection<EventData> events, final OnEventsSavedListener onEventsSavedListener) {
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole collection goes to the DAO in one call, and the listener receives
                    // the same collection instance it was given.
                    dao.insertEvent(events);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsSavedListener.onEventsSaved(events);
                        }
                    });
                } catch (final RuntimeException exception) {
                    BuzzLog.e(EventsLocalDataSource.class.getSimpleName(), "saveEvents", exception);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsSavedListener.onFailure();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void deleteEvents(final Collection<EventData> events, final OnEventsDeletedListener onEventsDeletedListener) {
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the ids reach the DAO, so rows are matched by primary key whatever their
                // other fields hold.
                List<Integer> ids = new ArrayList<>(events.size());
                for (EventData event : events) {
                    ids.add(event.getId());
                }
                try {
                    final int numberOfDeletedEvents = dao.deleteEvents(ids);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsDeletedListener.onEventsDeleted(numberOfDeletedEvents);
                        }
                    });
                } catch (final RuntimeException exception) {
                    BuzzLog.e(EventsLocalDataSource.class.getSimpleName(), "deleteEvents", exception);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsDeletedListener.onFailure();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void deleteStaleEvents(final OnEventsDeletedListener onEventsDeletedListener) {
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Purges through deleteEventsTo at the same 24-hour cut-off used by getEvents and
                // getEventsCount; the repository requests this just before loading a batch.
                final long timestamp = System.currentTimeMillis() - 86400000L;
                try {
                    final int numberOfDeletedEvents = dao.deleteEventsTo(timestamp);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsDeletedListener.onEventsDeleted(numberOfDeletedEvents);
                        }
                    });
                } catch (final RuntimeException exception) {
                    BuzzLog.e(EventsLocalDataSource.class.getSimpleName(), "deleteEventsTo", exception);
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onEventsDeletedListener.onFailure();
                        }
                    });
                }
            }
        });
    }
}
