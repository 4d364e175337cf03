/*
 * Room entity for one clock-in record tied to a ThingBean by taskId; deleting that task cascades
 * and removes its records.
 */
package com.galdedex.kci.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.galdedex.ic.db.entity.ThingBean

/****
 * 记录每次打卡的日志
 * taskId 任务id
 * log 日志
 * time 打卡时间
 */
@Entity(foreignKeys = [ForeignKey(
        entity = ThingBean::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("taskId"),
        onDelete = ForeignKey.CASCADE
)])
data class ClockInLogBean(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    @ColumnInfo
    var taskId: Long = 0,
    @ColumnInfo
    var log: String = "",
    @ColumnInfo
    var time: Long = 0
)
