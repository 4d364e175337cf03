/*
 * Item types come straight from data positions; this stub has no header rows.
 */
package com.chad.library.adapter.base

import android.util.SparseIntArray
import com.chad.library.adapter.base.entity.MultiItemEntity

/** Stand-in for BaseRecyclerViewAdapterHelper's 2.x BaseMultiItemQuickAdapter: one layout per itemType. */
abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) :
    BaseQuickAdapter<T, K>(0, data) {
    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    override fun getItemViewType(position: Int): Int = data[position].itemType

    override fun getLayoutId(viewType: Int): Int = layouts.get(viewType)
}
