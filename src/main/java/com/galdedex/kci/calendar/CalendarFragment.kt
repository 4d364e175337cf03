/*
 * Shows a calendar and, under it, the logs recorded on the chosen day. Picking a date, or the
 * fragment's first start, builds a day string and hands it to CalendarViewModel, which queries the
 * database in a coroutine. The fragment observes the view model's LiveData and swaps each result
 * list into the adapter.
 */
package com.galdedex.kci.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdedex.kci.R
import com.galdedex.kci.adapter.LogsRVAdapter
import com.galdedex.kci.db.entity.ClockInLogBean
import java.util.Calendar

class CalendarFragment : Fragment() {
    private lateinit var viewModel: CalendarViewModel
    /**
     * Created with an empty list so the RecyclerView can be attached before any query returns.
     */
    private val rvAdapter = LogsRVAdapter(R.layout.item_fragment_log,ArrayList<ClockInLogBean>())
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root= inflater.inflate(R.layout.calendar_fragment, container, false)

        // 初始化 Log 列表
        root.findViewById<RecyclerView>(R.id.log_rv).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = rvAdapter
        }

        // 初始化日历组件
        root.findViewById<CalendarView>(R.id.calendarView).setOnDateChangeListener { view, year, month, dayOfMonth ->
            setLogsData(year,month,dayOfMonth)
        }
        return root
    }

    private fun setLogsData(year:Int,month:Int,dayOfMonth:Int){
        // 日历组件返回的月份为 0~11，日期字符串需要 1~12，这里需要调整一下

        var m= (month + 1).toString()
        // Only the month is zero-padded, so month index 2 gives "03"; the day stays as given,
        // which the parse pattern in CalendarViewModel still accepts because its fields are
        // separated by 年, 月 and 日.
        if (m.length == 1) {
            m = "0$m"
        }
        viewModel.setData(this,"${year}年${m}月${dayOfMonth}日",true)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CalendarViewModel::class.java)


        viewModel.liveData.observe(this, Observer {
            rvAdapter.setNewData(it)
        })
        // 主动查询今天的log
        val mCalendar= Calendar.getInstance()
        // Must come after the viewModel assignment, since setLogsData reads that lateinit field.
        setLogsData(
            mCalendar.get(Calendar.YEAR),
            mCalendar.get(Calendar.MONTH),
            mCalendar.get(Calendar.DAY_OF_MONTH)
        )
    }

}
