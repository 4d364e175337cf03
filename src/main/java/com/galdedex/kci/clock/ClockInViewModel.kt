/*
 * Loads task records from the application's database and records daily clock-ins, running both on
 * GlobalScope coroutines. setAllThings reads every ThingBean, puts a type-1 entry first and posts
 * the list to the LiveData the fragment observes. setLog allows one clock-in per calendar day. It
 * compares the day of the task's stored timestamp with today. On a new day it bumps progress,
 * stores the time, inserts a log row and reloads through setAllThings. Both methods use the
 * fragment only to reach MyApplication, and they return silently if it is detached.
 */
package com.galdedex.kci.clock

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.ToastUtils
import com.galdedex.ic.db.entity.ThingBean
import com.galdedex.kci.MyApplication
import com.galdedex.kci.db.entity.ClockInLogBean

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClockInViewModel : ViewModel() {

    /**
     * Only postValue is called on this field, because every write happens off the main thread.
     */
    private val liveData: MutableLiveData<List<ThingBean>> by lazy {
        MediatorLiveData<List<ThingBean>>()
    }

    val observe: LiveData<List<ThingBean>>
        get() = liveData

    fun setAllThings(context: Fragment) {
        GlobalScope.launch {
            val db = (context.activity?.application as? MyApplication ?: return@launch).db
            val all = db.thingBeanDao().getAll().toMutableList()
            // 首项为新建任务入口
            all.add(0, ThingBean(type = 1))
            // postValue hands the list to the main thread; if several loads post before it runs,
            // observers get only the latest list.
            liveData.postValue(all)
        }
    }

    fun setLog(context: Fragment, taskId: Long, log: String) {
        GlobalScope.launch {
            val db = (context.activity?.application as? MyApplication ?: return@launch).db
            val thingBeanDao = db.thingBeanDao()
            val bean = thingBeanDao.getOne(taskId)

            val currentDate = bean.currentDate

            // Both dates become "yyyy年MM月dd日", so year, month and day are compared.
            val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
            // currentDate holds epoch milliseconds and is formatted in the device's default time
            // zone, the same one Calendar uses below.
            val currentDateString = dateFormat.format(Date(currentDate))

            val c = Calendar.getInstance()
            // Calendar.MONTH starts at zero, so index 2 becomes "3" and is then padded to "03" to
            // match the MM pattern; the day gets the same padding.
            var month = (c.get(Calendar.MONTH)+1).toString()
            if (month.length == 1) {
                month = "0$month"
            }

            var day = c.get(Calendar.DATE).toString()
            if (day.length == 1) {
                day = "0$day"
            }

            val dateString = "${c.get(Calendar.YEAR)}年${month}月${day}日"

            // 今日已经打卡
            if (currentDateString == dateString) {
                ToastUtils.showShort("今日已经打卡")
                return@launch
            } else {
                // The fetched bean is changed in place and then written back, so every other field
                // keeps its stored value.
                thingBeanDao.update(bean.apply {
                    progress += 1
                    this.currentDate = System.currentTimeMillis()
                })

                db.clockInLogBeanDao().insert(ClockInLogBean(null, taskId, log, System.currentTimeMillis()))
                ToastUtils.showShort("打卡成功")
                // Reloading afterwards lets the grid show the new progress, which the next dialog
                // uses for its day number.
                setAllThings(context)
            }
        }
    }


}
