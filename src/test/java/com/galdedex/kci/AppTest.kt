/*
 * Drives the app through its launcher activity under Robolectric. Three helpers defined here are
 * shared with the other tests in the package: launch starts the activity the manifest names,
 * waitFor alternately runs the main looper and polls a condition, and latestToast reads the text
 * of the newest toast. The tests check the start-up state and how the back button steps through
 * the bottom tabs.
 */
package com.galdedex.kci

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galdedex.kci.calendar.CalendarFragment
import com.galdedex.kci.clock.ClockInFragment
import com.galdedex.kci.log.LogsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until [done] holds, while the app's coroutines and Room work in the background. */
fun waitFor(done: () -> Boolean) {
    // A wall-clock limit of ten seconds; past it, check throws IllegalStateException with "timed
    // out".
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Runs every task already posted to the main looper, including results that background
        // work has posted back.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // Gives background threads time to post before the next pass.
        Thread.sleep(10)
    }
}

/** Starts the launcher activity that the manifest names, as a device would. */
fun launch(): ActivityController<AppCompatActivity> {
    val app = RuntimeEnvironment.getApplication()
    // A manifest with no launcher activity gives null here, and !! then throws.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
    // setup() takes the activity through create, start, postCreate, resume and visible.
    return Robolectric.buildActivity(cls, intent).setup()
}

/** utilcode's ToastUtils shows its text in a view of its own. */
fun latestToast(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startShowsClockInTab() {
        val activity = launch().get()
        val app = activity.application as MyApplication
        assertTrue(app.db.openHelper.writableDatabase.isOpen)
        // The JPushInterface stub logs under this tag from init, so a log entry there shows that
        // start-up called it.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").isNotEmpty())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_frameLayout) is ClockInFragment)
        val list = activity.findViewById<RecyclerView>(R.id.ci_rv)
        // With an empty database, the only row is the add-task entry.
        waitFor { list.childCount == 1 }
        assertEquals(activity.getString(R.string.add_task), (list.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun tabsSwitchAndBackStepsThroughThemThenLeaves() {
        val activity = launch().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.main_frameLayout)
        nav.findViewById<android.view.View>(R.id.navigation_dashboard).performClick()
        // The tab click's fragment change takes effect only once the main looper is run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is CalendarFragment)
        nav.findViewById<android.view.View>(R.id.navigation_notifications).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is LogsFragment)
        // The tabs are stepped back through in reverse: Logs, then Calendar, then Clock-in. One
        // more back finishes the activity.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is CalendarFragment)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is ClockInFragment)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
