/*
 * Reads clock-in log records from the app database in a coroutine and publishes them through
 * LiveData. When isFromTime is set it reads only the records of one day; otherwise it reads every
 * record.
 */
package com.galdedex.kci.log

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galdedex.kci.MyApplication
import com.galdedex.kci.db.entity.ClockInLogBean
import com.galdedex.kci.db.entity.ClockInLogBeanDao
import java.text.SimpleDateFormat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LogsViewModel : ViewModel() {
    private val mutableLiveData: MutableLiveData<List<ClockInLogBean>> by lazy { MutableLiveData<List<ClockInLogBean>>() }
    val liveData: LiveData<List<ClockInLogBean>>
        get() = mutableLiveData
    fun setData(context: Fragment, time: String, isFromTime:Boolean) {
        GlobalScope.launch {
            val clockInLogBeanDao: ClockInLogBeanDao =
                (context.activity?.application as? MyApplication ?: return@launch).db.clockInLogBeanDao()
            if (isFromTime){
                // 查询当天 00:00:00 到 23:59:59 之间的记录
                val timeAString = "$time 00时00分00秒"
                val timeBString = "$time 23时59分59秒"
                // time must match the date part of this pattern, otherwise parse throws and
                // nothing is posted.
                val format = SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒")
                // Both bounds are epoch milliseconds in the default time zone and are passed to
                // getLogs.
                val timeA = format.parse(timeAString).time
                val timeB = format.parse(timeBString).time
                // postValue is used because this runs off the main thread.
                mutableLiveData.postValue(clockInLogBeanDao.getLogs(timeA, timeB))
            }else {
                mutableLiveData.postValue(clockInLogBeanDao.getAll())
            }
        }
    }
}
