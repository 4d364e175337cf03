/*
 * Rows here are data items only, without the library's header, footer, empty and load-more rows,
 * so listener positions index data directly.
 */
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's 2.x BaseQuickAdapter: inflates each row from a layout,
 * binds it through convert and reports clicks and long clicks with the row's position.
 */
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: List<T>?) :
    RecyclerView.Adapter<K>() {

    fun interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun interface OnItemLongClickListener {
        fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean
    }

    var data: MutableList<T> = data?.toMutableList() ?: ArrayList()
        private set
    protected lateinit var mContext: Context
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    protected abstract fun convert(helper: K?, item: T?)

    protected open fun getLayoutId(viewType: Int): Int = layoutResId

    fun setNewData(data: List<T>?) {
        this.data = data?.toMutableList() ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        onItemLongClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        // Always a plain BaseViewHolder, where the library builds the K subclass by reflection.
        val holder = BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false)) as K
        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(this, v, holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener { v ->
            onItemLongClickListener?.onItemLongClick(this, v, holder.adapterPosition) ?: false
        }
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, data[position])
    }
}
