/*
 * Shows each ClockInLogBean as one row, in a layout chosen by the caller, with its log text and
 * its time.
 */
package com.galdedex.kci.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galdedex.kci.R
import com.galdedex.kci.db.entity.ClockInLogBean
import java.text.SimpleDateFormat
import java.util.Date

class LogsRVAdapter(resId:Int, data: ArrayList<ClockInLogBean>):
    BaseQuickAdapter<ClockInLogBean, BaseViewHolder>(resId,data) {
    override fun convert(helper: BaseViewHolder?, item: ClockInLogBean?) {
        if(helper==null|| item==null)return
        helper.setText(R.id.log_content,item.log)
        // time is read as epoch milliseconds and shown to the minute in the default time zone.
        helper.setText(R.id.log_time, SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(Date(item.time)))
    }
}
