/*
 * Declares the Room database that stores ThingBean and ClockInLogBean rows and builds it under the
 * file name "keep-thing"; callers reach each table through the DAO getters on the built instance.
 */
package com.galdedex.ic.db

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galdedex.ic.db.entity.ThingBean
import com.galdedex.ic.db.entity.ThingBeanDao
import com.galdedex.kci.db.entity.ClockInLogBean
import com.galdedex.kci.db.entity.ClockInLogBeanDao

/**
 * Version 1 with no migrations, so changing either entity's columns needs a version bump and a
 * migration before an existing install can open the database.
 */
@Database(
    entities = [ThingBean::class, ClockInLogBean::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun thingBeanDao(): ThingBeanDao

    abstract fun clockInLogBeanDao(): ClockInLogBeanDao

    companion object {
        fun initDB(context: Application): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, "keep-thing")
                .build()
        }
    }
}
