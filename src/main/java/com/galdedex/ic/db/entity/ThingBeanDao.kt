/*
 * Room DAO for ThingBean whose suspend methods read every row or one row by id, and insert or
 * update any number of items in one call.
 */
package com.galdedex.ic.db.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ThingBeanDao {

    //query
    @Query("SELECT * FROM ThingBean")
    suspend fun getAll(): List<ThingBean>

    @Query("SELECT * FROM ThingBean where id==:id")
    suspend fun getOne(id: Long): ThingBean

    //insert
    @Insert
    suspend fun insert(vararg item: ThingBean)

    /**
     * Rows are matched by primary key, so an item whose id is still null matches no row and
     * updates nothing.
     */
    @Update
    suspend fun update(vararg item: ThingBean)

}
