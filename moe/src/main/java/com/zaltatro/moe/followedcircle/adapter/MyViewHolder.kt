/*
 * Binds one Plate to a row that shows its image, title and description, and opens the circle's
 * community info list when the row is tapped. Views are looked up once in findViews, and
 * onBindItem then fills them for whichever Plate is current.
 */
package com.zaltatro.moe.followedcircle.adapter

import android.view.View
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

internal class MyViewHolder(itemView: View?, path: FilePathProvider?) : TempletBaseVH<Plate>(itemView, path) {
    private var avatarView: FrescoDraweeView? = null
    private var nameView: TextView? = null
    private var descView: TextView? = null



    override fun findViews(itemView: View?) {

        avatarView = itemView?.findViewById<FrescoDraweeView>(R.id.dv_circle)
        nameView = itemView?.findViewById<TextView>(R.id.tv_circle_name)
        descView = itemView?.findViewById<TextView>(R.id.tv_circle_desc)
        // The listener reads data at tap time, so a recycled row opens the plate bound to it last,
        // and a row with no plate does nothing.
        itemView?.setOnClickListener {
            data?.let { plate ->
                Navigator.openCommunityInfoList(
                    context,
                    plate.title,
                    plate.id.toInt(),
                    plate.image, this
                )
            }

        }

    }

    override fun bindListeners() {
    }

    override fun onBindItem(position: Int) {
        val item = data
        avatarView?.setImageUrlInDp(item.image, 50, 50)
        nameView?.text = item.title
        descView?.setText(item.description)

    }
}
