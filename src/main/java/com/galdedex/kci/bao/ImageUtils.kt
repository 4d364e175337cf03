package com.galdedex.kci.bao

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageUtils {
    /**
     * Shows the picture at path in imageView, loaded with Glide like the rest of the app's images.
     */
    fun showImage(activity: Activity, path: String?, imageView: ImageView) {
        Glide.with(activity).load(path).into(imageView)
    }
}
