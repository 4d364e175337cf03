/*
 * Loads clock-in logs, either for one day or all of them, through the DAO held by MyApplication
 * and publishes the list on liveData, which observers see only as read-only LiveData.
 */
package com.galdedex.kci.calendar

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galdedex.kci.MyApplication
import com.galdedex.kci.db.entity.ClockInLogBean
import java.text.SimpleDateFormat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CalendarViewModel : ViewModel() {
    private val mutableLiveData by lazy { MutableLiveData<List<ClockInLogBean>>() }
    val liveData: LiveData<List<ClockInLogBean>>
            get() = mutableLiveData

    /**
     * 主动设置 LiveData
     * 在这个组件里面，context是fragment并且最后一个参数必定为true
     * I'M NOT KIDDING
     */
    fun setData(context:Fragment,time:String,isFromTime: Boolean) {
        // The query runs in a background coroutine, so results go out with postValue rather than
        // setValue.
        GlobalScope.launch {

            val application=context.activity?.application
            val dao=(application as MyApplication).db.clockInLogBeanDao()

            if(isFromTime){
                // The day string is widened to its first and last second in the default time zone,
                // giving the millisecond range passed to getLogs.
                val beginTime = SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").parse("$time 00时00分00秒").time
                val endTime= SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").parse("$time 23时59分59秒").time
                mutableLiveData.postValue(dao.getLogs(beginTime,endTime))
            }else{
                mutableLiveData.postValue(dao.getAll())
            }

        }
    }
}
