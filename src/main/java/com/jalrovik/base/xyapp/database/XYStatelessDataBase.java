/*
 * The Room database (version 5) that does not depend on a user: the UI configuration only.
 */
package com.jalrovik.base.xyapp.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalrovik.base.xyapp.database.dao.UiConfigDao;

public abstract class XYStatelessDataBase extends RoomDatabase {

    private static final String DB_NAME = "xy_stateless.db";

    /**
     * Volatile so a reader calling getDatabase without the lock sees a fully built instance once
     * createDatabase has stored it.
     */
    private static volatile XYStatelessDataBase database;

    public abstract UiConfigDao getUiConfigDao();

    /**
     * Builds the database on the first call only; later calls return the same instance and ignore
     * their context. The application context keeps the singleton from holding on to an activity.
     */
    public static synchronized XYStatelessDataBase createDatabase(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), XYStatelessDataBase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    /**
     * Returns null until createDatabase has run.
     */
    public static XYStatelessDataBase getDatabase() {
        return database;
    }
}
