/*
 * Application subclass that, on start, builds the Room database, turns on Stetho debugging and
 * starts JPush.
 */
package com.galdedex.kci

import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.facebook.stetho.Stetho
import com.galdedex.ic.db.AppDatabase

class MyApplication : Application() {
    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: AppDatabase
    override fun onCreate() {
        super.onCreate()
        //db
        db = AppDatabase.initDB(this)
        //debug
        Stetho.initializeWithDefaults(this)
        //jpush
        try {
            // Exceptions from JPush setup are caught, so the app still starts.
            JPushInterface.init(this)
        } catch (e: Exception) {
        }

    }
}
