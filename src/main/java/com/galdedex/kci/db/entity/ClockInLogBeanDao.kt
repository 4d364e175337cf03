/*
 * Room DAO that inserts clock-in records and reads them newest first, either all of them or those
 * within a time window.
 */
package com.galdedex.kci.db.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ClockInLogBeanDao {
    @Query("SELECT * FROM ClockInLogBean order by time desc")
    suspend fun getAll(): List<ClockInLogBean>

    /**
     * timeA is inclusive and timeB exclusive, so adjacent windows never count a record twice.
     */
    @Query("SELECT * FROM ClockInLogBean where time>=:timeA and time<:timeB order by time desc")
    suspend fun getLogs(timeA: Long, timeB: Long): List<ClockInLogBean>

    @Insert
    suspend fun insert(vararg item: ClockInLogBean)
}
