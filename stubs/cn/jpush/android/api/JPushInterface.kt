package cn.jpush.android.api

import android.content.Context
import android.util.Log

/**
 * Stand-in for JPush's JPushInterface: the push service can't be had here, so init only notes that
 * start-up reached it.
 */
object JPushInterface {
    fun init(context: Context) {
        Log.i("JPushInterface", "push stand-in initialised for ${context.packageName}")
    }
}
