/*
 * Builds the app's Room database of task rows and their clock-in logs. Room calls createOpenHelper
 * and createInvalidationTracker while it sets the database up. The delegate creates both tables on
 * the first open of a new file, and on every open turns on foreign keys before starting change
 * tracking and running registered callbacks. The two DAO getters each build their DAO on first
 * use, and both DAOs work on this database. clearAllTables empties both tables in one transaction,
 * off the main thread.
 */
package com.galdedex.ic.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galdedex.ic.db.entity.ThingBeanDao;
import com.galdedex.ic.db.entity.ThingBeanDao_Impl;
import com.galdedex.kci.db.entity.ClockInLogBeanDao;
import com.galdedex.kci.db.entity.ClockInLogBeanDao_Impl;

/**
 * Room database for ThingBean and ClockInLogBean, loaded by name when AppDatabase is built. The
 * tables are created as the entities declare them.
 */
public final class AppDatabase_Impl extends AppDatabase {
    // Room keeps this hash in room_master_table and refuses to open a database whose schema it did
    // not create: change it together with any column and the version.
    private static final String IDENTITY_HASH = "thingbean-clockinlogbean-1";

    /**
     * Set once under the lock in thingBeanDao(). It is volatile so that a thread passing the
     * unlocked null check sees the finished object.
     */
    private volatile ThingBeanDao thingBeanDao;

    /**
     * Same pattern as thingBeanDao, guarded by clockInLogBeanDao().
     */
    private volatile ClockInLogBeanDao clockInLogBeanDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. The hash is passed both as the identity hash and
        // as the legacy hash, so an existing file whose room_master_table holds any other value is
        // rejected on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ThingBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `dayCount` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `currentDate` INTEGER NOT NULL, `cover` TEXT NOT NULL, `type` INTEGER NOT NULL)");
                // Deleting a task deletes its logs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ClockInLogBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `taskId` INTEGER NOT NULL, `log` TEXT NOT NULL, `time` INTEGER NOT NULL, FOREIGN KEY(`taskId`) REFERENCES `ThingBean`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Runs in the same create pass as the tables, so a new file always gets the hash
                // that later opens compare against.
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this on a destructive migration and then calls createAllTables, so
                // every table created above must also be dropped here.
                _db.execSQL("DROP TABLE IF EXISTS `ThingBean`");
                _db.execSQL("DROP TABLE IF EXISTS `ClockInLogBean`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the tracker set-up and the callbacks below, which work on this
                // connection.
                mDatabase = _db;
                // SQLite leaves foreign keys off unless each connection turns them on.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Starts tracking the tables named in createInvalidationTracker, so observers of
                // them learn of writes made through this database.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(_openCallback)
                        .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the tables created in createAllTables.
        return new InvalidationTracker(this, "ThingBean", "ClockInLogBean");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferred, so the order of the deletes can't break the foreign key.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `ThingBean`");
            _db.execSQL("DELETE FROM `ClockInLogBean`");
            super.setTransactionSuccessful();
        } finally {
            // If either delete throws, setTransactionSuccessful is skipped, so endTransaction
            // rolls back and both tables keep their rows.
            super.endTransaction();
        }
    }

    @Override
    public ThingBeanDao thingBeanDao() {
        // Each DAO is made once, on first use, and shared after that.
        if (thingBeanDao == null) {
            synchronized (this) {
                if (thingBeanDao == null) {
                    thingBeanDao = new ThingBeanDao_Impl(this);
                }
            }
        }
        return thingBeanDao;
    }

    @Override
    public ClockInLogBeanDao clockInLogBeanDao() {
        if (clockInLogBeanDao == null) {
            synchronized (this) {
                if (clockInLogBeanDao == null) {
                    clockInLogBeanDao = new ClockInLogBeanDao_Impl(this);
                }
            }
        }
        return clockInLogBeanDao;
    }
}
