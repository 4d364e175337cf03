/*
 * Shows clock-in log records in a vertical list. The view is built around an adapter that starts
 * empty. Once the activity exists, the fragment observes LogsViewModel and asks it to load
 * records, and each list it posts replaces what the adapter shows.
 */
package com.galdedex.kci.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdedex.kci.R
import com.galdedex.kci.adapter.LogsRVAdapter
import com.galdedex.kci.db.entity.ClockInLogBean

class LogsFragment : Fragment() {
    private lateinit var viewModel: LogsViewModel
    /**
     * Starts with an empty list; setNewData swaps in each list the view model posts.
     */
    private val rvAdapter = LogsRVAdapter(R.layout.item_fragment_log, ArrayList<ClockInLogBean>())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewFragment = inflater.inflate(R.layout.logs_fragment, container, false)
        val recyclerView = viewFragment.findViewById<RecyclerView>(R.id.log_rv)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = rvAdapter
        return viewFragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LogsViewModel::class.java)
        viewModel.liveData.observe(this, Observer {
            rvAdapter.setNewData(it)
        })
        // An empty time with false loads every record, not one day's.
        viewModel.setData(this, "", false)
    }

}
