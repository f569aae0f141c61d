package com.zenvitec.bi.data.repository.event.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The analytics event store (one `events` table); Room builds its BIDatabase_Impl.
 */
public abstract class BIDatabase extends RoomDatabase {
    public abstract EventsDao eventDao();

    public static BIDatabase create(Context context, String name) {
        return Room.databaseBuilder(context.getApplicationContext(), BIDatabase.class, name).build();
    }
}
