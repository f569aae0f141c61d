package com.zenvitec.bi.data.repository.event.local;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvitec.bi.data.model.EventData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * {@link EventsDao} on the `events` table of {@link BIDatabase}. "Recent" means created after the
 * given time; stale rows are the others.
 */
public final class EventsDao_Impl implements EventsDao {
    private final BIDatabase __db;

    public EventsDao_Impl(BIDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<EventData> getEvents(long timestamp, int limit) {
        List<EventData> events = new ArrayList<>();
        try (Cursor c = __db.query(new SimpleSQLiteQuery(
                "SELECT id, unit_id, type, name, attributes, created_at FROM events WHERE created_at > ? ORDER BY created_at, id LIMIT ?",
                new Object[]{timestamp, limit}))) {
            while (c.moveToNext()) {
                events.add(new EventData(c.getInt(0), c.isNull(1) ? null : c.getLong(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getLong(5)));
            }
        }
        return events;
    }

    @Override
    public int deleteEventsTo(long timestamp) {
        return executeUpdate("DELETE FROM events WHERE created_at <= ?", Collections.singletonList(timestamp));
    }

    @Override
    public int getEventsCount(long timestamp) {
        try (Cursor c = __db.query(new SimpleSQLiteQuery("SELECT COUNT(*) FROM events WHERE created_at > ?", new Object[]{timestamp}))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public void insertEvent(Collection<EventData> events) {
        __db.beginTransaction();
        try {
            SupportSQLiteStatement stmt = __db.compileStatement(
                    "INSERT INTO events (id, unit_id, type, name, attributes, created_at) VALUES (nullif(?, 0), ?, ?, ?, ?, ?)");
            for (EventData event : events) {
                stmt.clearBindings();
                stmt.bindLong(1, event.getId());
                if (event.getUnitId() == null) stmt.bindNull(2); else stmt.bindLong(2, event.getUnitId());
                bindText(stmt, 3, event.getType());
                bindText(stmt, 4, event.getName());
                bindText(stmt, 5, event.getAttributes());
                stmt.bindLong(6, event.getCreatedAt());
                stmt.executeInsert();
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteEvents(List<Integer> ids) {
        if (ids.isEmpty()) return 0;
        StringBuilder sql = new StringBuilder("DELETE FROM events WHERE id IN (");
        for (int i = 0; i < ids.size(); i++) sql.append(i == 0 ? "?" : ",?");
        return executeUpdate(sql.append(")").toString(), new ArrayList<Object>(ids));
    }

    private int executeUpdate(String sql, List<?> args) {
        __db.beginTransaction();
        try {
            SupportSQLiteStatement stmt = __db.compileStatement(sql);
            for (int i = 0; i < args.size(); i++) stmt.bindLong(i + 1, ((Number) args.get(i)).longValue());
            int count = stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return count;
        } finally {
            __db.endTransaction();
        }
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
    }
}
