package com.seldaria.keepwarm.model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one database file. KeepWarmApp opens it once and holds it for the process.
 */
@Database(entities = {Device.class}, version = 1, exportSchema = false)
public abstract class DeviceDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "keepwarm.db";

    public abstract DeviceDao deviceDao();

    public static DeviceDatabase getDatabaseInstance(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), DeviceDatabase.class, DATABASE_NAME).build();
    }
}
