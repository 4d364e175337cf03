/*
 * Room entity for one tracked item, holding its title, day count, progress, a timestamp and a
 * cover; the same object doubles as a multi-type list item.
 */
package com.galdedex.ic.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity

@Entity
data class ThingBean(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,//唯一id

    @ColumnInfo
    var name: String = "",//标题
    @ColumnInfo
    var dayCount: Int = 0,//天数
    @ColumnInfo
    var progress: Int = 0,//目前进度
    @ColumnInfo
    var currentDate: Long = 0,//当前时间
    @ColumnInfo
    var cover: String = "",//封面

    //type
    var type: Int = 0

) : MultiItemEntity {
    /**
     * The list adapter takes its view type from the stored type field, so each type value can map
     * to its own row layout.
     */
    override val itemType: Int
        get() = type
}
