/*
 * Shows the clock-in tasks in a two-column grid fed by ClockInViewModel's LiveData and turns taps
 * into actions. A type-0 item opens a dialog whose prefilled log text the user can edit before
 * confirming, which passes the text to the view model. A type-1 item starts NewTaskActivity. The
 * fragment subscribes to EventBus in onCreateView and unsubscribes in onDestroy, and each
 * NewTaskCreatedEvent triggers a reload, so the grid picks up tasks created in that activity.
 */
package com.galdedex.kci.clock

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galdedex.kci.R
import com.galdedex.kci.adapter.ClockInRVAdapter
import com.galdedex.kci.event.NewTaskCreatedEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClockInFragment : Fragment() {
    private val clockInRVAdapter = ClockInRVAdapter(ArrayList())

    private lateinit var viewModel: ClockInViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // onCreateView can run again for the same fragment instance when its view is recreated,
        // and EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val root = inflater.inflate(R.layout.clock_in_fragment, container, false)
        root.findViewById<RecyclerView>(R.id.ci_rv).layoutManager = GridLayoutManager(activity, 2)
        val ciRv = root.findViewById<RecyclerView>(R.id.ci_rv)

        clockInRVAdapter.setOnItemLongClickListener { adapter, view, position ->

            true
        }

        clockInRVAdapter.setOnItemClickListener { adapter, view, position ->
            val single = (adapter as ClockInRVAdapter).data[position]
            when (single.type) {
                0 -> {
                    activity?.let {
                        val dialogView = View.inflate(it, R.layout.single_text, null)

                        val edt = dialogView.findViewById<EditText>(R.id.single_content)
                        // progress counts the days already clocked, so progress 4 with dayCount 30
                        // prefills day 5 of 30.
                        edt.setText("${single.name}${single.dayCount}天,第${single.progress + 1}天打卡!")


                        val builder = AlertDialog.Builder(it).setTitle("请输入打卡日志:").setView(dialogView).setPositiveButton("打卡") { er, _ ->
                            er.dismiss()
                            // The text is read when the button is pressed, so any edits the user
                            // made replace the prefilled sentence.
                            val postLog = dialogView.findViewById<EditText>(R.id.single_content).text.toString()
                            viewModel.setLog(this, single.id!!, postLog)
                        }
                                .setNegativeButton("取消") { er, _ -> er.dismiss() }
                        builder.show()
                    }


                }
                1 -> {
                    // 第一个位置是add
                    startActivity(Intent(activity, NewTaskActivity::class.java))
                }
            }

        }

        ciRv.adapter = clockInRVAdapter

        viewModel = ViewModelProviders.of(this).get(ClockInViewModel::class.java)
        viewModel.observe.observe(this, Observer {
            // setNewData replaces the whole adapter list with each posted list, including the
            // leading add entry.
            clockInRVAdapter.setNewData(it)
        })

        // Starts the first asynchronous load; the grid stays empty until the observer receives the
        // posted list.
        viewModel.setAllThings(this)


        return root
    }

    /**
     * MAIN delivery means setAllThings is called on the UI thread even when the event is posted
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewTaskCreatedEvent) {
        viewModel.setAllThings(this)
    }


    /**
     * Unregistering here rather than when the view goes away means events still trigger reloads
     * while the fragment is alive without a view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
