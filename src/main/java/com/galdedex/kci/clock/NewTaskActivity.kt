/*
 * Shows a form for creating a task: a name, a day count, a progress value and a cover image. The
 * cover is picked through PictureSelectorUtil, and its path comes back in onActivityResult, so a
 * save only passes validation after a cover has been chosen. On save, a ThingBean is inserted
 * through the Room DAO on a background coroutine. Then, back on the main thread, the activity
 * shows a toast, posts NewTaskCreatedEvent and closes.
 */
package com.galdedex.kci.clock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.galdedex.ic.db.entity.ThingBean
import com.galdedex.kci.MyApplication
import com.galdedex.kci.R
import com.galdedex.kci.bao.ImageUtils
import com.galdedex.kci.event.NewTaskCreatedEvent
import com.galdedex.kci.utils.PictureSelectorUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class NewTaskActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the local path of the chosen cover and is set only in onActivityResult; while it is
     * empty, onClick refuses to save.
     */
    private var coverUrl = ""
    override fun onClick(v: View?) {
        val name = findViewById<EditText>(R.id.nt_name).text.toString().trim()
        val day = findViewById<EditText>(R.id.nt_day).text.toString().trim()
        val progress = findViewById<EditText>(R.id.nt_progress).text.toString().trim()

        // Whitespace-only input counts as empty after trim, and a day or progress that is no Int
        // as missing. coverUrl stays empty until an image has been picked.
        if (name.isEmpty() || day.toIntOrNull() == null || progress.toIntOrNull() == null || coverUrl.isEmpty()) {
            ToastUtils.showShort("请填写完成并选择封面图")
            return
        }

        // The Room insert runs on GlobalScope's default dispatcher, off the main thread; the toInt
        // calls below cannot throw because the check above already parsed both values.
        GlobalScope.launch {
            val thingBeanDao = (application as MyApplication).db.thingBeanDao()
            thingBeanDao.insert(
                ThingBean(
                    name = name,
                    dayCount = day.toInt(),
                    progress = progress.toInt(),
                    cover = coverUrl
                )
            )

            // The toast and finish need the main thread, and the event is posted only after the
            // insert has returned, so subscribers reading the table see the new row.
            GlobalScope.launch(Dispatchers.Main) {
                ToastUtils.showShort("新建任务成功")
                EventBus.getDefault().post(NewTaskCreatedEvent())
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_task)

        setSupportActionBar(findViewById<Toolbar>(R.id.new_task_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)//显示返回键
        supportActionBar?.setHomeButtonEnabled(true)

        // The save button is routed to onClick through this listener, while tapping the cover
        // image opens the picker.
        findViewById<Button>(R.id.nt_over).setOnClickListener(this)
        findViewById<ImageView>(R.id.nt_cover).setOnClickListener {
            PictureSelectorUtil.choice(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker gives a non-OK result, which leaves coverUrl and the shown image
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //图片选择结果回调
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                    // Only the first selected item is used; its path is both displayed in the
                    // cover ImageView and kept in coverUrl for the insert.
                    ImageUtils.showImage(this, selectList[0].path,
                            findViewById(R.id.nt_cover))
                    coverUrl = selectList[0].path
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's up arrow, enabled in onCreate, acts the same as the back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }
}
