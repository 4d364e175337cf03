/*
 * Tests the new-task screen and the picture picker. A task is stored only once name, day count,
 * progress and a cover are all given. The up arrow closes the screen, and opening the camera from
 * a fragment asks for request code 188. readyPictureSelector runs before each picker open, so that
 * PictureSelector's repeat-open guard doesn't swallow the tap.
 */
package com.galdedex.kci.clock

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdedex.ic.db.entity.ThingBean
import com.galdedex.kci.MyApplication
import com.galdedex.kci.R
import com.galdedex.kci.latestToast
import com.galdedex.kci.launch
import com.galdedex.kci.utils.PictureSelectorUtil
import com.galdedex.kci.waitFor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewTaskTest {
    /** PictureSelector ignores an open within 800 ms of its last one, by a clock that restarts in each test. */
    private fun readyPictureSelector() {
        // lastClickTime is static, so a value left by an earlier test would carry over. Setting it
        // to 0 and moving the shadow clock on one second puts the next open outside the 800 ms
        // window.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    @Test
    fun saveStoresTaskOnlyWhenAllIsFilled() {
        val main = launch().get()
        val list = main.findViewById<RecyclerView>(R.id.ci_rv)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        // Robolectric records the intent the list click starts but doesn't launch it, so the
        // screen is built from that intent here.
        val screen = Robolectric.buildActivity(NewTaskActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.nt_name).setText("Read")
        screen.findViewById<EditText>(R.id.nt_day).setText("30")
        screen.findViewById<EditText>(R.id.nt_progress).setText("2")
        // Name, days and progress are filled but no cover is chosen, so saving is turned away.
        screen.findViewById<View>(R.id.nt_over).performClick()
        assertEquals("请填写完成并选择封面图", latestToast())

        readyPictureSelector()
        screen.findViewById<View>(R.id.nt_cover).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, pick.intent.component!!.className)
        assertEquals(188, pick.requestCode)
        val media = LocalMedia().apply { path = "/sdcard/read.png" }
        // Delivers the picked picture as if the picker had returned it; the stored task below
        // shows that its path became the cover.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // Now the cover is set but the name is empty, which is also turned away and stores
        // nothing.
        screen.findViewById<EditText>(R.id.nt_name).setText("")
        screen.findViewById<View>(R.id.nt_over).performClick()
        assertEquals("请填写完成并选择封面图", latestToast())
        val db = (main.application as MyApplication).db
        assertTrue(runBlocking { db.thingBeanDao().getAll() }.isEmpty())

        screen.findViewById<EditText>(R.id.nt_name).setText("Read")
        screen.findViewById<View>(R.id.nt_over).performClick()
        waitFor { screen.isFinishing }
        assertEquals("新建任务成功", latestToast())
        val task = runBlocking { db.thingBeanDao().getAll() }.single()
        // A new task is stored with currentDate 0 and type 0.
        assertEquals(ThingBean(task.id, "Read", 30, 2, 0, "/sdcard/read.png", 0), task)
        // The clock-in list refreshes and shows the new task after the add entry.
        waitFor { list.childCount == 2 }
        assertEquals("Read30天", list.getChildAt(1).findViewById<TextView>(R.id.ci_target).text.toString())
    }

    @Test
    fun upArrowCloses() {
        // Started without an intent, since only the up arrow is tested.
        val screen = Robolectric.buildActivity(NewTaskActivity::class.java).setup().get()
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun openCameraAsksForResult188() {
        val main = launch().get()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.main_frameLayout)!!
        readyPictureSelector()
        // Opened from a fragment, so the request goes through the hosting activity.
        PictureSelectorUtil.openCamera(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PictureSelectorCameraEmptyActivity::class.java.name, started.intent.component!!.className)
        // A fragment's request travels through its activity with the fragment's index above the low 16 bits.
        assertEquals(188, started.requestCode and 0xffff)
    }
}
