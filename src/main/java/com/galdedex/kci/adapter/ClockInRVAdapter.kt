/*
 * Binds ThingBean items into a multi-type list, picking one of two row layouts from each item's
 * itemType, and fills text and a cover image for type 0 rows only.
 */
package com.galdedex.kci.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galdedex.ic.db.entity.ThingBean
import com.galdedex.kci.R

class ClockInRVAdapter(data: ArrayList<ThingBean>):
    BaseMultiItemQuickAdapter<ThingBean, BaseViewHolder>(data) {
    init {
        addItemType(0, R.layout.item_clock_in_default)
        addItemType(1, R.layout.item_clock_in)
    }
    override fun convert(helper: BaseViewHolder?, item: ThingBean?) {
        if(helper == null||item == null)return
        if(item.itemType==0){
            // For name "Run", dayCount 30 and progress 5, the rows read "Run30天" and "5/30".
            helper.setText(R.id.ci_target,item.name+item.dayCount+"天")
                .setText(R.id.ci_progress,item.progress.toString()+"/"+item.dayCount)
            // Glide loads cover into ci_img, center-cropped, using the adapter's context.
            Glide.with(mContext)
                .load(item.cover).apply(RequestOptions()
                    .transforms(CenterCrop()))
                .into(helper.getView<ImageView>(R.id.ci_img))
        }
    }
}
