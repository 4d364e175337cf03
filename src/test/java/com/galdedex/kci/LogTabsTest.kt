/*
 * Tests the calendar and logs tabs. openTab stores one task with two logs today and one log on a
 * fixed earlier day, launches the app, switches to the given tab and returns its log list. rows
 * waits until the list shows the expected count and reads each row as content and time. The
 * calendar tab starts on today and, once the earlier day is picked, shows that day's log. The logs
 * tab shows all three logs.
 */
package com.galdedex.kci

import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdedex.ic.db.entity.ThingBean
import com.galdedex.kci.db.entity.ClockInLogBean
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class LogTabsTest {
    /**
     * Only the listed fields are set, so milliseconds keep their current value; the shown times go
     * only to the minute.
     */
    private val earlier = Calendar.getInstance().apply { set(2020, Calendar.JANUARY, 15, 10, 0, 0) }

    private fun at(day: Calendar, hour: Int, minute: Int) =
        (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }.timeInMillis

    /** Stores logs on two days, then opens the tab and returns its list. */
    private fun openTab(item: Int): RecyclerView {
        val db = (RuntimeEnvironment.getApplication() as MyApplication).db
        val today = Calendar.getInstance()
        runBlocking {
            db.thingBeanDao().insert(ThingBean(name = "Run", dayCount = 21))
            val id = db.thingBeanDao().getAll().single().id!!
            // Today's 9:30 log is later than the 8:00 one, so newest first gives b, then a.
            db.clockInLogBeanDao().insert(ClockInLogBean(null, id, "a", at(today, 8, 0)),
                ClockInLogBean(null, id, "b", at(today, 9, 30)), ClockInLogBean(null, id, "c", at(earlier, 10, 0)))
        }
        val activity = launch().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).findViewById<View>(item).performClick()
        // The log list exists only once the chosen tab's fragment is in place.
        waitFor { activity.findViewById<RecyclerView>(R.id.log_rv) != null }
        return activity.findViewById(R.id.log_rv)
    }

    /** The list's rows as "log|time", once count of them show. */
    private fun rows(list: RecyclerView, count: Int): List<String> {
        waitFor { list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.log_content).text.toString() + "|" + it.findViewById<TextView>(R.id.log_time).text
        }
    }

    // A phone's height, so that rows show below the calendar.
    @Test
    @Config(qualifiers = "h800dp")
    fun calendarTabShowsTheChosenDaysLogs() {
        val list = openTab(R.id.navigation_dashboard)
        // The calendar starts on today, so only today's a and b show, newest first.
        assertEquals(listOf("b", "a"), rows(list, 2).map { it.substringBefore("|") })
        // A tap on a day reaches the CalendarView's listener through its day picker.
        val calendarView = (list.parent as View).findViewById<CalendarView>(R.id.calendarView)
        // Both are private framework fields read by reflection, so this test depends on the
        // framework's internal structure.
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendarView)
        val picker = delegate.javaClass.getDeclaredField("mOnDaySelectedListener").apply { isAccessible = true }.get(delegate)
        // The listener interface has a single method. It is called with a null view and an ICU
        // Calendar set to the earlier day's time.
        Class.forName("android.widget.DayPickerView\$OnDaySelectedListener").methods.single()
            .invoke(picker, null, android.icu.util.Calendar.getInstance().apply { timeInMillis = earlier.timeInMillis })
        // After the earlier day is picked, only log c shows, with its time shown to the minute.
        assertEquals(listOf("c|2020年01月15日 10时00分"), rows(list, 1))
    }

    @Test
    fun logsTabShowsEveryLogNewestFirst() {
        val list = openTab(R.id.navigation_notifications)
        val rows = rows(list, 3)
        // All three logs: today's two, newest first, and then the earlier one.
        assertEquals(listOf("b", "a", "c"), rows.map { it.substringBefore("|") })
        assertEquals("c|2020年01月15日 10时00分", rows[2])
    }
}
