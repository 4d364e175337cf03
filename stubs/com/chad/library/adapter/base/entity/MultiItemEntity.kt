package com.chad.library.adapter.base.entity

/** Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a row's layout type. */
interface MultiItemEntity {
    val itemType: Int
}
