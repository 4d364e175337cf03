/*
 * Tests the clock-in list and its dialog. showList stores one task dated a day back, launches the
 * app and waits for two rows: the add entry at position 0 and the task at position 1. clockIn taps
 * the task row, then presses one button of the AlertDialog that opens and returns that dialog. The
 * test checks that cancelling changes nothing, that a confirmed clock-in raises progress and
 * stores one log, and that a second clock-in on the same day is turned away.
 */
package com.galdedex.kci

import android.content.DialogInterface
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdedex.ic.db.entity.ThingBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ClockInTest {
    private val db = (RuntimeEnvironment.getApplication() as MyApplication).db

    private fun showList(): RecyclerView {
        runBlocking { db.thingBeanDao().insert(ThingBean(name = "Run", dayCount = 21, progress = 5,
            currentDate = System.currentTimeMillis() - 86_400_000, cover = "/sdcard/run.png")) }
        val list = launch().get().findViewById<RecyclerView>(R.id.ci_rv)
        waitFor { list.childCount == 2 }
        return list
    }

    @Test
    fun listShowsAddEntryThenEachTask() {
        val list = showList()
        // Two columns per row.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        val task = list.getChildAt(1)
        assertEquals("Run21天", task.findViewById<TextView>(R.id.ci_target).text.toString())
        assertEquals("5/21", task.findViewById<TextView>(R.id.ci_progress).text.toString())
        // Glide keeps its request on the view it loads into.
        assertNotNull(task.findViewById<ImageView>(R.id.ci_img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }

    private fun clockIn(list: RecyclerView, button: Int): AlertDialog {
        list.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(button).performClick()
        return dialog
    }

    @Test
    fun clockInOncePerDay() {
        val list = showList()
        // Cancelling first must leave progress at 5, so the next dialog still proposes day 6.
        clockIn(list, DialogInterface.BUTTON_NEGATIVE)
        val dialog = clockIn(list, DialogInterface.BUTTON_POSITIVE)
        // Progress 5 plus one gives day 6 in the proposed text.
        assertEquals("Run21天,第6天打卡!", dialog.findViewById<EditText>(R.id.single_content)!!.text.toString())
        waitFor { latestToast() == "打卡成功" }
        waitFor { list.getChildAt(1).findViewById<TextView>(R.id.ci_progress).text.toString() == "6/21" }
        val logs = runBlocking { db.clockInLogBeanDao().getAll() }
        assertEquals(listOf("Run21天,第6天打卡!"), logs.map { it.log })

        // A second confirmed clock-in on the same day only shows a toast: progress stays 6 and
        // there is still one log.
        clockIn(list, DialogInterface.BUTTON_POSITIVE)
        waitFor { latestToast() == "今日已经打卡" }
        assertEquals(6, runBlocking { db.thingBeanDao().getAll() }.single().progress)
        assertEquals(1, runBlocking { db.clockInLogBeanDao().getAll() }.size)
    }
}
