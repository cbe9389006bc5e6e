/*
 * Binds one circle entry, showing its red dot, its icon at 60×60 dp and its name. A tap clears the
 * red dot on the shared data entity, hides the dot and calls HomeNewsManager.updateCircleNews
 * before opening the community info list. Because the flag is cleared on the entity, a later
 * rebind of this row keeps the dot hidden.
 */
package com.zaltatro.moe.me.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.R.id.circle_iv
import com.zaltatro.moe.R.id.circle_red_iv
import com.zaltatro.moe.R.id.title_tv
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.common.ext.makeInvisible
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.me.ui.HomeNewsManager
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.FrescoDraweeView

/**
 * Description: 我的板块列表
 */
class MyHomeMyCircleVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity.BlockInfoEntity>(itemView, path) {

    override fun findViews(itemView: View?) {
    }

    override fun bindListeners() {
        itemView.setOnClickListener {
            // Only the value 1 counts as a red dot, so a second tap skips the update and just
            // navigates.
            if (data.is_reddot == 1){
                data.is_reddot = 0
                itemView.findViewById<ImageView>(circle_red_iv).makeInvisible()
                HomeNewsManager.updateCircleNews()
            }
            Navigator.openCommunityInfoList(it.context,data.name, data.id, "", this)
        }
    }

    override fun onBindItem(position: Int) {
        // Both branches are needed because a recycled view may still show the previous row's dot
        // state.
        if (data.is_reddot == 1){
            itemView.findViewById<ImageView>(circle_red_iv).makeVisible()
        }else{
            itemView.findViewById<ImageView>(circle_red_iv).makeInvisible()
        }
        itemView.findViewById<FrescoDraweeView>(circle_iv).setImageUrlInDp(data.img_url, 60, 60)
        itemView.findViewById<TextView>(title_tv).text = data.name
    }

}
