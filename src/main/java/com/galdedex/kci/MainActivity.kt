/*
 * Hosts three tabs under a bottom navigation bar and swaps the matching fragment into one
 * container when a tab is picked. The listener sends each tab id to createFragment with a fixed
 * tag. createFragment reuses a fragment already registered under that tag or creates a new one by
 * reflection. Picking the logs tab also posts a sticky LogEvent for that screen.
 */
package com.galdedex.kci

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.galdedex.kci.calendar.CalendarFragment
import com.galdedex.kci.clock.ClockInFragment
import com.galdedex.kci.event.LogEvent
import com.galdedex.kci.log.LogsFragment
import org.greenrobot.eventbus.EventBus

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // Assigning the selected id after the listener is attached fires the listener, so the
        // clock-in tab is shown on launch.
        navView.selectedItemId = R.id.navigation_home
    }

    /**
     * Reflective creation needs each fragment class to have a public no-argument constructor.
     */
    private fun <T : Fragment?> createFragment(f: Class<T>, tag: String) {
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null)
            fragment = f.newInstance()
        fragment?.let {
            // Every tab switch after the first fragment adds a back-stack entry, so Back steps
            // through earlier tabs and then leaves the app.
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_frameLayout, it, tag).apply {
                    if (supportFragmentManager.findFragmentById(R.id.main_frameLayout) != null) addToBackStack(null)
                }
                .commit()
        }

    }
    /**
     * Tags "1" to "3" tie each tab to a single fragment instance that the fragment manager can
     * find again.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                createFragment(ClockInFragment::class.java, "1")
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_dashboard -> {
                createFragment(CalendarFragment::class.java, "2")
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_notifications -> {
                createFragment(LogsFragment::class.java, "3")
                // A sticky post is held by the bus, so a subscriber that registers after this call
                // still receives the event.
                EventBus.getDefault().postSticky(LogEvent("", false))
                return@OnNavigationItemSelectedListener true
            }
        }
        // Any other item id returns false, which leaves the bar's selection unchanged.
        false
    }
}
